/*
 * Shows the stored result of one quiz, named by the QuizId intent extra, and lets the user reset
 * that quiz. Initialization builds a loader dialog, binds the views, wires the back and refresh
 * buttons and, when online, shows the loader and starts getQuizResult. That request sends the
 * saved UserId and QuizId, fills the title and two counters, and hands the result rows and the
 * type extra to QuizLegacyResultAdapter. ResetQuiz sends the same two values and, on success,
 * broadcasts an EndQuiz action and closes the screen. Each callback branch dismisses the shared
 * loader.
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
import com.tormevex.cbtnurses.adapter.QuizLegacyResultAdapter;
import com.tormevex.cbtnurses.custom.BaseActivity;
import com.tormevex.cbtnurses.webservice.CBTNursesWebService;
import com.tormevex.cbtnurses.webservice.RetrofitClientInstance;
import com.tormevex.cbtnurses.webservice.responsepojo.ForgotPassResp;
import com.tormevex.cbtnurses.webservice.responsepojo.GetResultLegacy;
import com.pixplicity.easyprefs.library.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class QuizLegacyResultActivity extends BaseActivity {
    public ImageView imgBack,imgRefresh;
    public RecyclerView rvExam;
    private Dialog dialog;
    /**
     * Runtime class name, used here only as the log tag for the type extra.
     */
    private String TAG = getClass().getName();
    public QuizLegacyResultAdapter adapter;
    private LinearLayoutManager layoutManager;
    public TextView txtTitle, txtTotalque, txtCorrectAns;
    /**
     * Both come from prefixing "" to the intent extras, so a missing extra arrives as the
     * four-character text "null" rather than a null reference.
     */
    public String type,QuizId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.quiz_legacy_result_activity);
        Initialization();
    }

    public void Initialization() {
        // One loader serves both the load and the reset requests; being non-cancelable, it is
        // closed only by the callbacks or by onDestroy.
        dialog = new Dialog(this, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        TextView txt_title = findViewById(R.id.txt_title);
        imgBack = findViewById(R.id.imgBack);
        imgRefresh = findViewById(R.id.imgRefresh);
        rvExam = findViewById(R.id.rvExam);
        txtTitle = findViewById(R.id.txtTitle);
        txtTotalque = findViewById(R.id.txtTotalque);
        txtCorrectAns = findViewById(R.id.txtCorrectAns);
        QuizId = "" + getIntent().getStringExtra("QuizId");
        type = "" + getIntent().getStringExtra("type");
        Log.i(TAG, "Type :->"+type);
        // The layout manager has to be attached before getQuizResult sets an adapter, or
        // RecyclerView skips layout and the list stays blank.
        setupRecyclerView();
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check keeps show from being called on a loader that is still
                // visible from the first load.
                if (isOnline(QuizLegacyResultActivity.this)) {
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                    ResetQuiz();
                } else {
                    showToast("Please Check Your Internet Connection.");
                }
            }
        });
        // Offline, only a toast is shown and the views keep their layout defaults; this class
        // never retries the load on its own.
        if (isOnline(this)) {
            if (!this.dialog.isShowing()) {
                this.dialog.show();
            }
            getQuizResult();
            return;
        }
        showToast("Please Check Your Internet Connection.");
    }
    /**
     * Retrofit delivers these callbacks on the main thread, so the views are updated directly
     * inside them.
     */
    public void getQuizResult() {
        // Logs the static MockExamActivity.ResetQuizId, although the request below sends QuizId
        // from the intent instead.
        Log.v("XXXX", "resetquizid: " + MockExamActivity.ResetQuizId);
        Log.v("XXXX", "userid: " + Prefs.getString("UserId", ""));

        // Uses createCBTService with getResultW, where QuizResultActivity uses createService with
        // getResult; an unset UserId preference is sent as the default "".
        RetrofitClientInstance.createCBTService(CBTNursesWebService.class).getResultW("" + Prefs.getString("UserId", ""), "" + QuizId).enqueue(new Callback<GetResultLegacy>() {
            @Override
            public void onResponse(Call<GetResultLegacy> call, Response<GetResultLegacy> response) {
                if (response.isSuccessful()) {
                    GetResultLegacy getResultResp = response.body();
                    // A false status does not leave an empty page: the branch below closes the
                    // loader and leaves the screen.
                    if (getResultResp.getStatus()) {
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }

                        txtTitle.setText(getResultResp.getTitle());
                        // Plain concatenation, so a total of 20 shows as "Total Questions :  20".
                        txtTotalque.setText("Total Questions :  "+getResultResp.getTotalQuestions());
                        txtCorrectAns.setText("Total Correct Answers :  "+getResultResp.getTotalCorrect());

                        // An adapter is created only for a non-empty list; with zero rows the
                        // RecyclerView keeps no adapter and shows nothing.
                        if (response.body().getResult() != null && (response.body().getResult().size() > 0)) {
                            Log.v("XXX", "adapter set");
                            // The type extra is forwarded unchanged to the adapter together with
                            // the rows.
                            adapter = new QuizLegacyResultAdapter(QuizLegacyResultActivity.this, response.body().getResult(),type);
                            rvExam.setAdapter(adapter);
                        }
                    } else {
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        // Leaving through onBackPressed also plays the slide-out transition.
                        onBackPressed();
                    }

                } else {
                    // Non-2xx replies reuse the failure path, whose toast shows the HTTP status.
                    onFailure(call, new HttpException(response));
                }

            }

            @Override
            public void onFailure(Call<GetResultLegacy> call, Throwable t) {
                // Also reached for non-2xx replies, through the HttpException built in onResponse.
                dialog.dismiss();
                Log.v("XXX", "" + t);
                showToast("" + t.getMessage());
            }
        });
    }
    /**
     * Runs only after the refresh button has shown the loader. On success it toasts the server
     * message, broadcasts EndQuiz and finishes; on a false status it just closes the loader and
     * stays.
     */
    public void ResetQuiz() {
        RetrofitClientInstance.createCBTService(CBTNursesWebService.class).resetQuizW("" + Prefs.getString("UserId", ""), "" + QuizId).enqueue(new Callback<ForgotPassResp>() {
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
                        // A bare action with no extras or target package, so any receiver
                        // registered for "EndQuiz" gets it.
                        mIntent.setAction("EndQuiz");
                        sendBroadcast(mIntent);
                        // finish is called directly, so the custom transition from onBackPressed
                        // is not applied on this path.
                        finish();
                    } else {
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                } else {
                    // As in the load request, a non-2xx reply becomes an HttpException and is
                    // handled by onFailure.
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
        // Declares that adapter changes do not alter the RecyclerView's own size, so it can skip
        // re-measuring itself.
        this.rvExam.setHasFixedSize(true);
        this.rvExam.setLayoutManager(this.layoutManager);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a loader that is still showing from leaking its window when the
        // activity is destroyed mid-request.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // The transition call has to follow the call that finishes the activity so that it
        // replaces the default exit animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_in_right);
    }
}
