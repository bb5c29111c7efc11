/*
 * Holds a quiz result reply as plain mutable fields: top-level totals and text, a list of
 * per-section Result summaries and a list of Data_question records, one per answered question.
 * Nothing is computed here; each getter returns its field as stored and each setter overwrites it.
 * All counts, scores and percentages are Strings, so any arithmetic must parse them first and must
 * cope with null or non-numeric text. No field carries a mapping annotation, so a name-based JSON
 * mapper depends on these exact field names, underscores and spellings included.
 */
package com.tormevex.cbtnurses.webservice.responsepojo;

import java.util.ArrayList;

public class GetResultResp {
    /**
     * Per-question record of a result. It is a non-static inner class, so each instance is tied to
     * an enclosing GetResultResp, and code outside must create it through an outer instance, as in
     * outer.new Data_question().
     */
    public class Data_question {

        /**
         * ans and ans1 to ans5 are six separate text slots that this class does not link to each
         * other.
         */
        private String ans;

        private String ans1;

        private String ans2;

        private String ans3;

        private String ans4;

        private String ans5;

        private String created_date;

        private String flag;

        private String id;

        private String question;

        private String question_id;

        private String quiz_id;

        /**
         * The chosen answer, kept as raw text; the class never compares it with any of the ans
         * fields.
         */
        private String selected_ans;

        private String stringvalue;

        private String s_no;

        private String user_id;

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

        public String getAns5() {
            return ans5;
        }

        public String getCreated_date() {
            return created_date;
        }

        public String getFlag() {
            return flag;
        }

        public String getId() {
            return id;
        }

        public String getQuestion() {
            return question;
        }

        public String getQuestion_id() {
            return question_id;
        }

        public String getQuiz_id() {
            return quiz_id;
        }

        public String getSelectedAns() {
            return selected_ans;
        }

        public String getStringvalue() {
            return stringvalue;
        }

        public String getUser_id() {
            return user_id;
        }


        public void setAns(String ans) {
            this.ans = ans;
        }


        public void setAns1(String ans1) {
            this.ans1 = ans1;
        }


        public void setAns2(String ans2) {
            this.ans2 = ans2;
        }


        public void setAns3(String ans3) {
            this.ans3 = ans3;
        }


        public void setAns4(String ans4) {
            this.ans4 = ans4;
        }


        public void setAns5(String ans5) {
            this.ans5 = ans5;
        }


        public void setCreated_date(String created_date) {
            this.created_date = created_date;
        }


        public void setFlag(String flag) {
            this.flag = flag;
        }


        public void setId(String id) {
            this.id = id;
        }


        public void setQuestion(String question) {
            this.question = question;
        }


        public void setQuestion_id(String question_id) {
            this.question_id = question_id;
        }


        public void setQuiz_id(String quiz_id) {
            this.quiz_id = quiz_id;
        }


        public void setSelected_ans(String selected_ans) {
            this.selected_ans = selected_ans;
        }


        public void setStringvalue(String stringvalue) {
            this.stringvalue = stringvalue;
        }


        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }


        public String getS_no() {
            return s_no;
        }


        public void setS_no(String s_no) {
            this.s_no = s_no;
        }


        /**
         * Lists all sixteen fields in a fixed order that differs from their declaration order.
         * String concatenation prints a null field as the word null, so a blank record reads ans3
         * = null, ans2 = null, and so on.
         */
        @Override
        public String toString() {
            return "ClassPojo [ans3 = " + ans3 + ", ans2 = " + ans2 + ", quiz_id = " + quiz_id + ", ans5 = " + ans5 + ", flag = " + flag + ", ans4 = " + ans4 + ", question = " + question + ", ans1 = " + ans1 + ", ans = " + ans + ", question_id = " + question_id + ", selected_ans = " + selected_ans + ", user_id = " + user_id + ", stringvalue = " + stringvalue + ", s_no = " + s_no + ", id = " + id + ", created_date = " + created_date + "]";
        }

    }

    /**
     * Per-section summary, also a non-static inner class that needs an enclosing instance. Its
     * four values are independent Strings, so nothing ensures that percentage agrees with
     * currect_ans over total_questions.
     */
    public class Result {

        private String currect_ans;

        private String percentage;

        private String title;

        private String total_questions;

        public String getCurrect_ans() {
            return currect_ans;
        }

        public String getPercentage() {
            return percentage;
        }

        public String getTitle() {
            return title;
        }

        public String getTotal_questions() {
            return total_questions;
        }


        public void setCurrect_ans(String currect_ans) {
            this.currect_ans = currect_ans;
        }


        public void setPercentage(String percentage) {
            this.percentage = percentage;
        }


        public void setTitle(String title) {
            this.title = title;
        }


        public void setTotal_questions(String total_questions) {
            this.total_questions = total_questions;
        }


        /**
         * Prints the four fields in an order different from their declaration order.
         */
        @Override
        public String toString() {
            return "ClassPojo [total_questions = " + total_questions + ", percentage = " + percentage + ", title = " + title + ", currect_ans = " + currect_ans + "]";
        }
    }

    /**
     * Top-level totals sit beside the per-section list but are stored independently; no method
     * derives them from result or data_question.
     */
    private String total_questions;

    private String title;

    private String other_text;

    private String overall_score;

    private String total_currect;

    /**
     * Both lists start as null rather than empty until a setter or mapper fills them, so callers
     * must check for null before iterating.
     */
    private ArrayList<Result> result;

    private ArrayList<Data_question> data_question;

    /**
     * Primitive boolean, so an unset value reads as false, never null, unlike the Boolean status
     * fields in the other response classes.
     */
    private boolean status;

    private String total_percentage;


    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * returned list changes this object.
     */
    public ArrayList<Data_question> getData_question() {
        return data_question;
    }


    public String getOther_text() {
        return other_text;
    }


    public String getOverall_score() {
        return overall_score;
    }


    public ArrayList<Result> getResult() {
        return result;
    }


    public String getTitle() {
        return title;
    }


    public String getTotalCurrect() {
        return total_currect;
    }


    public String getTotalQuestions() {
        return total_questions;
    }


    public boolean isStatus() {
        return status;
    }


    /**
     * Stores the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setData_question(ArrayList<Data_question> data_question) {
        this.data_question = data_question;
    }


    public void setOther_text(String other_text) {
        this.other_text = other_text;
    }


    public void setOverall_score(String overall_score) {
        this.overall_score = overall_score;
    }


    public void setResult(ArrayList<Result> result) {
        this.result = result;
    }


    public void setStatus(boolean status) {
        this.status = status;
    }


    public void setTitle(String title) {
        this.title = title;
    }


    public void setTotal_currect(String total_currect) {
        this.total_currect = total_currect;
    }


    public void setTotal_questions(String total_questions) {
        this.total_questions = total_questions;
    }


    public String getTotal_percentage() {
        return total_percentage;
    }


    public void setTotal_percentage(String total_percentage) {
        this.total_percentage = total_percentage;
    }


    /**
     * Covers every top-level field. The two lists print through ArrayList.toString, which calls
     * each element's toString, so a list with one section prints as result = [ClassPojo
     * [total_questions = ..., ...]].
     */
    @Override
    public String toString() {
        return "ClassPojo [result = " + result + ", data_question = " + data_question + ", total_questions = " + total_questions + ", total_percentage = " + total_percentage + ", title = " + title + ", total_currect = " + total_currect + ", overall_score = " + overall_score + ", status = " + status + ", other_text = " + other_text + "]";
    }
}
