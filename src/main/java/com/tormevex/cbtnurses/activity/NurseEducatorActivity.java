/*
 * Lists the support questions the stored user has asked and lets them send a new one with a
 * subject and message. CallService loads the list by UserId into a fresh NurseEducatorAdapter.
 * submitSupport posts the new question; on success it clears both fields and calls CallService.
 * The send handler and the initial load show the loader. A successful submit leaves the loader for
 * CallService's callback to dismiss, so it stays visible until the refreshed list is in place.
 */
package com.tormevex.cbtnurses.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.adapter.NurseEducatorAdapter;
import com.tormevex.cbtnurses.custom.BaseActivity;
import com.tormevex.cbtnurses.webservice.CBTNursesWebService;
import com.tormevex.cbtnurses.webservice.RetrofitClientInstance;
import com.tormevex.cbtnurses.webservice.responsepojo.ForgotPassResp;
import com.tormevex.cbtnurses.webservice.responsepojo.GetSupportResp;
import com.pixplicity.easyprefs.library.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The user's questions to the nurse educators, and a form to ask a new one.
 */
public class NurseEducatorActivity extends BaseActivity {

    private ImageView imgBack;
    private RecyclerView rvEducator;
    private EditText edtSubject, edtMessage;
    private TextView txtSend;
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_nurse_educator);

        dialog = new Dialog(this, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        imgBack = findViewById(R.id.imgBack);
        rvEducator = findViewById(R.id.rvEducator);
        edtSubject = findViewById(R.id.edtSubject);
        edtMessage = findViewById(R.id.edtMessage);
        txtSend = findViewById(R.id.txtSend);
        rvEducator.setLayoutManager(new LinearLayoutManager(this));

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txtSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                // Subject is checked before message, and connectivity last. Only the first failing
                // check shows a toast, and whitespace-only text counts as empty.
                if (edtSubject.getText().toString().trim().length() == 0) {
                    showToast("Please Enter Subject");
                } else if (edtMessage.getText().toString().trim().length() == 0) {
                    showToast("Please Enter Message");
                } else if (!isOnline(NurseEducatorActivity.this)) {
                    showToast("Please Check Your Internet Connection.");
                } else {
                    dialog.show();
                    submitSupport();
                }
            }
        });

        if (isOnline(this)) {
            dialog.show();
            CallService();
        } else {
            showToast("Please Check Your Internet Connection.");
        }
    }

    public void CallService() {
        CBTNursesWebService apiService = RetrofitClientInstance.createService(CBTNursesWebService.class);
        // The list is keyed by the stored UserId, or by "" when none is saved.
        apiService.getSupport(Prefs.getString("UserId", "")).enqueue(new Callback<GetSupportResp>() {
            @Override
            public void onResponse(Call<GetSupportResp> call, Response<GetSupportResp> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                dialog.dismiss();
                if (response.body().getStatus()) {
                    // A new adapter is set on each load, so the refreshed list replaces the old
                    // one entirely.
                    rvEducator.setAdapter(new NurseEducatorAdapter(NurseEducatorActivity.this, response.body().getResult()));
                } else {
                    // A status of false is only logged; the list keeps whatever it showed before.
                    Log.v("XXX", "" + response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<GetSupportResp> call, Throwable t) {
                dialog.dismiss();
                Log.v("XXX", "" + t.getMessage());
                showToast("" + t.getMessage());
            }
        });
    }

    public void submitSupport() {
        CBTNursesWebService apiService = RetrofitClientInstance.createService(CBTNursesWebService.class);
        // The service takes user id, then message, then subject; the subject field is passed last.
        apiService.submitSupport(Prefs.getString("UserId", ""), edtMessage.getText().toString().trim(),
                edtSubject.getText().toString().trim()).enqueue(new Callback<ForgotPassResp>() {
            @Override
            public void onResponse(Call<ForgotPassResp> call, Response<ForgotPassResp> response) {
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // The server's message is toasted whatever the status, before the branch below
                // decides whether to reload.
                showToast("" + response.body().getMessage());
                // Success clears both fields and reloads. The loader shown by the send click stays
                // up until CallService's callback dismisses it.
                if (response.body().getStatus()) {
                    edtSubject.setText("");
                    edtMessage.setText("");
                    CallService();
                } else {
                    // Without a reload, this branch must dismiss the loader itself.
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ForgotPassResp> call, Throwable t) {
                dialog.dismiss();
                Log.v("XXX", "" + t.getMessage());
                showToast("" + t.getMessage());
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_in_right);
    }
}
