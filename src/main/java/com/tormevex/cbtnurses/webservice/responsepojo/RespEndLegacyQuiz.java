/*
 * Maps the reply that ends a quiz run: a status flag, a message, a title, total and correct
 * counts, an end_mock_test flag and a list of per-question Result records. Every field is bound to
 * its JSON key with @SerializedName, so Java names such as totalQuestions can differ from keys
 * such as total_questions. The class only stores values; it computes no score, and nothing ties
 * totalCorrect to the Result entries.
 */
package com.tormevex.cbtnurses.webservice.responsepojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RespEndLegacyQuiz {

    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * The counts are Integer and may be null when a key is absent. A score such as 7 of 10 has to
     * be computed by the caller, and integer division by a zero totalQuestions throws
     * ArithmeticException.
     */
    @SerializedName("total_questions")
    @Expose
    private Integer totalQuestions;
    @SerializedName("total_correct")
    @Expose
    private Integer totalCorrect;
    /**
     * A separate Boolean from status; both stay null if their keys are missing, and unboxing
     * either in a condition then throws NullPointerException.
     */
    @SerializedName("end_mock_test")
    @Expose
    private Boolean endMockTest;
    /**
     * Starts null, so a reply without a result key leaves no list at all rather than an empty one.
     */
    @SerializedName("result")
    @Expose
    private List<Result> result = null;

    public Boolean getEndMockTest() {
        return endMockTest;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list alter this object.
     */
    public List<Result> getResult() {
        return result;
    }

    public Boolean getStatus() {
        return status;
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

    public void setEndMockTest(Boolean endMockTest) {
        this.endMockTest = endMockTest;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalCorrect(Integer totalCorrect) {
        this.totalCorrect = totalCorrect;
    }

    public void setTotalQuestions(Integer totalQuestions) {
        this.totalQuestions = totalQuestions;
    }

    /**
     * Per-question record. As a non-static inner class, its instances need an enclosing
     * RespEndLegacyQuiz when created with new.
     */
    public class Result {

        @SerializedName("question_id")
        @Expose
        private String questionId;
        @SerializedName("question")
        @Expose
        private String question;
        /**
         * selected_ans and selected_ans_text are two keys kept side by side; the class does not
         * derive one from the other.
         */
        @SerializedName("selected_ans")
        @Expose
        private String selectedAns;
        @SerializedName("selected_ans_text")
        @Expose
        private String selectedAnsText;
        /**
         * correctAnswer, ans and isCorrected are each plain Strings filled from their own keys;
         * nothing here compares selectedAns with correctAnswer or sets isCorrected.
         */
        @SerializedName("correct_answer")
        @Expose
        private String correctAnswer;
        @SerializedName("stringvalue")
        @Expose
        private String stringvalue;
        @SerializedName("user_id")
        @Expose
        private String userId;
        @SerializedName("quiz_id")
        @Expose
        private String quizId;
        @SerializedName("ans")
        @Expose
        private String ans;
        @SerializedName("is_corrected")
        @Expose
        private String isCorrected;
        @SerializedName("question_image")
        @Expose
        private String questionImage;

        /**
         * Filled from the s_no key; its accessors are getsNo and setsNo, with a lower-case s after
         * get and set.
         */
        @SerializedName("s_no")
        @Expose
        private String sNo;
        /**
         * createdDate and updatedDate stay as the text received, with no date parsing or ordering
         * done here.
         */
        @SerializedName("created_date")
        @Expose
        private String createdDate;
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("updated_date")
        @Expose
        private String updatedDate;

        public String getAns() {
            return ans;
        }

        public String getCorrectAnswer() {
            return correctAnswer;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public String getId() {
            return id;
        }

        public String getIsCorrected() {
            return isCorrected;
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

        public String getSelectedAns() {
            return selectedAns;
        }

        public String getSelectedAnsText() {
            return selectedAnsText;
        }

        public String getStringvalue() {
            return stringvalue;
        }

        public String getUpdatedDate() {
            return updatedDate;
        }

        public String getUserId() {
            return userId;
        }

        public String getsNo() {
            return sNo;
        }

        public void setAns(String ans) {
            this.ans = ans;
        }

        public void setCorrectAnswer(String correctAnswer) {
            this.correctAnswer = correctAnswer;
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsCorrected(String isCorrected) {
            this.isCorrected = isCorrected;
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

        public void setSelectedAns(String selectedAns) {
            this.selectedAns = selectedAns;
        }

        public void setSelectedAnsText(String selectedAnsText) {
            this.selectedAnsText = selectedAnsText;
        }

        public void setStringvalue(String stringvalue) {
            this.stringvalue = stringvalue;
        }

        public void setUpdatedDate(String updatedDate) {
            this.updatedDate = updatedDate;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setsNo(String sNo) {
            this.sNo = sNo;
        }
    }
}
