/*
 * Runs a timed, server-driven multiple-choice quiz. Each question is fetched over Retrofit, and
 * the identifiers in the response (quiz, question, correct answer, previous answer) are kept in
 * fields and sent back with the next request. `CallService` loads the first question.
 * `NextQuestion`, `PreviousQuestion` and the flag list then move through the quiz. `EndQuiz` or
 * `ResetQuiz` closes the screen. A modal loader dialog is shown before every request and dismissed
 * in each callback. A countdown timer, started in `Initialization`, ends the quiz when it runs
 * out.
 */
package com.tormevex.cbtnurses.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.adapter.FlagAdapter;
import com.tormevex.cbtnurses.custom.BaseActivity;
import com.tormevex.cbtnurses.fragment.FlagListFragment;
import com.tormevex.cbtnurses.webservice.CBTNursesWebService;
import com.tormevex.cbtnurses.webservice.RetrofitClientInstance;
import com.tormevex.cbtnurses.webservice.responsepojo.BackQuestionResp;
import com.tormevex.cbtnurses.webservice.responsepojo.EndQuizResp;
import com.tormevex.cbtnurses.webservice.responsepojo.ForgotPassResp;
import com.tormevex.cbtnurses.webservice.responsepojo.GetQuestionResp;
import com.tormevex.cbtnurses.webservice.responsepojo.SubmitQuestionResp;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Besides being the quiz screen, this activity receives the chosen entry from the flag list
 * through `onFlagReturnClicked`.
 */
public class QuizActivity extends BaseActivity implements FlagAdapter.OnFlagReturnListener {
    private ImageView imgPrevious, imgNext, imgBack, imgReset, imgEndTest, imgFlag, imgFlagList;
    private RadioGroup rdGroup;
    private TextView txtQuestion, txtTime, txtNumber, txtHeading;
    private RadioButton rdbtnOne, rdbtnTwo, rdbtnThree, rdbtnFour;
    private Dialog dialog;
    /**
     * `Answer` holds the chosen option as "1" to "4", or what the server last reported as
     * selected. The other four strings are copied from each question response and echoed back on
     * the next submit or back request, so they always describe the question on screen.
     */
    private String Answer = "", QuizId = "", QuestionId = "", CorrectAns = "", LastAnsId = "";
    private CountDownTimer timer;
    private boolean isTimerRunning;
    /**
     * Seconds remaining, in milliseconds, as of the last whole-second change seen by the timer.
     * `EndQuiz` reads it to report time left.
     */
    public long timeLeftMillis;

