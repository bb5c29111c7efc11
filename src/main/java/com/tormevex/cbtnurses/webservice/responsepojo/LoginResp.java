package com.tormevex.cbtnurses.webservice.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * status and message, with the signed-in user under "result". The user object has the keys of
 * ProfileResp, so it is read into one.
 */
public class LoginResp {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("result")
    @Expose
    private ProfileResp result;
    @SerializedName("status")
    @Expose
    private Boolean status;

    public String getMessage() {
        return message;
    }

    public ProfileResp getResult() {
        return result;
    }

    public Boolean getStatus() {
        return status;
    }
}
