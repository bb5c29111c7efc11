/*
 * Gson target that inherits status and message from ForgotPassResp and adds the quiz list under
 * result. Each Result carries a quiz's identity, pricing, two Boolean flags, timing text and type,
 * all in private fields that Gson sets by reflection and that expose only getters. Nothing is
 * parsed or checked here: time and timer stay text, and the flags stay boxed, so callers handle
 * nulls and parsing.
 */
package com.tormevex.cbtnurses.webservice.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * status and message, with the quizzes under "result". Both quiz lists (getquiz and get_quiz)
 * read this class; type and timer are filled only by the legacy list.
 */
public class GetQuizResp extends ForgotPassResp {

    /**
     * Null when the key is absent and an empty list when it holds an empty array, so callers must
     * handle both.
     */
    @SerializedName("result")
    @Expose
    private List<Result> result = null;

    public List<Result> getResult() {
        return result;
    }

    public static class Result {

        /**
         * Boxed: a missing key leaves null, and unboxing it throws NullPointerException.
         */
        @SerializedName("end_mock_test")
        @Expose
        private Boolean endMockTest;
        @SerializedName("id")
        @Expose
        private String id;
        /**
         * Boxed like endMockTest, with the same rule: a missing key leaves null, and using it as a
         * condition throws NullPointerException.
         */
        @SerializedName("payment")
        @Expose
        private Boolean payment;
        @SerializedName("price")
        @Expose
        private String price;
        /**
         * Mapped from product_id in JSON; the Java name differs from the key.
         */
        @SerializedName("product_id")
        @Expose
        private String productId;
        /**
         * Seconds, as text; the screens parse it with Long.parseLong.
         */
        @SerializedName("time")
        @Expose
        private String time;
        /**
         * Text, never parsed here, and present only when the legacy list fills it.
         */
        @SerializedName("timer")
        @Expose
        private String timer;
        @SerializedName("title")
        @Expose
        private String title;
        /**
         * "Type A" (typed answers) or "Type B" (multiple choice).
         */
        @SerializedName("type")
        @Expose
        private String type;

        public Boolean getEndMockTest() {
            return endMockTest;
        }

        public String getId() {
            return id;
        }

        public Boolean getPayment() {
            return payment;
        }

        public String getPrice() {
            return price;
        }

        public String getProductId() {
            return productId;
        }

        public String getTime() {
            return time;
        }

        public String getTimer() {
            return timer;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }
    }
}
