/*
 * Shows the result of the quiz whose id is held in the static MockExamActivity.ResetQuizId, and
 * lets the user reset it. Initialization builds a loader dialog, binds eight text views and two
 * lists, wires the back and reset buttons and, when online, starts getQuizResult. That request
 * fills a short summary, a second set of totals with percentage, overall score and extra text, a
 * per-question list via QuizResultAdapter and a sub-section list via QuizResultSubSectionAdapter.
 * ResetQuiz sends the same user and quiz ids and, on success, broadcasts EndQuiz and finishes.
 * Both requests read the quiz id from that static field instead of the intent.
 */
package com.tormevex.cbtnurses.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.adapter.QuizResultAdapter;
import com.tormevex.cbtnurses.adapter.QuizResultSubSectionAdapter;
import com.tormevex.cbtnurses.custom.BaseActivity;
import com.tormevex.cbtnurses.webservice.CBTNursesWebService;
import com.tormevex.cbtnurses.webservice.RetrofitClientInstance;
import com.tormevex.cbtnurses.webservice.responsepojo.ForgotPassResp;
import com.tormevex.cbtnurses.webservice.responsepojo.GetResultResp;
import com.pixplicity.easyprefs.library.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class QuizResultActivity extends BaseActivity {
    private ImageView imgBack, imgReset;
    private Dialog dialog;
    public QuizResultAdapter resultAdapter;
    /**
     * Holds the second list's adapter; it stays null unless the reply carries a non-empty result
     * list.
     */
    public QuizResultSubSectionAdapter subSectionAdapter;
    private LinearLayoutManager layoutManager;
    public RecyclerView rvResult;

    /**
     * The fields ending in 2, together with txtOverall and txtOther, are filled with raw server
     * values and carry no label prefix.
     */
    private TextView txtTitle,txtTotalque,txtCorrectAns,txtTotalQuestions2,txtCorrectAns2,txtPercent2,txtOverall,txtOther;
    public RecyclerView rvResultSubSection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, since Android refuses window features once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_quiz_result);

        Initialization();

    }

    public void Initialization() {
        // Shared by the load and reset requests; being non-cancelable, it closes only through the
        // callbacks or onDestroy.
        dialog = new Dialog(this, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);


        imgBack = findViewById(R.id.imgBack);
        imgReset = findViewById(R.id.imgReset);
        txtTitle = findViewById(R.id.txtTitle);
        txtTotalque = findViewById(R.id.txtTotalque);
        txtCorrectAns = findViewById(R.id.txtCorrectAns);
        txtPercent2 = findViewById(R.id.txtPercent2);
        txtCorrectAns2 = findViewById(R.id.txtCorrectAns2);
        txtTotalQuestions2 = findViewById(R.id.txtTotalQuestions2);
        txtOverall = findViewById(R.id.txtOverall);
        txtOther = findViewById(R.id.txtOther);
        rvResult = findViewById(R.id.rvResult);
        rvResultSubSection = findViewById(R.id.rvResultSubSection);
        // Both lists need a layout manager before the callback sets their adapters, or
        // RecyclerView skips laying them out.
        setupRecyclerView();

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isOnline(QuizResultActivity.this)) {
                    // This avoids calling show a second time on a loader still visible from the
                    // initial load.
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    ResetQuiz();
                } else {
                    showToast("Please Check Your Internet Connection.");
                }
            }
        });

        // Offline, the screen stays at its layout defaults with only a toast, and this class never
        // retries the load.
        if (isOnline(this)) {
            if (!this.dialog.isShowing()) {
                this.dialog.show();
            }
            getQuizResult();
            // The return skips the offline toast below.
            return;
        }
        showToast("Please Check Your Internet Connection.");

    }
    /**
     * The quiz id comes from a static field of MockExamActivity, so whatever value it holds when
     * this runs is the quiz requested. Callbacks arrive on the main thread, so the views are set
     * directly.
     */
    public void getQuizResult() {
        Log.v("XXXX", "resetquizid: " + MockExamActivity.ResetQuizId);
        Log.v("XXXX", "userid: " + Prefs.getString("UserId", ""));

        // Uses createService with getResult, where the legacy screen uses createCBTService with
        // getResultW.
        RetrofitClientInstance.createService(CBTNursesWebService.class).getResult("" + Prefs.getString("UserId", ""), "" + MockExamActivity.ResetQuizId).enqueue(new Callback<GetResultResp>() {
            @Override
            public void onResponse(Call<GetResultResp> call, Response<GetResultResp> response) {
                if (response.isSuccessful()) {
                    GetResultResp getResultResp = response.body();
                    // On a false status the loader closes and the screen stays open with blank
                    // fields and no message, unlike the legacy screen, which leaves.
                    if (getResultResp.isStatus()) {
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }

                        // The padding spaces in the labels line up the two summary rows, e.g. a
                        // total of 20 shows as "Total Questions:           20".
                        txtTotalque.setText("Total Questions:           " + response.body().getTotalQuestions());
                        txtCorrectAns.setText("Total Correct Answers:   " + response.body().getTotalCurrect() );
                        // Prefixing "" turns a null title into the text "null" instead of passing
                        // null to setText.
                        txtTitle.setText(""+response.body().getTitle());
                        txtTotalQuestions2.setText(response.body().getTotalQuestions());
                        txtCorrectAns2.setText(response.body().getTotalCurrect());
                        txtPercent2.setText(response.body().getTotal_percentage());
                        txtOverall.setText(response.body().getOverall_score());
                        txtOther.setText(response.body().getOther_text());


                        // Each list gets an adapter only when its rows are non-empty, and each
                        // list is checked independently, so one can fill while the other stays
                        // empty.
                        if (response.body().getData_question() != null && (response.body().getData_question().size() > 0)) {


                            Log.v("XXX", "adapter set");
                            resultAdapter = new QuizResultAdapter(QuizResultActivity.this, response.body().getData_question());
                            rvResult.setAdapter(resultAdapter);
                        }

                        if (response.body().getResult() != null && (response.body().getResult().size() > 0)) {

                            Log.v("XXX", "adapter set");
                            // Unlike QuizResultAdapter, this adapter is given only the rows, with
                            // no Context.
                            subSectionAdapter = new QuizResultSubSectionAdapter(response.body().getResult());
                            rvResultSubSection.setAdapter(subSectionAdapter);
                        }


                    } else {
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }

                } else {
                    // Non-2xx replies reuse the failure path, whose toast shows the HTTP status.
                    onFailure(call, new HttpException(response));
                }

            }

            @Override
            public void onFailure(Call<GetResultResp> call, Throwable t) {
                // Also reached for non-2xx replies, via the HttpException built in onResponse.
                dialog.dismiss();
                Log.v("XXX", "" + t);
                showToast("" + t.getMessage());
            }
        });
    }

    /**
     * Runs only after the reset button has shown the loader. Success toasts the server message,
     * broadcasts EndQuiz and finishes; a false status only closes the loader.
     */
    public void ResetQuiz() {
        RetrofitClientInstance.createService(CBTNursesWebService.class).resetQuiz("" + Prefs.getString("UserId", ""), "" + MockExamActivity.ResetQuizId).enqueue(new Callback<ForgotPassResp>() {
            @Override
            public void onResponse(Call<ForgotPassResp> call, Response<ForgotPassResp> response) {
                if (response.isSuccessful()) {
                    ForgotPassResp resetResp = response.body();
                    if (resetResp.getStatus()) {
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        showToast("" + resetResp.getMessage());
                        Intent mIntent = new Intent();
                        // An implicit broadcast with no extras, delivered to any receiver
                        // registered for the "EndQuiz" action.
                        mIntent.setAction("EndQuiz");
                        sendBroadcast(mIntent);
                        // finish is called directly here, so the transition set in onBackPressed
                        // is not applied.
                        finish();
                    } else {
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                } else {
                    // A non-2xx reply is routed to onFailure, whose toast then shows the HTTP
                    // status.
                    onFailure(call, new HttpException(response));
                }
            }

            @Override
            public void onFailure(Call<ForgotPassResp> call, Throwable t) {
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                Log.v("XXX", "" + t);
                showToast("" + t.getMessage());
            }
        });
    }

    public void setupRecyclerView() {
        this.layoutManager = new LinearLayoutManager(this);
        this.rvResult.setHasFixedSize(true);
        this.rvResult.setLayoutManager(this.layoutManager);

        // Each RecyclerView needs its own LinearLayoutManager, because a layout manager can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        this.rvResultSubSection.setHasFixedSize(true);
        this.rvResultSubSection.setLayoutManager(mLayoutManager);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Placed after the call that finishes the activity so that it overrides the default exit
        // animation.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_in_right);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing a still-visible loader here keeps its window from leaking when the activity is
        // destroyed during a request.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }
}
