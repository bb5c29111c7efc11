/*
 * Maps one question step of a quiz reply from JSON: the question text and image, four answer
 * choices, the chosen and correct answers, progress counters and a last-question marker. Each
 * field is bound to its key by @SerializedName, which lets names such as questionId, sNo and
 * isLast differ from their keys. The class only stores values and never checks one against
 * another, for example selectedAns against correct_answer. Some fields have two accessor names
 * that read or write the same field, so either spelling can be used.
 */
package com.tormevex.cbtnurses.webservice.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LegacySubmitQuestion {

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
     * correct_answer and correct, below, come from two different JSON keys and are stored
     * separately; nothing keeps them in step.
     */
    @SerializedName("correct_answer")
    @Expose
    private String correct_answer;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("question_id")
    @Expose
    private String questionId;
    @SerializedName("question_image")
    @Expose
    private String question_image;
    @SerializedName("quiz_id")
    @Expose
    private String quizId;
    @SerializedName("s_no")
    @Expose
    private String sNo;
    @SerializedName("selected_ans")
    @Expose
    private String selectedAns;
    /**
     * This field and the Integer counters below are wrapper types that stay null when their key is
     * absent, so unboxing one, as in totalAttemped < totalCount, throws NullPointerException.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    /**
     * The counters are numbers rather than text, so values such as 3 and 10 can be compared or
     * divided directly once checked for null; integer division by a zero totalCount throws
     * ArithmeticException.
     */
    @SerializedName("total_attemped")
    @Expose
    private Integer totalAttemped;
    @SerializedName("total_count")
    @Expose
    private Integer totalCount;


    @SerializedName("last_ans_id")
    @Expose
    private String lastAnsId;

    @SerializedName("all_ready_ans")
    @Expose
    private String allReadyAns;
    @SerializedName("correct")
    @Expose
    private String correct;
    /**
     * isLast can be read through both getIsLast and getLast and written through both setIsLast and
     * setLast. Every one of these uses this single field, so a write through either setter is seen
     * by both getters.
     */
    @SerializedName("is_last")
    @Expose
    private Boolean isLast;

    @SerializedName("quiz_title")
    @Expose
    private String quizTitle;
    @SerializedName("total_correct")
    @Expose
    private Integer total_correct;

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

    public String getCorrect_answer() {
        return correct_answer;
    }

    public Boolean getIsLast() {
        return isLast;
    }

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

    public String getQuestion_image() {
        return question_image;
    }

    public String getQuizId() {
        return quizId;
    }

    public String getQuizTitle() {
        return quizTitle;
    }

    /**
     * getSNo and getsNo, and setSNo and setsNo below, all use the single sNo field, which the
     * mapper fills from the s_no key.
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

    public Integer getTotal_correct() {
        return total_correct;
    }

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

    public void setCorrect_answer(String correct_answer) {
        this.correct_answer = correct_answer;
    }

    public void setIsLast(Boolean isLast) {
        this.isLast = isLast;
    }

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

    public void setQuestion_image(String question_image) {
        this.question_image = question_image;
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

    public void setTotal_correct(Integer total_correct) {
        this.total_correct = total_correct;
    }

    public void setsNo(String sNo) {
        this.sNo = sNo;
    }
}
