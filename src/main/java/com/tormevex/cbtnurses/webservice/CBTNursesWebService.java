/*
 * Declares the backend endpoints as a Retrofit service interface: an instance comes from
 * Retrofit.create, for example through RetrofitClientInstance.createService or createCBTService.
 * Each method then yields a Call that sends one request and parses the JSON body into its response
 * type with the Gson converter those builders register. Paths carry no leading slash, so they
 * resolve beneath the base URL's path rather than replacing it. Many operations appear twice, once
 * on a run-together path and once on an underscored path; the underscored method usually ends in W
 * and sometimes parses into a different response type.
 */
package com.tormevex.cbtnurses.webservice;

import com.tormevex.cbtnurses.webservice.responsepojo.ApplyPromocode;
import com.tormevex.cbtnurses.webservice.responsepojo.BackQuestionResp;
import com.tormevex.cbtnurses.webservice.responsepojo.DeleteAccountResp;
import com.tormevex.cbtnurses.webservice.responsepojo.EndQuizResp;
import com.tormevex.cbtnurses.webservice.responsepojo.FlagListResp;
import com.tormevex.cbtnurses.webservice.responsepojo.ForgotPassResp;
import com.tormevex.cbtnurses.webservice.responsepojo.GetQuestionResp;
import com.tormevex.cbtnurses.webservice.responsepojo.GetQuizResp;
import com.tormevex.cbtnurses.webservice.responsepojo.GetResultLegacy;
import com.tormevex.cbtnurses.webservice.responsepojo.GetResultResp;
import com.tormevex.cbtnurses.webservice.responsepojo.GetSupportResp;
import com.tormevex.cbtnurses.webservice.responsepojo.ImageResp;
import com.tormevex.cbtnurses.webservice.responsepojo.LegacySubmitQuestion;
import com.tormevex.cbtnurses.webservice.responsepojo.LoginResp;
import com.tormevex.cbtnurses.webservice.responsepojo.OnlineCourseResp;
import com.tormevex.cbtnurses.webservice.responsepojo.PriceResp;
import com.tormevex.cbtnurses.webservice.responsepojo.ProfileResp;
import com.tormevex.cbtnurses.webservice.responsepojo.RegisterResp;
import com.tormevex.cbtnurses.webservice.responsepojo.RespEndLegacyQuiz;
import com.tormevex.cbtnurses.webservice.responsepojo.SkilldemoResp;
import com.tormevex.cbtnurses.webservice.responsepojo.SubmitQuestionResp;
import com.tormevex.cbtnurses.webservice.responsepojo.SubmitReplyResp;
import com.tormevex.cbtnurses.webservice.responsepojo.SupportReplyResp;
import com.tormevex.cbtnurses.webservice.responsepojo.TipsResp;
import com.tormevex.cbtnurses.webservice.responsepojo.WebinarResp;
import com.tormevex.cbtnurses.webservice.responsepojo.getQuizInput;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

/**
 * Each method only describes a request: nothing is sent until the returned Call is executed or
 * enqueued. A Call runs once, so a retry needs clone().
 */
public interface CBTNursesWebService {

    @FormUrlEncoded
    @POST("login")
    Call<LoginResp> login(@Field("email") String email,
                          @Field("password") String password,
                          @Field("fcm_token") String fcm_token,
                          @Field("app_type") String app_type,
                          @Field("unique_id") String unique_id);

    /**
     * Sends ten fields: the parameter country goes out as country_id, emailId as email, and token
     * as fcm_token.
     */
    @FormUrlEncoded
    @POST("register")
    Call<RegisterResp> register(
            @Field("account_name") String accountName,
            @Field("email") String emailId,
            @Field("password") String password,
            @Field("country_code") String countryCode,
            @Field("phone") String phone,
            @Field("qualification") String qualification,
            @Field("country_id") String country,
            @Field("fcm_token") String token,
            @Field("app_type") String app_type,
            @Field("unique_id") String unique_id);

    /**
     * This shares the updateuser path with updateMobile. The two differ only in which fields are
     * sent alongside type.
     */
    @FormUrlEncoded
    @POST("updateuser")
    Call<ProfileResp> updateProfile(
            @Field("user_id") String userId,
            @Field("account_name") String accountName,
            @Field("country_code") String countryCode,
            @Field("phone") String phone,
            @Field("qualification") String qualification,
            @Field("country_id") String country,
            @Field("type") String type);