    /**
     * Builds the loader, binds the views, starts the countdown, wires every button, and finally
     * requests the first question. Each network action checks connectivity first and shows a toast
     * instead of calling when offline.
     */
    @SuppressLint("SetTextI18n")
    public void Initialization() {
        dialog = new Dialog(this, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The loader cannot be cancelled by the user, so it stays until a callback dismisses it.
        dialog.setCancelable(false);
        imgPrevious = findViewById(R.id.imgPrevious);
        imgNext = findViewById(R.id.imgNext);
        imgBack = findViewById(R.id.imgBack);
        imgReset = findViewById(R.id.imgReset);
        imgEndTest = findViewById(R.id.imgEndTest);
        imgFlag = findViewById(R.id.imgFlag);
        imgFlagList = findViewById(R.id.imgFlagList);
        rdGroup = findViewById(R.id.rdGroup);
        txtQuestion = findViewById(R.id.txtQuestion);
        txtTime = findViewById(R.id.txtTime);
        txtNumber = findViewById(R.id.txtNumber);
        txtHeading = findViewById(R.id.txtHeading);
        rdbtnOne = findViewById(R.id.rdbtnOne);
        rdbtnTwo = findViewById(R.id.rdbtnTwo);
        rdbtnThree = findViewById(R.id.rdbtnThree);
        rdbtnFour = findViewById(R.id.rdbtnFour);
        // `MockExamActivity.time` is treated as seconds and scaled to milliseconds. The timer
        // ticks every 100 ms, but the display only changes when the rounded second changes.
        timer = new CountDownTimer(MockExamActivity.time * 1000L, 100L) {
            int lastsec = 0;

            public void onTick(long millisUntilFinished) {
                isTimerRunning = true;
                float secondsLeft = millisUntilFinished / 1000.0F;
                // Rounding picks the nearest second. For example, 59,550 ms gives 59.55, which
                // rounds to 60, so nothing is redrawn while `lastsec` is still 60. Because
                // `timeLeftMillis` is only stored here, it can lag the true value by up to a
                // second.
                if (Math.round(secondsLeft) != lastsec) {
                    lastsec = Math.round(secondsLeft);
                    txtTime.setText("" + calculateTime(lastsec));
                    timeLeftMillis = millisUntilFinished;
                    Log.i("TAG", "milliesecond :->" + timeLeftMillis);
                }

            }

            // On expiry the quiz is submitted only if a connection is available. Offline, only a
            // toast appears and the screen stays open.
            public void onFinish() {
                isTimerRunning = false;
                txtTime.setText("0 Seconds Left");
                if (isOnline(QuizActivity.this)) {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    EndQuiz();
                } else {
                    showToast("Please Check Your Internet Connection.");
                }
            }
        }.start();
        imgBack.setOnClickListener(view -> onBackPressed());
        // Ending early asks for confirmation first. Only "Yes" shows the loader and calls
        // `EndQuiz`, and "No" just closes the alert.
        imgEndTest.setOnClickListener(view -> {
            if (isOnline(QuizActivity.this)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Are you sure you want to exit Exam ?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                        EndQuiz();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                showToast("Please Check Your Internet Connection.");
            }
        });
        // Reset also asks for confirmation. On "Yes", `ResetQuiz` runs, and on success it closes
        // this screen.
        imgReset.setOnClickListener(view -> {
            if (isOnline(QuizActivity.this)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Are you sure you want to rest Exam ?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                        ResetQuiz();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                showToast("Please Check Your Internet Connection.");
            }
        });
        // Both Next and Flag submit the current answer through `NextQuestion`. They differ only in
        // the flag argument, "0" here and "1" for the flag button.
        imgNext.setOnClickListener(view -> {
            if (isOnline(QuizActivity.this)) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                NextQuestion("0");
            } else {
                showToast("Please Check Your Internet Connection.");
            }
        });
        imgPrevious.setOnClickListener(view -> {
            if (isOnline(QuizActivity.this)) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                PreviousQuestion();
            } else {
                showToast("Please Check Your Internet Connection.");
            }
        });
        imgFlag.setOnClickListener(view -> {
            if (isOnline(QuizActivity.this)) {
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                NextQuestion("1");
            } else {
                showToast("Please Check Your Internet Connection.");
            }
        });

