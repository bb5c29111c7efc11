/*
 * Runs a timed, server-driven quiz screen that shows one multiple-choice question at a time and
 * moves through the quiz with network calls. Initialization wires the views, starts the countdown
 * and fetches the first question through CallService. NextQuestion, PreviousQuestion and the
 * flag-list callback each load another question. Every load overwrites the shared fields QuizId,
 * QuestionId, CorrectAns, LastAnsId and Answer, and the next request reads them, so calls must
 * follow one another. The quiz ends through EndQuiz (by user, timer or a last question) or through
 * ResetQuiz, and both finish the activity.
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
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.adapter.FlagAdapter;
import com.tormevex.cbtnurses.custom.BaseActivity;
import com.tormevex.cbtnurses.fragment.FlagListFragment;
import com.tormevex.cbtnurses.webservice.CBTNursesWebService;
import com.tormevex.cbtnurses.webservice.RetrofitClientInstance;
import com.tormevex.cbtnurses.webservice.responsepojo.ForgotPassResp;
import com.tormevex.cbtnurses.webservice.responsepojo.LegacySubmitQuestion;
import com.tormevex.cbtnurses.webservice.responsepojo.RespEndLegacyQuiz;
import com.tormevex.cbtnurses.webservice.responsepojo.getQuizInput;
import com.pixplicity.easyprefs.library.Prefs;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Also receives flag selections back from the flag list through onFlagReturnClicked, which turns
 * the chosen id into a backward jump.
 */
public class PartBQuizActivity extends BaseActivity implements FlagAdapter.OnFlagReturnListener {
    private ImageView imgPrevious, imgNext;
    private ImageView imgBack, imgEndTest, imgReset;
    private ImageView imgFlag, imgFlagList;
    private RadioGroup rdGroup;
    private TextView txtQuestion, txtTime, txtNumber, txtHeading;
    private RadioButton rdbtnOne, rdbtnTwo, rdbtnThree, rdbtnFour;
    /**
     * Per-question state taken from the last successful response and sent back in the next
     * request; Answer holds "1" to "4" or an empty string when no option is chosen.
     */
    private String Answer= "", QuizId= "", QuestionId= "", CorrectAns= "", LastAnsId= "";
    /**
     * Full-screen loader built in Initialization; it is shown before every request and dismissed
     * on every callback path, success or failure.
     */
    private Dialog dialog;
    private String time;
    private CountDownTimer timer;
    /**
     * Milliseconds left on the countdown, refreshed only when the displayed whole second changes,
     * so it can lag the real value by up to a second.
     */
    public long remainingMillis;
    private boolean isTimerRunning=false;