    @FormUrlEncoded
    @POST("updateuser")
    Call<ProfileResp> updateMobile(
            @Field("user_id") String userId,
            @Field("country_code") String countryCode,
            @Field("phone") String phone,
            @Field("type") String type);

    /**
     * The reply is parsed as ForgotPassResp, the same type that several other calls in this
     * interface use.
     */
    @FormUrlEncoded
    @POST("updatepassword")
    Call<ForgotPassResp> changepassword(@Field("user_id") String user_id,
                                        @Field("password") String password,
                                        @Field("old_password") String oldPassword);

    /**
     * For a multipart POST, each map entry becomes a part named by its key and carries its
     * RequestBody's own content type. The file part is added as given, so its form name and
     * filename must be set when the Part is built.
     */
    @Multipart
    @POST("updateuserimage")
    Call<ImageResp> updateImage(@PartMap Map<String, RequestBody> partMap,
                                @Part MultipartBody.Part file);

    /**
     * The map carries user_id and introduce_id; the file part carries its own form-data name.
     */
    @Multipart
    @POST("upload_introduce_video")
    Call<ForgotPassResp> uploadIntroduceVideo(@PartMap Map<String, RequestBody> partMap,
                                              @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("delete_account")
    Call<DeleteAccountResp> deleteAccount(@Field("user_id") String user_id);

    /**
     * Lists support threads by user. getSupportReply then fetches a single thread by support_id,
     * and submitReply adds a message to that same support_id.
     */
    @FormUrlEncoded
    @POST("getsupport")
    Call<GetSupportResp> getSupport(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("getsupportreply")
    Call<SupportReplyResp> getSupportReply(@Field("support_id") String support_id);

    @FormUrlEncoded
    @POST("submitreply")
    Call<SubmitReplyResp> submitReply(@Field("support_id") String support_id,
                                      @Field("message") String message);

    @FormUrlEncoded
    @POST("submitsupport")
    Call<ForgotPassResp> submitSupport(@Field("user_id") String user_id,
                                       @Field("message") String message,
                                       @Field("subject") String subject);

    @FormUrlEncoded
    @POST("forgotpassword")
    Call<ForgotPassResp> forgotPassword(@Field("email") String email);

    /**
     * getquiz and get_quiz take the same single field and parse into the same GetQuizResp, so
     * choosing between them changes only the server path.
     */
    @FormUrlEncoded
    @POST("getquiz")
    Call<GetQuizResp> getQuizList(@Field("user_id") String user_id);

    @FormUrlEncoded
    @POST("get_quiz")
    Call<GetQuizResp> getQuizListW(@Field("user_id") String user_id);

    /**
     * Only this question call sends all_ready_ans. Its underscored twin below sends quiz and user
     * alone.
     */
    @FormUrlEncoded
    @POST("getquestion")
    Call<GetQuestionResp> getQuestions(@Field("quiz_id") String quiz_id,
                                       @Field("user_id") String user_id,
                                       @Field("all_ready_ans") String all_ready_ans);

    /**
     * Parses into getQuizInput, not GetQuestionResp, so callers of the two question calls read
     * different shapes.
     */
    @FormUrlEncoded
    @POST("get_question")
    Call<getQuizInput> getLegacyTestQuestion(@Field("quiz_id") String quizId, @Field("user_id") String userId);

    /**
     * This path receives the answer flag under the name currect, while submitQuestionW sends it as
     * correct. Only this variant sends flag. The annotation strings go out exactly as written.
     */
    @FormUrlEncoded
    @POST("submitquestion")
    Call<SubmitQuestionResp> submitQuestion(@Field("user_id") String userId,
                                            @Field("quiz_id") String quizId,
                                            @Field("question_id") String question_id,
                                            @Field("currect") String currect,
                                            @Field("answer") String answer,
                                            @Field("flag") String flag);

    /**
     * The parameter named currect is sent under the form name correct.
     */
    @FormUrlEncoded
    @POST("submit_question")
    Call<LegacySubmitQuestion> submitQuestionW(@Field("user_id") String userId,
                                               @Field("quiz_id") String quizId,
                                               @Field("question_id") String question_id,
                                               @Field("correct") String currect,
                                               @Field("answer") String answer);

    /**
     * Identified by last_ans_id alone, and answered with the same FlagListResp type as
     * getFlagList.
     */
    @FormUrlEncoded
    @POST("removeflag")
    Call<FlagListResp> removeFlag(@Field("last_ans_id") String last_ans_id);

    @FormUrlEncoded
    @POST("flaglist")
    Call<FlagListResp> getFlagList(@Field("user_id") String user_id,
                                   @Field("quiz_id") String quiz_id);

    /**
     * Steps back using last_ans_id and user_id.
     */
    @FormUrlEncoded
    @POST("backquestion")
    Call<BackQuestionResp> backQuestion(@Field("last_ans_id") String last_ans_id,
                                        @Field("user_id") String user_id);

    /**
     * Adds quiz_id to the two fields backquestion sends, and parses into LegacySubmitQuestion, the
     * type submitQuestionW also returns.
     */
    @FormUrlEncoded
    @POST("back_question")
    Call<LegacySubmitQuestion> backQuestionW(@Field("last_ans_id") String last_ans_id,
                                             @Field("user_id") String user_id, @Field("quiz_id") String quiz_id);

    /**
     * resetquiz and reset_quiz send identical fields and share ForgotPassResp; only the path
     * differs.
     */
    @FormUrlEncoded
    @POST("resetquiz")
    Call<ForgotPassResp> resetQuiz(@Field("user_id") String user_id,
                                   @Field("quiz_id") String quiz_id);

    @FormUrlEncoded
    @POST("reset_quiz")
    Call<ForgotPassResp> resetQuizW(@Field("user_id") String user_id,
                                    @Field("quiz_id") String quiz_id);


    /**
     * Only this end call sends time, passed as a string. end_mock_test takes just quiz_id and
     * user_id and parses into RespEndLegacyQuiz.
     */
    @FormUrlEncoded
    @POST("endmocktest")
    Call<EndQuizResp> endQuiz(@Field("quiz_id") String quiz_id,
                              @Field("user_id") String user_id,
                              @Field("time") String time);

    @FormUrlEncoded
    @POST("end_mock_test")
    Call<RespEndLegacyQuiz> endQuizW(@Field("quiz_id") String quiz_id,
                                     @Field("user_id") String user_id);

    /**
     * getresult and get_result send the same two fields but parse into GetResultResp and
     * GetResultLegacy respectively.
     */
    @FormUrlEncoded
    @POST("getresult")
    Call<GetResultResp> getResult(@Field("user_id") String user_id,
                                  @Field("quiz_id") String quiz_id);

    @FormUrlEncoded
    @POST("get_result")
    Call<GetResultLegacy> getResultW(@Field("user_id") String user_id,
                                     @Field("quiz_id") String quiz_id);

    /**
     * These GET calls take no arguments, so each result depends only on the base URL the service
     * was created with.
     */
    @GET("getskilldemo")
    Call<SkilldemoResp> getSkills();

    @GET("gettips")
    Call<TipsResp> getTips();

    @GET("webinar")
    Call<WebinarResp> getWebinar();

    @GET("online_course")
    Call<OnlineCourseResp> getOnlineCourse();

    @GET("dynamic_prices")
    Call<PriceResp> getPrice();

    /**
     * Sends both the code text and promocode_id, together with exam_id and user_id.
     */
    @FormUrlEncoded
    @POST("apply_promocode")
    Call<ApplyPromocode> applypromocode(@Field("promocode") String promocode,
                                        @Field("promocode_id") String promocode_id,
                                        @Field("exam_id") String exam_id,
                                        @Field("user_id") String user_id);

    /**
     * quizpayment and quiz_payment send the same user and quiz fields and both parse into
     * ForgotPassResp.
     */
    @FormUrlEncoded
    @POST("quizpayment")
    Call<ForgotPassResp> payment(@Field("user_id") String user_id,
                                 @Field("quiz_id") String quiz_id);

    @FormUrlEncoded
    @POST("quiz_payment")
    Call<ForgotPassResp> paymentW(@Field("user_id") String user_id,
                                  @Field("quiz_id") String quiz_id);

}
