/*
 * Runs one timed quiz screen where the user types a free-text answer to each question fetched from
 * the CBT web service. A CountDownTimer started from the "timer" extra shows the time left and
 * ends the quiz when it runs out. CallService loads the current question, NextQuestion submits the
 * typed answer and receives the next one, PreviousQuestion steps back, and EndQuiz or ResetQuiz
 * close the quiz. Every response overwrites the shared QuizId, QuestionId, CorrectAns and
 * LastAnsId fields, which the later calls send back. A modal loader dialog is shown before each
 * request and dismissed in every callback branch.
 */
package com.tormevex.cbtnurses.activity;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.custom.BaseActivity;
import com.tormevex.cbtnurses.webservice.CBTNursesWebService;
import com.tormevex.cbtnurses.webservice.RetrofitClientInstance;
import com.tormevex.cbtnurses.webservice.responsepojo.ForgotPassResp;
import com.tormevex.cbtnurses.webservice.responsepojo.LegacySubmitQuestion;
import com.tormevex.cbtnurses.webservice.responsepojo.RespEndLegacyQuiz;
import com.tormevex.cbtnurses.webservice.responsepojo.getQuizInput;
import com.pixplicity.easyprefs.library.Prefs;
import com.squareup.picasso.Picasso;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class QuizInputActivity extends BaseActivity {
    /**
     * Navigation and quiz-control buttons; imgNext and imgPrevious are hidden or shown after each
     * question response, based on the last-question flag and LastAnsId.
     */
    private ImageView imgPrevious, imgNext, imgReset, imgEndTest, imgFlag, imgFlagList;
    /**
     * Non-cancelable loader shown while a request is in flight, so the user cannot start a second
     * request through the screen until a callback dismisses it.
     */
    private Dialog dialog;
    public ImageView imgBack, imgQuestion;
    public TextView timeText, numberText, headingText, questionText;
    public EditText answerEdit;
    /**
     * Raw "timer" extra holding the quiz length in whole seconds; it must parse as a long or
     * onCreate throws NumberFormatException.
     */
    private String time;
    /**
     * Held so onDestroy can cancel it; otherwise onFinish could fire after the screen is gone and
     * still call EndQuiz.
     */
    private CountDownTimer timer;
    /**
     * QuizId, QuestionId, CorrectAns and LastAnsId are replaced by every question response and are
     * empty strings until the first response arrives. EndQuiz and ResetQuiz send QuizId,
     * NextQuestion sends the first three, and PreviousQuestion sends LastAnsId.
     */
    private String TAG = this.getClass().getName(), Answer = "", QuizId = "", QuestionId = "", CorrectAns = "", LastAnsId = "";
    /**
     * Milliseconds left as of the last whole-second change, not of every 100 ms tick.
     */
    public long remainingMillis;
    /**
     * Set true on every tick and false in onFinish; the timer starts as soon as the screen is
     * built.
     */
    private boolean isTimerRunning = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exam_input_activity);
        // Builds views, starts the countdown and fires the first question request, all during
        // creation.
        Initialization();
    }

    private void Initialization() {

        // The loader uses a custom style and a transparent window background so only the loader
        // layout is drawn.
        dialog = new Dialog(this, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        imgPrevious = findViewById(R.id.imgPrevious);
        imgNext = findViewById(R.id.imgNext);
        imgReset = findViewById(R.id.imgReset);
        imgEndTest = findViewById(R.id.imgEndTest);

        imgFlag = findViewById(R.id.imgFlag);
        imgFlagList = findViewById(R.id.imgFlagList);

        numberText = findViewById(R.id.txtNumber);
        headingText = findViewById(R.id.txtHeading);
        imgBack = findViewById(R.id.iv_back);
        timeText = findViewById(R.id.txtTime);
        imgQuestion = findViewById(R.id.qImage);
        questionText = findViewById(R.id.txtQuestion);

        answerEdit = findViewById(R.id.edt_answer);
        TextView txtsubmit = findViewById(R.id.txtsubmit);

        // Read once; the countdown length cannot change while the screen is open.
        time = getIntent().getStringExtra("timer");

        // A one-element array lets the anonymous timer change the last shown second, since
        // captured locals must be effectively final.
        final int[] lastSecond = {0};

        // Ticks every 100 ms but only redraws when the rounded second changes. For example, with
        // "60" the first tick near 59900 ms rounds to 60, which differs from the initial 0, so "0
        // : 1 : 0" is shown.
        timer = new CountDownTimer(Long.parseLong(time) * 1000, 100) {
            public void onTick(long millisUntilFinished) {
                isTimerRunning = true;
                // Rounding rather than truncating keeps the display on the full second at start
                // and lets it reach 0 just before onFinish.
                if (Math.round(millisUntilFinished / 1000f) != lastSecond[0]) {
                    lastSecond[0] = Math.round(millisUntilFinished / 1000f);
                    timeText.setText("" + calculateTime(lastSecond[0]));
                    remainingMillis = millisUntilFinished;
                    Log.i("TAG", "milliesecond :->" + remainingMillis);
                }
            }

            // When time runs out the quiz ends through the same EndQuiz call as the end button,
            // but only when a connection is available; otherwise just a toast appears.
            public void onFinish() {
                isTimerRunning = false;
                timeText.setText("0 Seconds Left");
                if (isOnline(QuizInputActivity.this)) {
                    // Checking isShowing avoids calling show on a loader that is already up,
                    // because several paths can trigger it.
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    EndQuiz();
                } else {
                    showToast("Please Check Your Internet Connection.");
                }
            }
        }.start();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Ending needs a connection and a Yes in the confirmation dialog before EndQuiz is called;
        // No only closes the prompt.
        imgEndTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOnline(QuizInputActivity.this)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(QuizInputActivity.this);
                    builder.setMessage("Are you sure you want to exit Exam ?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int id) {
                            if (!dialog.isShowing()) {
                                dialog.show();
                            }
                            EndQuiz();
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        // The parameter here shadows the loader field, so this cancels the alert,
                        // not the loader.
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    showToast("Please Check Your Internet Connection.");
                }
            }
        });
        // Reset follows the same confirm-then-call pattern as ending, but calls ResetQuiz.
        imgReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOnline(QuizInputActivity.this)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(QuizInputActivity.this);
                    builder.setMessage("Are you sure you want to rest Exam ?").setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int id) {
                            if (!dialog.isShowing()) {
                                dialog.show();
                            }
                            ResetQuiz();
                        }
                    }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    showToast("Please Check Your Internet Connection.");
                }

            }
        });

        // Submits whatever is typed in answerEdit for the current QuestionId; the server's reply
        // carries the next question.
        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOnline(QuizInputActivity.this)) {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    NextQuestion("0");
                } else {
                    showToast("Please Check Your Internet Connection.");
                }
            }
        });


        // Steps back using LastAnsId; the button is only visible when the last response had a
        // non-empty LastAnsId.
        imgPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOnline(QuizInputActivity.this)) {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    PreviousQuestion();
                } else {
                    showToast("Please Check Your Internet Connection.");
                }

            }
        });

        // First question load; without a connection the screen stays empty while the timer keeps
        // running.
        if (isOnline(this)) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
            CallService();
        } else {
            showToast("Please Check Your Internet Connection.");
        }

    }

    @Override
    public void onBackPressed() {
        // The parent call finishes the activity; the transition is then replaced with a
        // left-entering animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_in_right);
    }

    @Override
    public void onDestroy() {
        // Stopping the countdown here keeps onFinish and its EndQuiz request from running against
        // a destroyed activity.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Splits a second count into hours, minutes and seconds. Whole days are subtracted from the
     * hours but not printed, so 3725 gives "1 : 2 : 5" and 90000 gives "1 : 0 : 0".
     */
    public static String calculateTime(long seconds) {
        int days = (int) TimeUnit.SECONDS.toDays(seconds);
        long hours = TimeUnit.SECONDS.toHours(seconds) - (days * 24);
        long minutes = TimeUnit.SECONDS.toMinutes(seconds) - (TimeUnit.SECONDS.toHours(seconds) * 60);
        // toSeconds on SECONDS returns the input unchanged, so this is the remainder after whole
        // minutes.
        long second = TimeUnit.SECONDS.toSeconds(seconds) - (TimeUnit.SECONDS.toMinutes(seconds) * 60);
        return hours + " : " + minutes + " : " + second;


    }


    //Call question service
    public void CallService() {
        // Cleared first so a stale answer is not shown while the request is pending.
        answerEdit.setText("");
        CBTNursesWebService mCBTNursesWebService = RetrofitClientInstance.createCBTService(CBTNursesWebService.class);
        // Uses the QuizId extra from the launching Intent and the stored UserId, defaulting to
        // empty; the "" + prefix turns a null extra into the text "null".
        Call<getQuizInput> getQuizCall = mCBTNursesWebService.getLegacyTestQuestion("" + getIntent().getStringExtra("QuizId"), "" + Prefs.getString("UserId", ""));
        getQuizCall.enqueue(new Callback<getQuizInput>() {
            @Override
            public void onResponse(@NonNull Call<getQuizInput> call, @NonNull Response<getQuizInput> response) {
                // A non-2xx HTTP reply is wrapped in an HttpException and routed to onFailure, so
                // all transport and HTTP errors end in the same toast.
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Each field is stored as text; the "" + prefix makes a null getter result
                        // the string "null" instead of null.
                        QuizId = "" + response.body().getQuizId();
                        Log.v("XXXX", "QuizId:getQues: " + QuizId);
                        QuestionId = "" + response.body().getQuestionId();
                        CorrectAns = "" + response.body().getCorrectAnswer();
                        LastAnsId = "" + response.body().getLastAnsId();

                        questionText.setText("" + response.body().getQuestion().trim());
                        // The image URL is loaded into imgQuestion, with the placeholder drawable
                        // shown until it arrives.
                        Glide.with(getApplicationContext()).load(response.body().getQuestionImage()).placeholder(R.drawable.placeholder_1).into(imgQuestion);
                        Picasso.get().load(response.body().getQuestionImage()).placeholder(R.drawable.placeholder_1).into(imgQuestion);
                        headingText.setText("" + response.body().getQuizTitle());
                        // Shows position as serial number and total joined by a bar, for example
                        // "3|20".
                        numberText.setText(response.body().getsNo() + "|" + response.body().getTotalCount());

                        Answer = answerEdit.getText().toString();

                        // When the server marks this as the last question the quiz is ended at
                        // once, with the loader already dismissed, and Next is hidden.
                        if (response.body().getLast()) {
                            if (isOnline(QuizInputActivity.this)) {
                                EndQuiz();
                            }
                            imgNext.setVisibility(View.GONE);
                        } else {
                            imgNext.setVisibility(View.VISIBLE);
                        }

                        // An empty LastAnsId means there is nothing to step back to, so Previous
                        // is hidden; a null value here would throw.
                        if (response.body().getLastAnsId().length() != 0) {
                            imgPrevious.setVisibility(View.VISIBLE);
                        } else {
                            imgPrevious.setVisibility(View.GONE);
                        }


                    } else {
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // response.message() is the HTTP status text, not a message from the body,
                        // and the screen is then closed.
                        Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(@NonNull Call<getQuizInput> call, @NonNull Throwable t) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Log.v("XXX", "" + t.getMessage());
                showToast("" + t.getMessage());
            }
        });
    }

    //end Quiz
    public void EndQuiz() {
        CBTNursesWebService mCBTNursesWebService = RetrofitClientInstance.createCBTService(CBTNursesWebService.class);
        // Ends the quiz identified by the current QuizId field, so it relies on an earlier
        // question response having set it.
        Call<RespEndLegacyQuiz> endQuizCall = mCBTNursesWebService.endQuizW("" + QuizId, "" + Prefs.getString("UserId", ""));
        endQuizCall.enqueue(new Callback<RespEndLegacyQuiz>() {
            @Override
            public void onResponse(@NonNull Call<RespEndLegacyQuiz> call, @NonNull Response<RespEndLegacyQuiz> response) {
                if (response.isSuccessful()) {
                    // Only a true status opens the result screen; a false status just removes the
                    // loader and leaves the user on the question.
                    if (response.body().getStatus()) {
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        showToast("" + response.body().getMessage());
                        // The result screen receives the same QuizId plus type "a", and this
                        // activity finishes so back does not return to a closed quiz.
                        startActivity(new Intent(QuizInputActivity.this, QuizLegacyResultActivity.class).putExtra("QuizId", "" + QuizId).putExtra("type", "a"));
                        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_in_left);
                        finish();
                    } else {
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(@NonNull Call<RespEndLegacyQuiz> call, @NonNull Throwable t) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Log.v("XXX", "" + t.getMessage());
                showToast("" + t.getMessage());
            }
        });

    }

    //Next Question
    public void NextQuestion(String ansId) {
        CBTNursesWebService mCBTNursesWebService = RetrofitClientInstance.createCBTService(CBTNursesWebService.class);
        // Sends the user, quiz, question, the stored correct answer and the typed text; the ansId
        // parameter is not part of the request.
        Call<LegacySubmitQuestion> submitCall = mCBTNursesWebService.submitQuestionW("" + Prefs.getString("UserId", ""), "" + QuizId, "" + QuestionId, "" + CorrectAns, "" + answerEdit.getText().toString());
        submitCall.enqueue(new Callback<LegacySubmitQuestion>() {
            @Override
            public void onResponse(@NonNull Call<LegacySubmitQuestion> call, @NonNull Response<LegacySubmitQuestion> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        QuizId = "" + response.body().getQuizId();
                        QuestionId = "" + response.body().getQuestionId();
                        CorrectAns = "" + response.body().getCorrect_answer();
                        LastAnsId = "" + response.body().getLastAnsId();

                        // Fills the box with the answer the server has on record for the new
                        // question, so revisiting an answered question shows it.
                        answerEdit.setText(response.body().getSelectedAns());
                        questionText.setText("" + response.body().getQuestion().trim());

                        Glide.with(getApplicationContext()).load(response.body().getQuestion_image()).placeholder(R.drawable.placeholder_1).into(imgQuestion);

                        headingText.setText("" + response.body().getQuizTitle());
                        numberText.setText(response.body().getSNo() + "|" + response.body().getTotalCount());

                        // Copies the quiz id into the static ResetQuizId field of MockExamActivity
                        // so that screen can read it later.
                        MockExamActivity.ResetQuizId = ""+response.body().getQuizId();

                        // Same end-of-quiz rule as CallService: a last-question reply triggers
                        // EndQuiz and hides Next.
                        if (response.body().getIsLast()) {
                            if (isOnline(QuizInputActivity.this)) {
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
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(@NonNull Call<LegacySubmitQuestion> call, @NonNull Throwable t) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Log.v("XXX", "" + t.getMessage());
                showToast("" + t.getMessage());
            }
        });
    }


    public void PreviousQuestion() {
        // Cleared before the request so the old question's answer is not shown against the
        // previous question.
        answerEdit.setText("");
        CBTNursesWebService mCBTNursesWebService = RetrofitClientInstance.createCBTService(CBTNursesWebService.class);
        // The server finds the earlier question from LastAnsId; each reply supplies a new
        // LastAnsId, so repeated presses keep moving back.
        Call<LegacySubmitQuestion> backCall = mCBTNursesWebService.backQuestionW("" + LastAnsId, "" + Prefs.getString("UserId", ""), "" + QuizId);
        backCall.enqueue(new Callback<LegacySubmitQuestion>() {
            @Override
            public void onResponse(@NonNull Call<LegacySubmitQuestion> call, @NonNull Response<LegacySubmitQuestion> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        QuizId = "" + response.body().getQuizId();
                        QuestionId = "" + response.body().getQuestionId();
                        CorrectAns = "" + response.body().getCorrect_answer();
                        LastAnsId = "" + response.body().getLastAnsId();

                        questionText.setText("" + response.body().getQuestion().trim());
                        // This value is overwritten two lines below by the selected answer, so
                        // only that later setText decides what stays visible.
                        answerEdit.setText("" + response.body().getAns1());
                        Glide.with(getApplicationContext()).load(response.body().getQuestion_image())
                                .placeholder(R.drawable.placeholder_1).into(imgQuestion);
                        headingText.setText("" + response.body().getQuizTitle());
                        numberText.setText(response.body().getSNo() + "|" + response.body().getTotalCount());
                        // Leaves the box empty when the stored selected answer is an empty string.
                        answerEdit.setText(!response.body().getSelectedAns().isEmpty() ? response.body().getSelectedAns() : "");
                        // Answer records what was shown, not what the user later types.
                        Answer = answerEdit.getText().toString();

                        if (response.body().getIsLast()) {
                            if (isOnline(QuizInputActivity.this)) {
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
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(@NonNull Call<LegacySubmitQuestion> call, @NonNull Throwable t) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Log.v("XXX", "" + t.getMessage());
                showToast("" + t.getMessage());
            }
        });
    }

    //ResetQuizAPI

    public void ResetQuiz() {
        CBTNursesWebService mCBTNursesWebService = RetrofitClientInstance.createCBTService(CBTNursesWebService.class);
        // Resets the quiz named by the current QuizId for the stored user.
        Call<ForgotPassResp> resetCall = mCBTNursesWebService.resetQuizW("" + Prefs.getString("UserId", ""), "" + QuizId);
        resetCall.enqueue(new Callback<ForgotPassResp>() {
            @Override
            public void onResponse(@NonNull Call<ForgotPassResp> call, @NonNull Response<ForgotPassResp> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        showToast("" + response.body().getMessage());
                        // Broadcasts the "EndQuiz" action, so any receiver registered for that
                        // action can react before this screen finishes.
                        Intent intent = new Intent();
                        intent.setAction("EndQuiz");
                        sendBroadcast(intent);
                        finish();
                    } else {
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    onFailure(call, new HttpException(response));
                }
            }

            // Same error path as the other requests: remove the loader, log and show the exception
            // message.
            @Override
            public void onFailure(@NonNull Call<ForgotPassResp> call, @NonNull Throwable t) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Log.v("XXX", "" + t.getMessage());
                showToast("" + t.getMessage());
            }
        });
    }

}
