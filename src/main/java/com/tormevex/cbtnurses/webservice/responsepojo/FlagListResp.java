/*
 * Gson target for the flagged questions: result holds one Result per question with its text, four
 * answer texts and the last chosen answer id. Fields are private with getters only, so Gson fills
 * them by reflection and nothing here changes them afterwards. result starts null and stays null
 * when the key is absent, so callers must check it before iterating.
 */
package com.tormevex.cbtnurses.webservice.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The flagged questions of a quiz. status is text here ("true" / "false"), compared as such by
 * the callers.
 */
public class FlagListResp {

    @SerializedName("result")
    @Expose
    private List<Result> result = null;
    @SerializedName("status")
    @Expose
    private String status;

    public List<Result> getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public static class Result {

        @SerializedName("ans1")
        @Expose
        private String ans1;
        @SerializedName("ans2")
        @Expose
        private String ans2;
        @SerializedName("ans3")
        @Expose
        private String ans3;
        @SerializedName("ans4")
        @Expose
        private String ans4;
        /**
         * Kept as text like the answers; nothing here ties it to one of ans1 to ans4.
         */
        @SerializedName("last_ans_id")
        @Expose
        private String last_ans_id;
        @SerializedName("question")
        @Expose
        private String question;

        public String getAns1() {
            return ans1;
        }

        public String getAns2() {
            return ans2;
        }

        public String getAns3() {
            return ans3;
        }

        public String getAns4() {
            return ans4;
        }

        public String getLast_ans_id() {
            return last_ans_id;
        }

        public String getQuestion() {
            return question;
        }
    }
}
