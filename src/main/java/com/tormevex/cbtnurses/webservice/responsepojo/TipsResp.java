/*
 * Parses the tips reply into a list of Result objects, each holding only the tip's text; the list
 * is null when "result" is absent and empty when it is an empty array.
 */
package com.tormevex.cbtnurses.webservice.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * status, with the tips under "result". Each tip's text is its "message".
 */
public class TipsResp extends ForgotPassResp {

    @SerializedName("result")
    @Expose
    private List<Result> result = null;

    public List<Result> getResult() {
        return result;
    }

    public static class Result {

        @SerializedName("message")
        @Expose
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
