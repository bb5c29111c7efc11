/*
 * Registers a new account. Initialization builds the loader and wires the views; a tap on sign up
 * runs checkValidation, which shows the loader and calls CallService. On a true status the
 * returned profile is written to Prefs, the "Finish" broadcast goes out, the dashboard starts and
 * this screen finishes. A false status or an error only dismisses the loader and shows a message.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.custom.AppConstants;
import com.tormevex.cbtnurses.custom.BaseActivity;
import com.tormevex.cbtnurses.webservice.CBTNursesWebService;
import com.tormevex.cbtnurses.webservice.RetrofitClientInstance;
import com.tormevex.cbtnurses.webservice.responsepojo.RegisterResp;
import com.pixplicity.easyprefs.library.Prefs;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Sign-up screen. On success the user is stored as Login2Activity stores it, the login screen is
 * closed through the "Finish" broadcast and the dashboard opens.
 */
public class SignupActivity extends BaseActivity {

    private EditText edtName, edtEmail, edtPassword, edtMobile, edtCountry;
    private RadioButton rbBsc, rbDiploma;
    private CountryCodePicker ccp;
    private TextView txtSignup;
    private ImageView imgBack;
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_signup);
        // Must run after setContentView, since every findViewById in it needs the inflated layout.
        Initialization();
    }

    public void Initialization() {
        dialog = new Dialog(this, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        edtName = findViewById(R.id.edtName);
        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);
        edtMobile = findViewById(R.id.edtMobile);
        edtCountry = findViewById(R.id.edtCountry);
        rbBsc = findViewById(R.id.rbBsc);
        rbDiploma = findViewById(R.id.rbDiploma);
        ccp = findViewById(R.id.ccp);
        txtSignup = findViewById(R.id.txtSignup);
        imgBack = findViewById(R.id.imgBack);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txtSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(v);
                checkValidation();
            }
        });
    }

    /**
     * Checks run in order and only the first failing one shows a message.
     */
    public void checkValidation() {
        if (edtName.getText().toString().trim().length() == 0) {
            showToast("Please Enter Name");
            // Asks the field's parent to treat it as the focused child, which in a scrolling
            // parent brings the offending field into view. Each failing check below does the same
            // for its own field.
            edtName.getParent().requestChildFocus(edtName, edtName);
        } else if (edtEmail.getText().toString().trim().length() == 0) {
            showToast("Please Enter Email Address");
            edtEmail.getParent().requestChildFocus(edtEmail, edtEmail);
        } else if (!isEmailValid(edtEmail.getText().toString().trim())) {
            showToast("Email is Invalid");
            edtEmail.getParent().requestChildFocus(edtEmail, edtEmail);
        } else if (edtPassword.getText().toString().trim().length() == 0) {
            showToast("Please Enter Password");
            edtPassword.getParent().requestChildFocus(edtPassword, edtPassword);
        } else if (edtPassword.getText().toString().length() < 4) {
            showToast("Please Enter Valid Password");
            edtPassword.getParent().requestChildFocus(edtPassword, edtPassword);
        } else if (edtMobile.getText().toString().trim().length() == 0) {
            showToast("Please Enter Mobile No.");
            edtMobile.getParent().requestChildFocus(edtMobile, edtMobile);
        } else if (edtMobile.getText().toString().trim().length() < 8) {
            showToast("Please Enter Valid Mobile No.");
            edtMobile.getParent().requestChildFocus(edtMobile, edtMobile);
        } else if (!rbBsc.isChecked() && !rbDiploma.isChecked()) {
            showToast("Please Select Qualification");
        } else if (edtCountry.getText().toString().trim().length() == 0) {
            showToast("Please Enter Country");
            edtCountry.getParent().requestChildFocus(edtCountry, edtCountry);
        } else if (!isOnline(this)) {
            showToast("Please Check Your Internet Connection.");
        } else {
            dialog.show();
            CallService();
        }
    }

    public void CallService() {
        CBTNursesWebService apiService = RetrofitClientInstance.createService(CBTNursesWebService.class);
        // Arguments in the order the service takes them: name, email, password, "+" plus the
        // picker's code (a code of "91" becomes "+91"), mobile, qualification, country, the stored
        // FCM token, the fixed platform "android" and the stored unique_id. The token and
        // unique_id fall back to "" when absent.
        Call<RegisterResp> call = apiService.register(
                edtName.getText().toString().trim(),
                edtEmail.getText().toString().trim(),
                edtPassword.getText().toString().trim(),
                "+" + ccp.getSelectedCountryCode(),
                edtMobile.getText().toString().trim(),
                rbBsc.isChecked() ? "Bsc" : "Diploma",
                edtCountry.getText().toString().trim(),
                "" + Prefs.getString(AppConstants.fcm_token, ""),
                "android",
                "" + Prefs.getString("unique_id", ""));
        call.enqueue(new Callback<RegisterResp>() {
            @Override
            public void onResponse(Call<RegisterResp> call, Response<RegisterResp> response) {
                // A non-2xx status is sent through onFailure as an HttpException, so it gets the
                // same dismiss-and-toast handling as a network error.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                dialog.dismiss();
                if (response.body().getStatus()) {
                    Log.v("XXX", "" + response.body().getMessage());
                    // Concatenating with "" turns a null field into the text "null" rather than
                    // storing nothing.
                    Prefs.putString("Email", "" + response.body().getResult().getEmail());
                    Prefs.putString("Name", "" + response.body().getResult().getAccountName());
                    Prefs.putString("country_code", "" + response.body().getResult().getCountry_code());
                    Prefs.putString("Mobile", "" + response.body().getResult().getPhone());
                    Prefs.putString("Education", "" + response.body().getResult().getQualification());
                    Prefs.putString("Country", "" + response.body().getResult().getCountryName());
                    Prefs.putString("Profile", "" + response.body().getResult().getProfile());
                    // UserId is the key that other screens, such as IntroduceActivity and
                    // NurseEducatorActivity, read to identify the user.
                    Prefs.putString("UserId", "" + response.body().getResult().getId());
                    // Closes the login screen waiting underneath.
                    sendBroadcast(new Intent("Finish"));
                    // Sent after the profile is stored, so the dashboard that opens next can read
                    // the saved values. This screen then finishes, which leaves the dashboard as
                    // the visible screen.
                    startActivity(new Intent(SignupActivity.this, DashboardActivity.class));
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_in_left);
                    finish();
                } else {
                    Log.v("XXX", "" + response.body().getMessage());
                    showToast("" + response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<RegisterResp> call, Throwable t) {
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
