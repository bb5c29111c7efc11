/*
 * Holds one JSON object of quiz question data as Gson maps it: the question text, four answer
 * strings, a question image string, answer state and running totals. Each field is filled from its
 * @SerializedName key, and the accessors read and write it unchecked. Keys absent from the payload
 * leave their fields null.
 */
package com.tormevex.cbtnurses.webservice.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class getQuizInput {

    /**
     * The key string, not the field name, drives the mapping, so a field may be renamed freely but
     * the key must match the JSON exactly.
     */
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
     * "correct" and "correct_answer" are separate keys held in separate fields. Gson fills each
     * only from its own key and never copies one into the other.
     */
    @SerializedName("correct")
    @Expose
    private String correct;
    @SerializedName("correct_answer")
    @Expose
    private String correctAnswer;
    /**
     * Boxed Boolean: a missing "is_last" leaves null, and unboxing getLast() in a condition then
     * throws NullPointerException.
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
    /**
     * Held as the raw string from the payload; nothing in this class checks or loads it.
     */
    @SerializedName("question_image")
    @Expose
    private String questionImage;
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
    /**
     * Counters are Integer, so {"total_attemped":3} sets totalAttemped to 3 while totalCorrect and
     * totalCount stay null until their keys appear.
     */
    @SerializedName("total_attemped")
    @Expose
    private Integer totalAttemped;
    /**
     * Mapped from "total_correct", whereas SubmitQuestionResp reads "total_currect". JSON shaped
     * for that class therefore leaves this field null here.
     */
    @SerializedName("total_correct")
    @Expose
    private Integer totalCorrect;
    @SerializedName("total_count")
    @Expose
    private Integer totalCount;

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

    public String getCorrect() {
        return correct;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    /**
     * The accessor pair for isLast is named getLast and setLast, not getIsLast as in
     * SubmitQuestionResp. Code handling both classes must use the right name for each.
     */
    public Boolean getLast() {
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

    public String getQuestionImage() {
        return questionImage;
    }

    public String getQuizId() {
        return quizId;
    }

    public String getQuizTitle() {
        return quizTitle;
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

    public Integer getTotalCorrect() {
        return totalCorrect;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    /**
     * The accessors for sNo use the getsNo and setsNo spelling, unlike getSNo and setSNo in
     * SubmitQuestionResp.
     */
    public String getsNo() {
        return sNo;
    }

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

    public void setCorrect(String correct) {
        this.correct = correct;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    /**
     * No this prefix is needed, because the parameter is named last and so does not shadow isLast.
     */
    public void setLast(Boolean last) {
        isLast = last;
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

    public void setQuestionImage(String questionImage) {
        this.questionImage = questionImage;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public void setQuizTitle(String quizTitle) {
        this.quizTitle = quizTitle;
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

    public void setTotalCorrect(Integer totalCorrect) {
        this.totalCorrect = totalCorrect;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Like the other setters, it stores the value unchecked. Gson deserialization bypasses these
     * setters and writes the field directly.
     */
    public void setsNo(String sNo) {
        this.sNo = sNo;
    }
}
