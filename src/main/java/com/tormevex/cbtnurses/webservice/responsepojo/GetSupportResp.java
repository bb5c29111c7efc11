/*
 * Parses the reply that lists the user's support questions: Gson turns each entry of the "result"
 * array into a Result holding its id, subject, message and creation date, all as text, on top of
 * the status and message from ForgotPassResp.
 */
package com.tormevex.cbtnurses.webservice.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * status and message, with the user's questions to the educators under "result".
 */
public class GetSupportResp extends ForgotPassResp {

    /**
     * Null, not empty, when the reply has no "result" key.
     */
    @SerializedName("result")
    @Expose
    private List<Result> result = null;

    public List<Result> getResult() {
        return result;
    }

    public static class Result {

        /**
         * Kept as the server's text; nothing here parses it into a date.
         */
        @SerializedName("created_date")
        @Expose
        private String createdDate;
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("subject")
        @Expose
        private String subject;

        public String getCreatedDate() {
            return createdDate;
        }

        public String getId() {
            return id;
        }

        public String getMessage() {
            return message;
        }

        public String getSubject() {
            return subject;
        }
    }
}
