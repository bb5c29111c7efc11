/*
 * Carries a user account reply from a JSON service, with each private field bound to a snake_case
 * JSON key through @SerializedName, so the Java names can differ from the keys without breaking
 * the mapping. Every value except status is a String, including flags and identifiers, and the
 * class only stores and returns them.
 */
package com.tormevex.cbtnurses.webservice.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageResp {


    @SerializedName("account_name")
    @Expose
    private String accountName;
    @SerializedName("country_name")
    @Expose
    private String countryName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Kept as a String rather than a boolean, so callers must compare its text instead of testing
     * it directly.
     */
    @SerializedName("is_payment")
    @Expose
    private String isPayment;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("profile")
    @Expose
    private String profile;
    @SerializedName("qualification")
    @Expose
    private String qualification;
    @SerializedName("registered")
    @Expose
    private String registered;
    /**
     * A Boolean wrapper, so it stays null when the key is missing, and unboxing it in a condition
     * then throws NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("user_status")
    @Expose
    private String userStatus;

    public String getAccountName() {
        return accountName;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getIsPayment() {
        return isPayment;
    }

    public String getMessage() {
        return message;
    }

    public String getPhone() {
        return phone;
    }

    public String getProfile() {
        return profile;
    }

    public String getQualification() {
        return qualification;
    }

    public String getRegistered() {
        return registered;
    }

    public Boolean getStatus() {
        return status;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsPayment(String isPayment) {
        this.isPayment = isPayment;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public void setRegistered(String registered) {
        this.registered = registered;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }
}
