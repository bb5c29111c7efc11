/*
 * Reads two prices and a status flag from a JSON reply, each bound to its key by @SerializedName.
 * All three are wrapper types, so a missing key leaves that field null, and adding the prices (for
 * example 100 + 20) or testing status unboxes them and throws NullPointerException if either is
 * null.
 */
package com.tormevex.cbtnurses.webservice.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PriceResp {

    @SerializedName("accommodation_price")
    @Expose
    private Integer accommodation_price;
    @SerializedName("meal_lunch_price")
    @Expose
    private Integer meal_lunch_price;
    @SerializedName("status")
    @Expose
    private Boolean status;

    public Integer getAccommodation_price() {
        return accommodation_price;
    }

    public Integer getMeal_lunch_price() {
        return meal_lunch_price;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setAccommodation_price(Integer accommodation_price) {
        this.accommodation_price = accommodation_price;
    }

    public void setMeal_lunch_price(Integer meal_lunch_price) {
        this.meal_lunch_price = meal_lunch_price;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