    /**
     * Must run after setContentView, since every findViewById here needs the inflated layout;
     * onCreate keeps that order.
     */
    private void Initialization() {
        dialog = new Dialog(this, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        // The transparent window background leaves only the loader layout visible. Because the
        // dialog cannot be cancelled, touches on the screen are blocked while a request is in
        // flight.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
        // The flag controls are hidden at start, and nothing here shows them again, so their
        // listeners only fire if the views are made visible elsewhere.
        imgFlag.setVisibility(View.GONE);
        imgFlagList.setVisibility(View.GONE);

        // The "timer" extra is the quiz length in whole seconds as a string. A missing or
        // non-numeric value makes Long.parseLong throw and stops the screen from starting.
        time = getIntent().getStringExtra("timer");

        // Kept in a one-element array so the anonymous timer can change it; a plain local captured
        // by an inner class would have to stay effectively final.
        final int[] lastSecond = {0};
        // Ticks every 100 ms, but the label is redrawn only when the rounded second changes. For
        // example, with 600 seconds the first tick near 599 950 ms rounds to 600, which differs
        // from the starting 0, and shows "0 : 10 : 0".
        timer = new CountDownTimer(Long.parseLong(time) * 1000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                isTimerRunning=true;
                    float sec = (float) millisUntilFinished / 1000;
                    // Math.round means a tick at 59 400 ms shows 59 and one at 59 600 ms shows 60,
                    // so the label changes near the half-second mark.
                    if (Math.round(sec) != lastSecond[0]) {
                        lastSecond[0] = Math.round(sec);
                        txtTime.setText(calculateTime(lastSecond[0]) + "");
                        remainingMillis = millisUntilFinished;
                        Log.i("TAG", "milliesecond :->" + remainingMillis);
                    }
            }

            @Override
            public void onFinish() {
                isTimerRunning=false;
                txtTime.setText("0" + " Seconds Left");
                if (isOnline(PartBQuizActivity.this)){
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    EndQuiz();
                }else {
                    showToast("Please Check Your Internet Connection.");
                }


            }
        }.start();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Ending early needs a connection and a confirmation. Only the positive button starts
        // EndQuiz, and the loader is shown first so the screen stays blocked until the result
        // screen opens.
        imgEndTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnline(PartBQuizActivity.this)){
                    AlertDialog.Builder builder = new AlertDialog.Builder(PartBQuizActivity.this);
                    builder.setMessage("Are you sure you want to exit Exam ?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // The outer dialog field is qualified with the activity name
                                    // because the click parameter of the same name hides it here.
                                    if (!PartBQuizActivity.this.dialog.isShowing()) {
                                        PartBQuizActivity.this.dialog.show();
                                    }
                                    EndQuiz();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                }else {
                    showToast("Please Check Your Internet Connection.");
                }

            }
        });

        // Reset follows the same confirm-then-request pattern as ending, but calls ResetQuiz,
        // which broadcasts and finishes instead of opening results.
        imgReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnline(PartBQuizActivity.this)){
                    AlertDialog.Builder builder = new AlertDialog.Builder(PartBQuizActivity.this);
                    builder.setMessage("Are you sure you want to rest Exam ?")
                            .setCancelable(false)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if (!PartBQuizActivity.this.dialog.isShowing()) {
                                        PartBQuizActivity.this.dialog.show();
                                    }
                                    ResetQuiz();
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                }else {
                    showToast("Please Check Your Internet Connection.");
                }

            }
        });

        // Next sends the current Answer for the current question; the response brings the
        // following question.
        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOnline(PartBQuizActivity.this)){
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    NextQuestion();
                }else {
                    showToast("Please Check Your Internet Connection.");
                }

            }
        });

        imgPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOnline(PartBQuizActivity.this)){
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    PreviousQuestion();
                }else {
                    showToast("Please Check Your Internet Connection.");
                }

            }
        });

        // Runs the same submit-and-load path as the next arrow.
        imgFlag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOnline(PartBQuizActivity.this)){
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    NextQuestion();
                }else {
                    showToast("Please Check Your Internet Connection.");
                }

            }
        });

        // Opens the flag list for the current QuizId over the quiz and puts it on the back stack,
        // so back or onFlagReturnClicked removes it again.
        imgFlagList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragmentContainerView, FlagListFragment.newInstance(QuizId))
                        .addToBackStack(null)
                        .commit();
            }
        });

        // Answer is set only through these click listeners. Programmatic setChecked and clearCheck
        // do not fire onClick, so restoring a saved choice from a response does not go through
        // them.
        rdbtnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Answer = "1";
            }
        });

        rdbtnTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Answer = "2";
            }
        });

        rdbtnThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Answer = "3";
            }
        });

        rdbtnFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Answer = "4";
            }
        });


        // First load of the quiz. If the device is offline here, no question is fetched and the
        // screen stays empty apart from the toast.
        if (isOnline(this)){
            if (!dialog.isShowing()) {
                dialog.show();
            }
            CallService();
        }else {
            showToast("Please Check Your Internet Connection.");
        }





    }

    /**
     * Fetches the current question for the QuizId intent extra and the UserId stored in Prefs,
     * appending "" so a null value is sent as the text "null" instead of failing. On success it
     * seeds the shared state that NextQuestion, PreviousQuestion, EndQuiz and ResetQuiz rely on.
     */
    public void CallService() {
        // Clearing the radio group first means that if the server reports no saved choice, no
        // option from earlier stays checked.
        rdGroup.clearCheck();
        CBTNursesWebService api = RetrofitClientInstance.createCBTService(CBTNursesWebService.class);
        Call<getQuizInput> call = api.getLegacyTestQuestion(getIntent().getStringExtra("QuizId")+"",Prefs.getString("UserId","")+"");
        call.enqueue(new Callback<getQuizInput>() {
            @Override
            public void onResponse(Call<getQuizInput> call, Response<getQuizInput> response) {
                if (response.isSuccessful()){
                    if (response.body().getStatus()){
                        if (dialog != null && dialog.isShowing()) { dialog.dismiss(); }
                        // From here on QuizId comes from the server response, not the intent, and
                        // all later requests use this value.
                        QuizId = response.body().getQuizId() + "";
                        Log.v("XXXX", "QuizId:getQues: "+ QuizId);
                        QuestionId = response.body().getQuestionId() + "";
                        CorrectAns = response.body().getCorrect() + "";
                        LastAnsId = response.body().getLastAnsId() + "";
                        txtQuestion.setText(response.body().getQuestion().trim() + "");
                        rdbtnOne.setText("" + response.body().getAns1());
                        rdbtnTwo.setText("" + response.body().getAns2());
                        rdbtnThree.setText("" + response.body().getAns3());
                        rdbtnFour.setText("" + response.body().getAns4());
                        txtHeading.setText("" + response.body().getQuizTitle());
                        // Shows position over total, for example a serial number of 3 and a total
                        // count of 50 display as "3|50".
                        txtNumber.setText(response.body().getsNo() + "" + "|" + "" + response.body().getTotalCount());

                        // Restores the answer the server remembers for this question. A value
                        // other than "1" to "4" leaves every option unchecked but keeps that value
                        // in Answer.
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

                        // When the server marks this question as last, the quiz is ended straight
                        // away after it is drawn, and the next arrow is hidden so no further
                        // submit can start.
                        if (response.body().getLast()){
                            if (isOnline(PartBQuizActivity.this)){
                                EndQuiz();
                            }
                            imgNext.setVisibility(View.GONE);
                        }else {
                            imgNext.setVisibility(View.VISIBLE);
                        }
                        // An empty LastAnsId means there is no earlier answered question, so the
                        // back arrow is hidden. Otherwise its value is the id PreviousQuestion
                        // sends.
                        if (response.body().getLastAnsId().length() != 0) {
                            imgPrevious.setVisibility(View.VISIBLE);
                        } else {
                            imgPrevious.setVisibility(View.GONE);
                        }

                    }else {
                        if (dialog != null && dialog.isShowing()) { dialog.dismiss(); }
                        Toast.makeText(getApplicationContext(), response.message(), Toast.LENGTH_SHORT).show();
                        PartBQuizActivity.this.onBackPressed();
                    }
                }else {
                    // Non-2xx replies are wrapped in HttpException and passed to onFailure, so
                    // they get the same loader dismissal and toast as network errors.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<getQuizInput> call, Throwable t) {
                if (dialog != null && dialog.isShowing()) { dialog.dismiss(); }
                Log.v("XXX",t.getMessage()+"");
                showToast(t.getMessage()+"");
            }
        });
    }

    /**
     * Closes the quiz for the current QuizId and user. On success it opens the result screen with
     * that QuizId and type "b", then finishes this activity so back does not return to the
     * finished quiz.
     */
    public void EndQuiz(){
        CBTNursesWebService api = RetrofitClientInstance.createCBTService(CBTNursesWebService.class);
        Call<RespEndLegacyQuiz> call = api.endQuizW(QuizId+"", Prefs.getString("UserId","")+"");
        call.enqueue(new Callback<RespEndLegacyQuiz>() {
            @Override
            public void onResponse(Call<RespEndLegacyQuiz> call, Response<RespEndLegacyQuiz> response) {
                if (response.isSuccessful()){
                    if (response.body().getStatus()){
                        if (dialog != null && dialog.isShowing()) { dialog.dismiss(); }
                        showToast(response.body().getMessage()+"");
                        startActivity(new Intent(PartBQuizActivity.this, QuizLegacyResultActivity.class)
                                .putExtra("QuizId",QuizId+"")
                                .putExtra("type","b"));
                        overridePendingTransition(R.anim.enter_from_right,R.anim.exit_in_left);
                        // Finishing leads to onDestroy, which cancels the countdown, so onFinish
                        // cannot call EndQuiz a second time.
                        finish();
                    }else {
                        if (dialog != null && dialog.isShowing()) { dialog.dismiss(); }
                    }
                }else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<RespEndLegacyQuiz> call, Throwable t) {
                if (dialog != null && dialog.isShowing()) { dialog.dismiss(); }
                Log.v("XXX",t.getMessage()+"");
                showToast(t.getMessage()+"");
            }
        });
    }

    /**
     * Submits the current answer together with QuizId, QuestionId and CorrectAns, and the response
     * carries the next question. The fields are read when the request is built, so they must still
     * belong to the displayed question.
     */
    public void NextQuestion() {
        // clearCheck does not run the option click listeners, so Answer still holds the choice
        // being submitted on the next line.
        rdGroup.clearCheck();
        CBTNursesWebService api = RetrofitClientInstance.createCBTService(CBTNursesWebService.class);
        Call<LegacySubmitQuestion> call = api.submitQuestionW(Prefs.getString("UserId","")+"",QuizId+"",QuestionId+"",CorrectAns+"",Answer+"");
        call.enqueue(new Callback<LegacySubmitQuestion>() {
            @Override
            public void onResponse(Call<LegacySubmitQuestion> call, Response<LegacySubmitQuestion> response) {
                if (response.isSuccessful()){
                    if (response.body().getStatus()){
                        if (dialog != null && dialog.isShowing()) { dialog.dismiss(); }
                        QuizId = response.body().getQuizId() + "";
                        QuestionId = response.body().getQuestionId() + "";
                        CorrectAns = response.body().getCorrect() + "";
                        LastAnsId = response.body().getLastAnsId() + "";
                        txtQuestion.setText(response.body().getQuestion().trim() + "");
                        rdbtnOne.setText("" + response.body().getAns1());
                        rdbtnTwo.setText("" + response.body().getAns2());
                        rdbtnThree.setText("" + response.body().getAns3());
                        rdbtnFour.setText("" + response.body().getAns4());
                        txtHeading.setText("" + response.body().getQuizTitle());
                        txtNumber.setText(response.body().getSNo() + "" + "|" + "" + response.body().getTotalCount());

                        Answer = response.body().getSelectedAns();
                        if (response.body().getSelectedAns().equals("1")) {
                            rdbtnOne.setChecked(true);
                        } else if (response.body().getSelectedAns().equals("2")) {
                            rdbtnTwo.setChecked(true);
                        } else if (response.body().getSelectedAns().equals("3")) {
                            rdbtnThree.setChecked(true);
                        } else if (response.body().getSelectedAns().equals("4")) {
                            rdbtnFour.setChecked(true);
                        }else{
                            rdbtnOne.setChecked(false);
                            rdbtnTwo.setChecked(false);
                            rdbtnThree.setChecked(false);
                            rdbtnFour.setChecked(false);
                            Answer = "";
                        }

                        if (response.body().getIsLast()){
                            if (isOnline(PartBQuizActivity.this)){
                                EndQuiz();
                            }
                            imgNext.setVisibility(View.GONE);
                        }else {
                            imgNext.setVisibility(View.VISIBLE);
                        }
                        if (response.body().getLastAnsId().length() != 0) {
                            imgPrevious.setVisibility(View.VISIBLE);
                        } else {
                            imgPrevious.setVisibility(View.GONE);
                        }

                    }else {
                        if (dialog != null && dialog.isShowing()) { dialog.dismiss(); }
                    }
                }else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<LegacySubmitQuestion> call, Throwable t) {
                if (dialog != null && dialog.isShowing()) { dialog.dismiss(); }
                Log.v("XXX",t.getMessage()+"");
                showToast(t.getMessage()+"");
            }
        });
    }

    /**
     * Loads the question whose answer id is in LastAnsId, which is the previous one after a normal
     * load, or any flagged question when onFlagReturnClicked has just set it. Nothing is
     * submitted, so an unsent choice on the current question is dropped.
     */
    public void PreviousQuestion() {
        rdGroup.clearCheck();
        CBTNursesWebService api = RetrofitClientInstance.createCBTService(CBTNursesWebService.class);
        Call<LegacySubmitQuestion> call = api.backQuestionW(LastAnsId+"",Prefs.getString("UserId","")+"",QuizId+"");
        call.enqueue(new Callback<LegacySubmitQuestion>() {
            @Override
            public void onResponse(Call<LegacySubmitQuestion> call, Response<LegacySubmitQuestion> response) {
                if (response.isSuccessful()){
                    if (response.body().getStatus()){
                        if (dialog != null && dialog.isShowing()) { dialog.dismiss(); }
                        QuizId = response.body().getQuizId() + "";
                        QuestionId = response.body().getQuestionId() + "";
                        CorrectAns = response.body().getCorrect() + "";
                        LastAnsId = response.body().getLastAnsId() + "";
                        txtQuestion.setText(response.body().getQuestion().trim() + "");
                        rdbtnOne.setText("" + response.body().getAns1());
                        rdbtnTwo.setText("" + response.body().getAns2());
                        rdbtnThree.setText("" + response.body().getAns3());
                        rdbtnFour.setText("" + response.body().getAns4());
                        txtHeading.setText("" + response.body().getQuizTitle());
                        txtNumber.setText(response.body().getSNo() + "" + "|" + "" + response.body().getTotalCount());
                        // Copies the quiz id from this response into a static field of
                        // MockExamActivity, where other screens can read it.
                        MockExamActivity.ResetQuizId = response.body().getQuizId();
                        Answer = response.body().getSelectedAns();
                        if (response.body().getSelectedAns().equals("1")) {
                            rdbtnOne.setChecked(true);
                        } else if (response.body().getSelectedAns().equals("2")) {
                            rdbtnTwo.setChecked(true);
                        } else if (response.body().getSelectedAns().equals("3")) {
                            rdbtnThree.setChecked(true);
                        } else if (response.body().getSelectedAns().equals("4")) {
                            rdbtnFour.setChecked(true);
                        }else {
                            rdbtnOne.setChecked(false);
                            rdbtnTwo.setChecked(false);
                            rdbtnThree.setChecked(false);
                            rdbtnFour.setChecked(false);
                            Answer = "";
                        }

                        // A jump that lands on the question marked last also ends the quiz, just
                        // like a forward load.
                        if (response.body().getIsLast()){
                            if (isOnline(PartBQuizActivity.this)){
                                EndQuiz();
                            }
                            imgNext.setVisibility(View.GONE);
                        }else {
                            imgNext.setVisibility(View.VISIBLE);
                        }
                        if (response.body().getLastAnsId().length() != 0) {
                            imgPrevious.setVisibility(View.VISIBLE);
                        } else {
                            imgPrevious.setVisibility(View.GONE);
                        }

                    }else {
                        if (dialog != null && dialog.isShowing()) { dialog.dismiss(); }
                    }
                }else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<LegacySubmitQuestion> call, Throwable t) {
                if (dialog != null && dialog.isShowing()) { dialog.dismiss(); }
                Log.v("XXX",t.getMessage()+"");
                showToast(t.getMessage()+"");
            }
        });

    }

    /**
     * Asks the server to reset this user's attempt at QuizId. On success it broadcasts the action
     * "EndQuiz" to any registered receivers and finishes without opening the result screen.
     */
    public void ResetQuiz(){
        CBTNursesWebService api = RetrofitClientInstance.createCBTService(CBTNursesWebService.class);
        Call<ForgotPassResp> call = api.resetQuizW(Prefs.getString("UserId","")+"",QuizId+"");
        call.enqueue(new Callback<ForgotPassResp>() {
            @Override
            public void onResponse(Call<ForgotPassResp> call, Response<ForgotPassResp> response) {
                if (response.isSuccessful()){
                    if (response.body().getStatus()){
                        if (dialog != null && dialog.isShowing()) { dialog.dismiss(); }
                        showToast(response.body().getMessage()+"");

                            Intent intent=new Intent();
                            intent.setAction("EndQuiz");
                            sendBroadcast(intent);
                            finish();

                    }else {
                        if (dialog != null && dialog.isShowing()) { dialog.dismiss(); }
                    }
                }else {
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<ForgotPassResp> call, Throwable t) {
                if (dialog != null && dialog.isShowing()) { dialog.dismiss(); }
                Log.v("XXX",t.getMessage()+"");
                showToast(t.getMessage()+"");
            }
        });
    }


    /**
     * Adds the reverse slide animation to every back action. When the flag list is on the back
     * stack, super pops that fragment instead of closing the quiz.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_from_left,R.anim.exit_in_right);
    }

    /**
     * The no-title feature has to be requested before setContentView, and Initialization has to
     * come after it because it looks views up in the layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_quiz);
        Initialization();
    }

    /**
     * Turns a second count into "hours : minutes : seconds" without zero padding. For example,
     * 3725 gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, so "1 : 2 : 5". The day
     * count is only subtracted from the hours, so hours stay in 0–23 and whole days never appear;
     * 90 000 seconds prints "1 : 0 : 0".
     */
    public static String calculateTime(long seconds) {
        int day = (int) TimeUnit.SECONDS.toDays(seconds);
        long hours = TimeUnit.SECONDS.toHours(seconds)
                - (day * 24);
        long minute = TimeUnit.SECONDS.toMinutes(seconds)
                - (TimeUnit.SECONDS.toHours(seconds) * 60);
        long second = TimeUnit.SECONDS.toSeconds(seconds)
                - (TimeUnit.SECONDS.toMinutes(seconds) * 60);

        return hours + " : " + minute + " : " + second;
    }

    @Override
    public void onFlagReturnClicked(String ID) {
        Fragment fragment = getSupportFragmentManager().getFragments().get(0);
        if (fragment instanceof FlagListFragment){
            onBackPressed();
            // Must be set before PreviousQuestion runs, because that method reads LastAnsId when
            // it builds the request.
            LastAnsId = ID+"";
            if (isOnline(PartBQuizActivity.this)){
                dialog.show();
                PreviousQuestion();
            }else {
                showToast("Please Check Your Internet Connection.");
            }

        }
    }

    /**
     * Cancelling the countdown stops onTick and onFinish from touching views or calling EndQuiz
     * after the activity is gone.
     */
    @Override
    public void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
