/*
 * Lets a user ask for a password reset by email. A tap on submit runs checkValidation; that method
 * shows the loader and then calls CallService, which posts the trimmed email through the Retrofit
 * service. Each callback path dismisses the loader and shows the server's or the error's message
 * as a toast. Only a successful response whose status is true closes the screen, so a rejected
 * address leaves the form open for another try.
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

import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.custom.BaseActivity;
import com.tormevex.cbtnurses.webservice.CBTNursesWebService;
import com.tormevex.cbtnurses.webservice.RetrofitClientInstance;
import com.tormevex.cbtnurses.webservice.responsepojo.ForgotPassResp;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Sends the entered email to forgotpassword. The screen closes when the server accepts it.
 */
public class ForgotPasswordActivity extends BaseActivity {

    private EditText edtEmail;
    private TextView txtSubmit;
    private ImageView imgBack;
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_forgot_password);

        // One loader dialog is built here and reused for every request. It is not cancelable, so
        // it stays up until a callback dismisses it, and the user cannot fire a second request
        // meanwhile.
        dialog = new Dialog(this, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        edtEmail = findViewById(R.id.edtEmail);
        txtSubmit = findViewById(R.id.txtSubmit);
        imgBack = findViewById(R.id.imgBack);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                checkValidation();
            }
        });
    }

    /**
     * The checks run in order: empty, then email format, then connectivity. Only the first failing
     * check shows a toast. Text is trimmed first, so an entry of "   " counts as empty, not as
     * invalid.
     */
    public void checkValidation() {
        if (edtEmail.getText().toString().trim().length() == 0) {
            showToast("Please Enter Email Address");
        } else if (!isEmailValid(edtEmail.getText().toString().trim())) {
            showToast("Email is Invalid");
        } else if (!isOnline(this)) {
            showToast("Please Check Your Internet Connection.");
        } else {
            // The loader is shown here rather than in CallService, so anything else that calls
            // CallService directly gets no loader.
            dialog.show();
            CallService();
        }
    }

    /**
     * The email is read again from the field when the request is built. Retrofit on Android
     * delivers enqueue callbacks on the main thread, which is why they can touch the dialog and
     * show toasts directly.
     */
    public void CallService() {
        CBTNursesWebService apiService = RetrofitClientInstance.createService(CBTNursesWebService.class);
        Call<ForgotPassResp> call = apiService.forgotPassword(edtEmail.getText().toString().trim());
        call.enqueue(new Callback<ForgotPassResp>() {
            @Override
            public void onResponse(Call<ForgotPassResp> call, Response<ForgotPassResp> response) {
                // A non-2xx status is wrapped in HttpException and passed to onFailure. A server
                // error such as 500 therefore takes the same dismiss, log and toast path as a
                // network failure.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                dialog.dismiss();
                Log.v("XXX", "" + response.body().getMessage());
                showToast("" + response.body().getMessage());
                // A status of false only shows the message and keeps the screen, so the user can
                // correct the address.
                if (response.body().getStatus()) {
                    finish();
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

    /**
     * Plays the reverse of the forward slide when leaving, so the screen slides back out to the
     * right.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_in_right);
    }
}
