/*
 * Maps the reply for a finished legacy test onto Java objects: Gson fills each field from the JSON
 * key named in its @SerializedName, and the status and message come from ForgotPassResp. The top
 * level carries the test title and two counters. The nested ResultData holds one answered question
 * per list entry. Only getters are given, so the values are read-only once parsed, and which
 * ResultData fields are present depends on the row type described on that class.
 */
package com.tormevex.cbtnurses.webservice.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The result of a legacy test: totals, and each answered question under "result".
 */
public class GetResultLegacy extends ForgotPassResp {

    /**
     * Stays null when the reply has no "result" key, so callers must check before iterating; an
     * empty JSON array gives an empty list instead.
     */
    @SerializedName("result")
    @Expose
    private List<ResultData> result = null;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Boxed, so a missing key leaves null rather than 0; unboxing such a null, as in an int
     * comparison, throws NullPointerException.
     */
    @SerializedName("total_correct")
    @Expose
    private Integer totalCorrect;
    @SerializedName("total_questions")
    @Expose
    private Integer totalQuestions;

    /**
     * Returns the parsed list itself, not a copy, so a change made by one caller is seen by every
     * later one.
     */
    public List<ResultData> getResult() {
        return result;
    }

    public String getTitle() {
        return title;
    }

    public Integer getTotalCorrect() {
        return totalCorrect;
    }

    public Integer getTotalQuestions() {
        return totalQuestions;
    }

    /**
     * Type A rows show question, question_image, correct_answer and selected_ans_text; Type B
     * rows the four answers, ans (the right one, "1" to "4") and selected_ans. stringvalue is
     * "correct" for a right answer.
     */
    public static class ResultData {

        /**
         * Kept as text: a right answer of 3 arrives as "3", so comparing it with selectedAns takes
         * equals, not ==.
         */
        @SerializedName("ans")
        @Expose
        private String ans;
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
        @SerializedName("correct_answer")
        @Expose
        private String correct_answer;
        @SerializedName("question")
        @Expose
        private String question;
        @SerializedName("question_image")
        @Expose
        private String question_image;
        @SerializedName("selected_ans")
        @Expose
        private String selectedAns;
        @SerializedName("selected_ans_text")
        @Expose
        private String selectedAnsText;
        @SerializedName("stringvalue")
        @Expose
        private String stringvalue;

        public String getAns() {
            return ans;
        }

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

        public String getCorrect_answer() {
            return correct_answer;
        }

        public String getQuestion() {
            return question;
        }

        public String getQuestion_image() {
            return question_image;
        }

        public String getSelectedAns() {
            return selectedAns;
        }

        public String getSelectedAnsText() {
            return selectedAnsText;
        }

        public String getStringvalue() {
            return stringvalue;
        }
    }
}
