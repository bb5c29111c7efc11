/*
 * Holds the relative endpoint names used in web service calls, three base URLs and one preference
 * key. Several endpoints appear twice: once as a run-together name and once in a form ending in W,
 * which spells the same action with underscores. The base URLs end with a slash, so an endpoint
 * name can follow directly with no separator. fcm_token is the key under which
 * MyInstanceIDListenerService saves the messaging token.
 */
package com.tormevex.cbtnurses.custom;

public class AppConstants {

    public static final String GETQUESTION_URL = "getquestion";
    public static final String SUBMITQUESTION_URL = "submitquestion";
    public static final String BACKQUESTION_URL = "backquestion";
    public static final String GETQUIZ_URL = "getquiz";
    public static final String ENDQUIZ_URL = "endmocktest";

    /**
     * The W forms spell words with underscores, as in "end_mock_test" against "endmocktest".
     */
    public static final String ENDQUIZ_URLW = "end_mock_test";
    public static final String RESETQUIZ_URL = "resetquiz";
    public static final String RESETQUIZ_URLW = "reset_quiz";
    public static final String GETQUIZ_URLW = "get_quiz";
    public static final String GETRESULT_URL = "getresult";
    public static final String GETRESULT_URLW = "get_result";
    public static final String QUIZPAYMENT_URL = "quizpayment";
    public static final String QUIZPAYMENT_URLW = "quiz_payment";
    public static final String APPLYPROMOCODEURL = "apply_promocode";

    public static final String REGISTER_URL = "register";
    public static final String LOGIN_URL = "login";
    public static final String GETIQUESTION_URL = "get_question";
    public static final String SUBMITQUESTION_URLW = "submit_question";
    public static final String BACKQUESTION_URLW = "back_question";


    public static final String TIPS_URL = "gettips";
    public static final String SKILLDEMO_URL = "getskilldemo";
    public static final String GETFLAGLIST_URL = "flaglist";
    public static final String REMOVEFLAG_URL = "removeflag";


    public static final String FORGOTPASSWORD_URL = "forgotpassword";
    public static final String CHANGEPASS_URL = "updatepassword";
    public static final String PROFILE_URL = "updateuser";
    public static final String USERIMAGE_URL = "updateuserimage";
    public static final String SUBMITSUPPORT_URL = "submitsupport";
    public static final String GETSUPPORT_URL = "getsupport";
    public static final String GETSUPPORTREPLY_URL = "getsupportreply";
    public static final String SUBMITREPLY_URL = "submitreply";
    /**
     * This field is not final, unlike the others, so reassigning it changes the key used by every
     * later Prefs read and write.
     */
    public static String fcm_token = "fcm_token";
    public static final String GETVIDEO = "getvideo";
    public static final String GETWEBINAR = "webinar";
    public static final String DELETE_ACCOUNT_LINK = "delete_account";
    public static final String GET_ONLINE_COURSE = "online_course";


    /**
     * Each base URL ends in "/", so an endpoint such as "login" is appended as it is.
     */
    public static final String BASE_URL = "https://www.exam-portal.example/webservice/";

    public static final String BASE_URL_NEW = "https://training-portal.example/webservice/";

    public static final String BASE_URL_CBT = "https://www.exam-portal.example/cbt_mock_test_webservice/";



}
