/*
 * Parses one support conversation: "result" lists its messages in the order the server sends them,
 * each with its text, creation date and a status string that tells whose message it is. status is
 * a String, so matching "1" takes equals rather than an int comparison.
 */
package com.tormevex.cbtnurses.webservice.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * status and message, with the conversation of one support question under "result".
 */
public class SupportReplyResp extends ForgotPassResp {

    /**
     * Null when the reply has no "result" key.
     */
    @SerializedName("result")
    @Expose
    private List<Result> result = null;

    public List<Result> getResult() {
        return result;
    }

    public static class Result {

        @SerializedName("created_date")
        @Expose
        private String createdDate;
        @SerializedName("message")
        @Expose
        private String message;
        /**
         * Text: "0" for the user's message, "1" for the educator's reply.
         */
        @SerializedName("status")
        @Expose
        private String status;

        public String getCreatedDate() {
            return createdDate;
        }

        public String getMessage() {
            return message;
        }

        public String getStatus() {
            return status;
        }
    }
}
