/*
 * Runs the login screen, which checks the entered email and password, posts them with the stored
 * push token and device id to the login web service, and on success saves the returned profile in
 * Prefs and opens the dashboard. onCreate sets the layout and then calls Initialization, which
 * builds the loader dialog, wires the click handlers and the email filter, and starts fetching the
 * push token. When the token arrives it is stored and setUniqueIDTask fetches the advertising id
 * in the background. CallService reads both values back from Prefs, so a login sent before they
 * are stored carries empty strings for them. A "Finish" broadcast closes the screen.
 */
package com.tormevex.cbtnurses.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.custom.AppConstants;
import com.tormevex.cbtnurses.custom.BaseActivity;
import com.tormevex.cbtnurses.webservice.CBTNursesWebService;
import com.tormevex.cbtnurses.webservice.RetrofitClientInstance;
import com.tormevex.cbtnurses.webservice.responsepojo.LoginResp;
import com.pixplicity.easyprefs.library.Prefs;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class Login2Activity extends BaseActivity {

    private TextView txtForgotpassword;
    private TextView txtLogin;
    /**
     * Modal loader shown by checkValidation just before CallService; each response and failure
     * path dismisses it.
     */
    private Dialog dialog;
    private TextView txtsignup;
    private EditText edtEmail;
    private EditText edtPassword;
    /**
     * Kept as a field because onDestroy must unregister the same instance that Initialization
     * registered.
     */
    private FinishReceiver finishReceiver;

    private LinearLayout linear;

    /**
     * Sends the trimmed email and password with the push token and unique_id from Prefs;
     * Prefs.getString falls back to "" when a key is not stored yet. The callback runs later,
     * after this method has returned.
     */
    public void CallService() {
        Log.v("XX",""+edtEmail.getText().toString());
        CBTNursesWebService apiService =
                RetrofitClientInstance.createService(CBTNursesWebService.class);
        Call<LoginResp> call = apiService.
                login(""+edtEmail.getText().toString().trim(),""+edtPassword.getText().toString().trim(),""+ Prefs.getString(AppConstants.fcm_token,""),"android",""+Prefs.getString("unique_id",""));
        call.enqueue(new Callback<LoginResp>() {
            @Override
            public void onResponse(Call<LoginResp> call, Response<LoginResp> response) {
                // Non-2xx replies go through onFailure with an HttpException, so they share its
                // dismiss-and-toast handling.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // A 2xx reply can still be a refused login; the body's status flag decides which
                // path runs.
                if (response.body().getStatus()) {
                    Log.v("XXX",""+response.body().getMessage());
                    dialog.dismiss();
                    // Profile fields are saved under these keys for later screens; the "" + prefix
                    // turns a null field into the text "null" rather than throwing.
                    Prefs.putString("Email",""+response.body().getResult().getEmail());
                    Prefs.putString("Name",""+response.body().getResult().getAccountName());
                    Prefs.putString("country_code",""+response.body().getResult().getCountry_code());
                    Prefs.putString("Mobile",""+response.body().getResult().getPhone());
                    Prefs.putString("Education",""+response.body().getResult().getQualification());
                    Prefs.putString("Country",""+response.body().getResult().getCountryName());
                    Prefs.putString("Profile",""+response.body().getResult().getProfile());
                    Prefs.putString("UserId",""+response.body().getResult().getId());
                    startActivity(new Intent(Login2Activity.this, DashboardActivity.class));
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_in_left);
                    // Finishing here removes the login screen from the back stack, so Back from
                    // the dashboard does not return to it.
                    finish();
                } else {
                    dialog.dismiss();
                    Log.v("XXX",""+response.body().getMessage());
                    showToast(""+response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<LoginResp> call, Throwable t) {
                dialog.dismiss();
                Log.v("XXX",""+t.getMessage());
                showToast(""+t.getMessage());
            }
        });
    }
    /**
     * Must run after setContentView, since every findViewById below needs the inflated layout.
     */
    public void Initialization() {

        finishReceiver = new FinishReceiver();
        registerReceiver(finishReceiver, new IntentFilter("Finish"));

        dialog = new Dialog(this, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside touches cannot close the loader; only the login callbacks
        // dismiss it.
        dialog.setCancelable(false);

        txtForgotpassword = findViewById(R.id.txtForgotpassword);
        txtLogin = findViewById(R.id.txtLogin);
        txtsignup = findViewById(R.id.txtsignup);
        edtEmail = findViewById(R.id.edtEmail);
        edtPassword = findViewById(R.id.edtPassword);

        // Runs asynchronously and is bound to this activity; only after a token is stored does the
        // advertising id lookup start.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                         Prefs.putString(AppConstants.fcm_token,instanceIdResult.getToken());
                        Log.v("fcm_token",instanceIdResult.getToken());
                        setUniqueIDTask();
                    }
                });

        txtForgotpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
                startActivity(new Intent(Login2Activity.this, ForgotPasswordActivity.class));
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_in_left);

            }
        });
        txtLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
                checkValidation();
            }
        });


        txtsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(view);
                startActivity(new Intent(Login2Activity.this, SignupActivity.class));
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_in_left);

            }
        });


        // Only ASCII characters are accepted in the email field
        edtEmail.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                // A deletion arrives as an empty source, e.g. backspace, and is passed through
                // unchanged.
                if (src.equals("")) { // for backspace
                    return src;
                }
                // Accepts input only if every character is in 0x00–0x7F: typing "a" or pasting
                // "abc" is kept, while "é" or a paste containing one non-ASCII character returns
                // "" and drops the whole insertion.
                if (src.toString().matches("[\\x00-\\x7F]+")) {
                    return src;
                }
                return "";
            }
        }
        });

    }

    /**
     * Checks run in order and stop at the first failure, showing one toast and focusing the
     * offending field; the request is sent only when all pass.
     */
    public void checkValidation() {
        if (edtEmail.getText().toString().trim().length() == 0) {
            showToast("Please Enter Email Address");
            edtEmail.getParent().requestChildFocus(edtEmail, edtEmail);
        } else if (edtEmail.getText().toString().trim().length() > 0 && !isEmailValid(edtEmail.getText().toString().trim())) {
            showToast("Email is Invalid");
            edtEmail.getParent().requestChildFocus(edtEmail, edtEmail);
        } else if (edtPassword.getText().toString().trim().length() == 0) {
            showToast("Please Enter Password");
            edtPassword.getParent().requestChildFocus(edtPassword, edtPassword);
        } else if (edtPassword.getText().toString().length() < 4) {
            showToast("Please Enter Valid Password");
            edtPassword.getParent().requestChildFocus(edtPassword, edtPassword);
        } else if (!isOnline(this)) {
            showToast("Please Check Your Internet Connection.");
        } else {
            // The loader is shown before the call so the non-cancelable dialog blocks further taps
            // until a callback dismisses it.
            dialog.show();
            CallService();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_in_right);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login2);

        linear = findViewById(R.id.linear);

        // On API levels 24, 25 and 26 the window is flagged hardware-accelerated and the root
        // layout drawn with a software layer; on every other level the window background is set to
        // the splash drawable instead.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 || Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            linear.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            Log.i("TAG", "aaa");
        }
        else
        {
            getWindow().setBackgroundDrawableResource(R.drawable.splash);
        }

        Initialization();
    }

    /**
     * Lets other screens close this one by sending a broadcast with the action "Finish"; the
     * private constructor means only this activity creates it.
     */
    public final class FinishReceiver extends BroadcastReceiver {

        private FinishReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            // The filter already limits delivery to "Finish", so this check repeats the filter's
            // condition.
            if (intent.getAction().equals("Finish")) {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in Initialization; this runs after super.onDestroy.
        unregisterReceiver(finishReceiver);

    }

    /**
     * Fetches the advertising id only when no unique_id is stored yet, so once a non-null id is
     * saved later calls do nothing.
     */
    public void setUniqueIDTask() {
        if(Prefs.getString("unique_id","").isEmpty())
        {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected String doInBackground(Void... params) {
                    // Runs off the main thread because AdvertisingIdClient.getAdvertisingIdInfo
                    // blocks and cannot be called on the main thread.
                    return fetchAdvertisingId();
                }

                @Override
                protected void onPostExecute(String advertisingId) {
                    Log.i("XX","DEVICE_ID Access token retrieved:" + advertisingId);
                    // onPostExecute runs on the main thread, so the toast can be shown directly
                    // here.
                    if(advertisingId!=null) {

                        Prefs.putString("unique_id", advertisingId);
                    }
                    else
                    {
                        Toast.makeText(Login2Activity.this, "Device ID not found", Toast.LENGTH_LONG).show();
                    }
                }

                // Starts with "" and keeps it when the lookup throws one of the caught exceptions,
                // since idInfo then stays null; otherwise returns the id from the result.
                String fetchAdvertisingId() {
                    String advertisingId = "";
                    AdvertisingIdClient.Info idInfo = null;
                    try {
                        idInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                    } catch (IOException | GooglePlayServicesRepairableException
                            | GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    }
                    if (idInfo != null) {
                        advertisingId = idInfo.getId();
                        Log.d("DEVICE_ID", advertisingId);
                    }
                    return advertisingId;
                }
            }.execute();
        }
    }

}