        // Shows the flag list for the current `QuizId` over this screen. Adding it to the back
        // stack lets `onBackPressed` remove it again instead of finishing the activity.
        imgFlagList.setOnClickListener(v -> getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainerView, FlagListFragment.newInstance(QuizId)).addToBackStack(null).commit());


        // Each radio button writes its option number into `Answer`, which is the value
        // `NextQuestion` submits.
        rdbtnOne.setOnClickListener(view -> Answer = "1");
        rdbtnTwo.setOnClickListener(view -> Answer = "2");
        rdbtnThree.setOnClickListener(view -> Answer = "3");
        rdbtnFour.setOnClickListener(view -> Answer = "4");
        if (isOnline(this)) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
            CallService();
        } else {
            showToast("Please Check Your Internet Connection.");
        }
    }
    /**
     * Formats a second count as "hours : minutes : seconds". Each unit has the larger unit
     * removed; for example, 3725 gives hours 1, minutes 62 - 60 = 2 and seconds 3725 - 62 * 60 =
     * 5, so "1 : 2 : 5". Whole days are subtracted out of the hours and not printed. Values are
     * not zero-padded.
     */
    public static String calculateTime(long totalSeconds) {
        int days = (int) TimeUnit.SECONDS.toDays(totalSeconds);
        long hours = (TimeUnit.SECONDS.toHours(totalSeconds)
                - (days * 24));
        long minutes = (TimeUnit.SECONDS.toMinutes(totalSeconds)
                - ((TimeUnit.SECONDS.toHours(totalSeconds)) * 60));
        long seconds = (TimeUnit.SECONDS.toSeconds(totalSeconds)
                - ((TimeUnit.SECONDS.toMinutes(totalSeconds)) * 60));
        return hours + " : " + minutes + " : " + seconds;
    }

    /**
     * Loads the first question for the quiz id passed in the launching intent, with an empty third
     * argument. It fills the shared fields and views the same way the other question calls do.
     */
    public void CallService() {
        // Clearing the group before the call removes the previous check while the request is in
        // flight. The response then re-checks the stored answer.
        rdGroup.clearCheck();
        CBTNursesWebService api = RetrofitClientInstance.createService(CBTNursesWebService.class);
        Call<GetQuestionResp> call = api.getQuestions("" + getIntent().getStringExtra("QuizId"), "" + Prefs.getString("UserId", ""), "");
        call.enqueue(new Callback<GetQuestionResp>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NonNull Call<GetQuestionResp> call, @NonNull Response<GetQuestionResp> response) {
                if (response.isSuccessful()) {
                    // A successful HTTP response with a false status only dismisses the loader. No
                    // message is shown and the screen keeps its current question.
                    if (response.body().getStatus()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        QuizId = "" + response.body().getQuizId();
                        Log.v("XXXX", "QuizId:getQues: " + QuizId);
                        QuestionId = "" + response.body().getQuestionId();
                        CorrectAns = "" + response.body().getCurrect();
                        LastAnsId = "" + response.body().getLastAnsId();
                        txtQuestion.setText("" + response.body().getQuestion().trim());
                        rdbtnOne.setText("" + response.body().getAns1());
                        rdbtnTwo.setText("" + response.body().getAns2());
                        rdbtnThree.setText("" + response.body().getAns3());
                        rdbtnFour.setText("" + response.body().getAns4());
                        txtHeading.setText("" + response.body().getQuizTitle());
                        txtNumber.setText("" + response.body().getSNo() + "|" + response.body().getTotalCount());
                        // Restores a previously given answer: `Answer` is set to the server value,
                        // and the matching button is checked. Any value other than "1" to "4"
                        // leaves all buttons unchecked, because the group was cleared before the
                        // request.
                        Answer = response.body().getSelectedAns();
                        if (response.body().getSelectedAns().equals("1")) {
                            rdbtnOne.setChecked(true);
                        } else if (response.body().getSelectedAns().equals("2")) {
                            rdbtnTwo.setChecked(true);
                        } else if (response.body().getSelectedAns().equals("3")) {
                            rdbtnThree.setChecked(true);
                        } else if (response.body().getSelectedAns().equals("4")) {
                            rdbtnFour.setChecked(true);
                        }
                        // When the server marks this question as last, the quiz is ended at once,
                        // if online, and Next is hidden.
                        if (response.body().getIsLast()) {
                            if (isOnline(QuizActivity.this)) {
                                EndQuiz();
                            }
                            imgNext.setVisibility(View.GONE);
                        } else {
                            imgNext.setVisibility(View.VISIBLE);
                        }
                        // An empty previous-answer id means there is nothing to go back to, so
                        // Previous is hidden.
                        if (response.body().getLastAnsId().length() != 0) {
                            imgPrevious.setVisibility(View.VISIBLE);
                        } else {
                            imgPrevious.setVisibility(View.GONE);
                        }
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    // Non-2xx responses are wrapped in an `HttpException` and routed to
                    // `onFailure`, so both error paths dismiss the loader and toast the message.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(@NonNull Call<GetQuestionResp> call, @NonNull Throwable t) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Log.v("XXX", "" + t.getMessage());
                showToast("" + t.getMessage());
            }
        });
    }

    /**
     * Submits the user id, the stored quiz, question and correct-answer ids, the current `Answer`,
     * and `flag`. The server replies with the next question, which replaces all stored ids and the
     * view contents.
     */
    public void NextQuestion(String flag) {
        rdGroup.clearCheck();
        CBTNursesWebService api = RetrofitClientInstance.createService(CBTNursesWebService.class);
        Call<SubmitQuestionResp> call = api.submitQuestion("" + Prefs.getString("UserId", ""), "" + QuizId, "" + QuestionId, "" + CorrectAns, "" + Answer, flag);
        call.enqueue(new Callback<SubmitQuestionResp>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NonNull Call<SubmitQuestionResp> call, @NonNull Response<SubmitQuestionResp> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        QuizId = "" + response.body().getQuizId();
                        QuestionId = "" + response.body().getQuestionId();
                        CorrectAns = "" + response.body().getCurrect();
                        LastAnsId = "" + response.body().getLastAnsId();
                        txtQuestion.setText("" + response.body().getQuestion().trim());
                        rdbtnOne.setText("" + response.body().getAns1());
                        rdbtnTwo.setText("" + response.body().getAns2());
                        rdbtnThree.setText("" + response.body().getAns3());
                        rdbtnFour.setText("" + response.body().getAns4());
                        txtHeading.setText("" + response.body().getQuizTitle());
                        txtNumber.setText("" + response.body().getSNo() + "|" + response.body().getTotalCount());
                        Answer = response.body().getSelectedAns();
                        if (response.body().getSelectedAns().equals("1")) {
                            rdbtnOne.setChecked(true);
                        } else if (response.body().getSelectedAns().equals("2")) {
                            rdbtnTwo.setChecked(true);
                        } else if (response.body().getSelectedAns().equals("3")) {
                            rdbtnThree.setChecked(true);
                        } else if (response.body().getSelectedAns().equals("4")) {
                            rdbtnFour.setChecked(true);
                        } else {
                            rdbtnOne.setChecked(false);
                            rdbtnTwo.setChecked(false);
                            rdbtnThree.setChecked(false);
                            rdbtnFour.setChecked(false);
                            Answer = "";
                        }
                        if (response.body().getIsLast()) {
                            if (isOnline(QuizActivity.this)) {
                                EndQuiz();
                            }
                            imgNext.setVisibility(View.GONE);
                        } else {
                            imgNext.setVisibility(View.VISIBLE);
                        }
                        if (response.body().getLastAnsId().length() != 0) {
                            imgPrevious.setVisibility(View.VISIBLE);
                        } else {
                            imgPrevious.setVisibility(View.GONE);
                        }
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(@NonNull Call<SubmitQuestionResp> call, @NonNull Throwable t) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Log.v("XXX", "" + t.getMessage());
                showToast("" + t.getMessage());
            }
        });
    }

    /**
     * Asks the server for the entry identified by `LastAnsId`. That is the previous answer after
     * normal navigation, or the id picked in the flag list. The reply is displayed like any other
     * question.
     */
    public void PreviousQuestion() {
        rdGroup.clearCheck();
        CBTNursesWebService api = RetrofitClientInstance.createService(CBTNursesWebService.class);
        Call<BackQuestionResp> call = api.backQuestion("" + LastAnsId, "" + Prefs.getString("UserId", ""));
        call.enqueue(new Callback<BackQuestionResp>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(@NonNull Call<BackQuestionResp> call, @NonNull Response<BackQuestionResp> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        QuizId = "" + response.body().getQuizId();
                        QuestionId = "" + response.body().getQuestionId();
                        CorrectAns = "" + response.body().getCurrect();
                        LastAnsId = "" + response.body().getLastAnsId();
                        txtQuestion.setText("" + response.body().getQuestion().trim());
                        rdbtnOne.setText("" + response.body().getAns1());
                        rdbtnTwo.setText("" + response.body().getAns2());
                        rdbtnThree.setText("" + response.body().getAns3());
                        rdbtnFour.setText("" + response.body().getAns4());
                        txtHeading.setText("" + response.body().getQuizTitle());
                        txtNumber.setText("" + response.body().getSNo() + "|" + response.body().getTotalCount());
                        Answer = response.body().getSelectedAns();
                        if (response.body().getSelectedAns().equals("1")) {
                            rdbtnOne.setChecked(true);
                        } else if (response.body().getSelectedAns().equals("2")) {
                            rdbtnTwo.setChecked(true);
                        } else if (response.body().getSelectedAns().equals("3")) {
                            rdbtnThree.setChecked(true);
                        } else if (response.body().getSelectedAns().equals("4")) {
                            rdbtnFour.setChecked(true);
                        } else {
                            rdbtnOne.setChecked(false);
                            rdbtnTwo.setChecked(false);
                            rdbtnThree.setChecked(false);
                            rdbtnFour.setChecked(false);
                        }
                        if (response.body().getIsLast()) {
                            if (isOnline(QuizActivity.this)) {
                                EndQuiz();
                            }
                            imgNext.setVisibility(View.GONE);
                        } else {
                            imgNext.setVisibility(View.VISIBLE);
                        }
                        if (response.body().getLastAnsId().length() != 0) {
                            imgPrevious.setVisibility(View.VISIBLE);
                        } else {
                            imgPrevious.setVisibility(View.GONE);
                        }
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(@NonNull Call<BackQuestionResp> call, @NonNull Throwable t) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Log.v("XXX", "" + t.getMessage());
                showToast("" + t.getMessage());
            }
        });
    }

    /**
     * Resets the quiz identified by `MockExamActivity.ResetQuizId` rather than the `QuizId` field.
     * On success it shows the server message, broadcasts the "EndQuiz" action, and closes this
     * screen.
     */
    public void ResetQuiz() {
        CBTNursesWebService api = RetrofitClientInstance.createService(CBTNursesWebService.class);
        Call<ForgotPassResp> call = api.resetQuiz("" + Prefs.getString("UserId", ""), "" + MockExamActivity.ResetQuizId);
        call.enqueue(new Callback<ForgotPassResp>() {
            @Override
            public void onResponse(@NonNull Call<ForgotPassResp> call, @NonNull Response<ForgotPassResp> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        showToast("" + response.body().getMessage());
                        Intent intent = new Intent();
                        intent.setAction("EndQuiz");
                        // The broadcast is sent before `finish`, so receivers registered elsewhere
                        // learn that the quiz ended even though this activity is closing.
                        sendBroadcast(intent);
                        finish();
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(@NonNull Call<ForgotPassResp> call, @NonNull Throwable t) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Log.v("XXX", "" + t.getMessage());
                showToast("" + t.getMessage());
            }
        });
    }

    /**
     * Ends the quiz and reports whole seconds remaining, using integer division. For example,
     * 125,400 ms is sent as "125", and 0 is sent after the timer finishes, assuming the last tick
     * stored 0. On success it opens `QuizResultActivity` and finishes this screen.
     */
    public void EndQuiz() {
        CBTNursesWebService api = RetrofitClientInstance.createService(CBTNursesWebService.class);
        // The id comes from `MockExamActivity.ResetQuizId`, the same id used by `ResetQuiz`, not
        // from the `QuizId` field set by responses.
        Call<EndQuizResp> call = api.endQuiz("" + MockExamActivity.ResetQuizId, "" + Prefs.getString("UserId", ""), "" + String.valueOf(timeLeftMillis / 1000));
        call.enqueue(new Callback<EndQuizResp>() {
            @Override
            public void onResponse(@NonNull Call<EndQuizResp> call, @NonNull Response<EndQuizResp> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        showToast("" + response.body().getMessage());
                        startActivity(new Intent(QuizActivity.this, QuizResultActivity.class));
                        // The transition must follow `startActivity` to apply to that launch.
                        // `finish` then removes the quiz from the back stack.
                        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_in_left);
                        finish();
                    } else {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(@NonNull Call<EndQuizResp> call, @NonNull Throwable t) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Log.v("XXX", "" + t.getMessage());
                showToast("" + t.getMessage());
            }
        });
    }

    /**
     * If the flag list is showing, `super` pops it off the back stack. Otherwise the activity
     * finishes. Either way the slide-back animation is applied.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_in_right);
    }

    /**
     * `requestWindowFeature` must come before `setContentView`, and `Initialization` must follow
     * it because it looks up views in that layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_quiz);
        Initialization();
    }

    /**
     * Cancelling the timer stops further ticks and `onFinish`, so `EndQuiz` cannot fire for a
     * screen that is gone.
     */
    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Called with the id chosen in the flag list. This only acts when the first fragment is the
     * flag list: it pops that fragment, then loads the chosen entry through `PreviousQuestion`
     * using `LastAnsId`.
     */
    @Override
    public void onFlagReturnClicked(String id) {
        if (getSupportFragmentManager().getFragments().get(0) instanceof FlagListFragment) {
            onBackPressed();
            // `LastAnsId` must be overwritten before `PreviousQuestion` runs, because that method
            // reads it to choose which entry to fetch.
            LastAnsId = id + "";
            if (isOnline(QuizActivity.this)) {
                dialog.show();
                PreviousQuestion();
            } else {
                showToast("Please Check Your Internet Connection.");
            }
        }
    }
}
