/*
 * Adds the "country_code" text field to ImageResp, so a single Gson parse fills both the inherited
 * user fields and this code.
 */
package com.tormevex.cbtnurses.webservice.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's details as ImageResp holds them, plus the phone's country code.
 */
public class ProfileResp extends ImageResp {

    @SerializedName("country_code")
    @Expose
    private String country_code;

    public String getCountry_code() {
        return country_code;
    }
}
