/*
 * Lets a signed-in user change the password by entering the current one, a new one and a
 * confirmation. Initialization builds a blocking loader dialog, binds the fields and installs an
 * input filter on each password field. Tapping the submit text validates the fields in a fixed
 * order; when all checks pass and the device is online, it shows the loader and sends the change
 * request. Every response path dismisses the loader. A true status closes the screen, while a
 * false status or an error leaves the user on it with a message.
 */
package com.tormevex.cbtnurses.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.custom.BaseActivity;
import com.tormevex.cbtnurses.webservice.CBTNursesWebService;
import com.tormevex.cbtnurses.webservice.RetrofitClientInstance;
import com.tormevex.cbtnurses.webservice.responsepojo.ForgotPassResp;
import com.pixplicity.easyprefs.library.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class ChangePasswordActivity extends BaseActivity {

    private LinearLayout linear;
    private EditText edtNewPassword, edtCurrentpass, confirmPassword;
    private ImageView imgBack;
    private TextView txtLogin;
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_change_password);

        linear = findViewById(R.id.linear);

        final int sdk = Build.VERSION.SDK_INT;
        // On API levels 24, 25 and 26 the window gets the hardware-accelerated flag and the root
        // layout a software layer. Every other version instead gets the splash drawable as the
        // window background.
        if (sdk == Build.VERSION_CODES.N || sdk == Build.VERSION_CODES.N_MR1 || sdk == Build.VERSION_CODES.O) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            linear.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            Log.i("TAG", "aaa");
        } else {
            getWindow().setBackgroundDrawableResource(R.drawable.splash);
        }
        Initialization();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_in_right);
    }

    public void Initialization() {
        // The loader is not cancelable, so the user cannot dismiss it while a request is in
        // flight; only the callbacks close it.
        dialog = new Dialog(ChangePasswordActivity.this, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        edtCurrentpass = findViewById(R.id.edtCurrentpass);
        edtNewPassword = findViewById(R.id.edtNewPassword);
        confirmPassword = findViewById(R.id.confirmPassword);
        imgBack = findViewById(R.id.imgBack);
        txtLogin = findViewById(R.id.txtLogin);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        confirmPassword.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                if (source.equals("")) { // for backspace
                    return source;
                }
                // keeps only non-whitespace characters of pure ASCII input
                if (source.toString().matches("[\\x00-\\x7F]+")) {
                    String filtered = "";
                    for (int i = start; i < end; i++) {
                        char currentChar = source.charAt(i);
                        if (!Character.isWhitespace(currentChar)) {
                            filtered += currentChar;
                        }
                    }

                    return filtered;
                } else {
                    // An insertion containing any non-ASCII character is dropped entirely. Typing
                    // or pasting "aé" inserts nothing, while pasting "a b" inserts "ab".
                    return "";
                }
            }
        }} );

        // Same rule as the confirmation field: deletions pass through, pure ASCII input loses its
        // whitespace, and anything else is rejected.
        edtCurrentpass.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                if (source.equals("")) { // for backspace
                    return source;
                }
                if (source.toString().matches("[\\x00-\\x7F]+")) {
                    String filtered = "";
                    for (int i = start; i < end; i++) {
                        char currentChar = source.charAt(i);
                        if (!Character.isWhitespace(currentChar)) {
                            filtered += currentChar;
                        }
                    }

                    return filtered;
                } else {
                    return "";
                }
            }
        }} );

        // The new password gets the identical filter, so none of the three fields accepts spaces,
        // typed or pasted.
        edtNewPassword.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                if (source.equals("")) { // for backspace
                    return source;
                }
                if (source.toString().matches("[\\x00-\\x7F]+")) {
                    String filtered = "";
                    for (int i = start; i < end; i++) {
                        char currentChar = source.charAt(i);
                        if (!Character.isWhitespace(currentChar)) {
                            filtered += currentChar;
                        }
                    }

                    return filtered;
                } else {
                    return "";
                }
            }
        }} );


        txtLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                checkValidation();
            }
        });
    }

    /**
     * Stops at the first failing check, shows one toast for it, and focuses the offending field
     * where there is one. The order is: current password present; new password present and at
     * least 4 characters; confirmation present and at least 4 characters; then new password and
     * confirmation equal after trimming. For example, a new password "abc" has length 3 and fails
     * the length check, so the confirmation is never examined.
     */
    public void checkValidation() {
        if (edtCurrentpass.getText().toString().trim().length() == 0)
        {
            showToast("Please Enter Current Password");
            edtCurrentpass.getParent().requestChildFocus(edtCurrentpass, edtCurrentpass);
        }
        else if (edtNewPassword.getText().toString().trim().length() == 0)
        {
            showToast("Please Enter New Password");
            edtNewPassword.getParent().requestChildFocus(edtNewPassword, edtNewPassword);
        }
        else if (edtNewPassword.getText().toString().length() < 4)
        {
            showToast("Please Enter Minimum 4 Digit Password");
            edtNewPassword.getParent().requestChildFocus(edtNewPassword, edtNewPassword);
        }
        else if (confirmPassword.getText().toString().trim().length() == 0)
        {
            showToast("Please Enter Confirm Password");
            confirmPassword.getParent().requestChildFocus(confirmPassword, confirmPassword);
        }
        else if (confirmPassword.getText().toString().length() < 4)
        {
            showToast("Please Enter Minimum 4 Digit Password");
            confirmPassword.getParent().requestChildFocus(confirmPassword, confirmPassword);
        }
        else if (!edtNewPassword.getText().toString().trim().equals( confirmPassword.getText().toString().trim()))
        {
            showToast("New Password & Confirm Password doesn't match.");
        } else {
            // Connectivity is checked before the loader is shown, so an offline attempt only shows
            // a toast and sends no request.
            if (isOnline(ChangePasswordActivity.this)) {
                dialog.show();
                CallService();
            } else {
                showToast("Please Check Your Internet Connection.");
            }
        }
    }

    public void CallService()
    {
        CBTNursesWebService apiService = RetrofitClientInstance.createService(CBTNursesWebService.class);
        // The arguments go in this order: user id from preferences, new password, current
        // password. The user id falls back to an empty string when none is stored.
        Call<ForgotPassResp> call = apiService.changepassword(""+Prefs.getString("UserId",""), ""+edtNewPassword.getText().toString().trim(), ""+edtCurrentpass.getText().toString().trim());
        call.enqueue(new Callback<ForgotPassResp>() {
            @Override
            public void onResponse(Call<ForgotPassResp> call, Response<ForgotPassResp> response) {
                // Non-2xx replies are routed through onFailure with an HttpException, so they
                // share its dismiss-and-toast handling.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // A successful HTTP reply can still carry a false status. Both branches dismiss
                // the loader and show the server message, but only a true status finishes the
                // activity.
                if(response.body().getStatus())
                {
                    Log.v("XXX", "" + response.body().getMessage());
                    dialog.dismiss();
                    showToast(""+response.body().getMessage());
                    finish();
                }
                else
                {
                    dialog.dismiss();
                    Log.v("XXX", "" + response.body().getMessage());
                    showToast(""+response.body().getMessage());
                }

            }

            @Override
            public void onFailure(Call<ForgotPassResp> call, Throwable t) {
                dialog.dismiss();
                Log.v("XXX", "" + t.getMessage());
                showToast(""+t.getMessage());
            }

        });
    }
}
