/*
 * Gson fills message and status by their JSON keys; status is boxed, so a missing key leaves null
 * and unboxing it in an if throws NullPointerException.
 */
package com.tormevex.cbtnurses.webservice.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The plain reply of the calls that only report an outcome: status and the server's message.
 */
public class ForgotPassResp {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("status")
    @Expose
    private Boolean status;

    public String getMessage() {
        return message;
    }

    public Boolean getStatus() {
        return status;
    }
}
