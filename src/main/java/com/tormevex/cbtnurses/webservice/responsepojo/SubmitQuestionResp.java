/*
 * Holds one JSON object of quiz question data as Gson maps it. Each field is filled from the key
 * named in its @SerializedName, and the getters and setters only read and write those fields with
 * no checks. Any key absent from the JSON leaves its field null.
 */
package com.tormevex.cbtnurses.webservice.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubmitQuestionResp {

    @SerializedName("all_ready_ans")
    @Expose
    private String allReadyAns;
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
     * Bound to the key "currect" exactly, while getQuizInput maps "correct", so the two classes
     * read different keys from the same JSON.
     */
    @SerializedName("currect")
    @Expose
    private String currect;
    /**
     * Boolean and Integer fields are boxed, so a missing or JSON null value yields null. Unboxing
     * it, as in if (getIsLast()), throws NullPointerException.
     */
    @SerializedName("is_last")
    @Expose
    private Boolean isLast;
    @SerializedName("last_ans_id")
    @Expose
    private String lastAnsId;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("question_id")
    @Expose
    private String questionId;
    @SerializedName("quiz_id")
    @Expose
    private String quizId;
    @SerializedName("quiz_title")
    @Expose
    private String quizTitle;
    @SerializedName("s_no")
    @Expose
    private String sNo;
    @SerializedName("selected_ans")
    @Expose
    private String selectedAns;
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("total_attemped")
    @Expose
    private Integer totalAttemped;
    /**
     * For {"total_count":10}, Gson sets totalCount to 10 while totalAttemped and totalCurrect stay
     * null, so test each counter before arithmetic.
     */
    @SerializedName("total_count")
    @Expose
    private Integer totalCount;
    @SerializedName("total_currect")
    @Expose
    private Integer totalCurrect;

    public String getAllReadyAns() {
        return allReadyAns;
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

    public String getCurrect() {
        return currect;
    }

    /**
     * Named getIsLast here, while getQuizInput exposes the same key as getLast.
     */
    public Boolean getIsLast() {
        return isLast;
    }

    public String getLastAnsId() {
        return lastAnsId;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getQuizId() {
        return quizId;
    }

    public String getQuizTitle() {
        return quizTitle;
    }

    /**
     * Uses the SNo spelling; getQuizInput names its pair getsNo and setsNo.
     */
    public String getSNo() {
        return sNo;
    }

    public String getSelectedAns() {
        return selectedAns;
    }

    public Boolean getStatus() {
        return status;
    }

    public Integer getTotalAttemped() {
        return totalAttemped;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public Integer getTotalCurrect() {
        return totalCurrect;
    }

    /**
     * Setters store the argument as given, null included. Gson does not call them when
     * deserializing, because it writes the fields directly.
     */
    public void setAllReadyAns(String allReadyAns) {
        this.allReadyAns = allReadyAns;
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

    public void setCurrect(String currect) {
        this.currect = currect;
    }

    public void setIsLast(Boolean isLast) {
        this.isLast = isLast;
    }

    public void setLastAnsId(String lastAnsId) {
        this.lastAnsId = lastAnsId;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public void setQuizTitle(String quizTitle) {
        this.quizTitle = quizTitle;
    }

    public void setSNo(String sNo) {
        this.sNo = sNo;
    }

    public void setSelectedAns(String selectedAns) {
        this.selectedAns = selectedAns;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setTotalAttemped(Integer totalAttemped) {
        this.totalAttemped = totalAttemped;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * When an instance built through these setters is passed to toJson, Gson omits null fields by
     * default, so unset values produce no keys.
     */
    public void setTotalCurrect(Integer totalCurrect) {
        this.totalCurrect = totalCurrect;
    }

}
