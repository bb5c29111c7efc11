/*
 * Parses the login reply: Gson reads the "result" object into a ProfileResp, so the user's fields
 * are reached through getResult(), which returns null when the key is absent.
 */
package com.tormevex.cbtnurses.webservice.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * status and message, with the signed-in user under "result". The user object has the keys of
 * ProfileResp, so it is read into one.
 */
public class LoginResp extends ForgotPassResp {

    @SerializedName("result")
    @Expose
    private ProfileResp result;

    public ProfileResp getResult() {
        return result;
    }
}
