/*
 * Setting tab with three actions: open ChangePasswordActivity, delete the account after a
 * confirmation, and log out. Deletion sends the stored user id to the web service, and a true
 * status runs the same logout as the button. logout wipes all Prefs, starts Login2Activity and
 * sends the "Logout" broadcast, using the activity captured in onCreateView. Two activity
 * references are kept: parentActivity from the one-argument constructor, used only for the
 * change-password click, and activity from getActivity() for everything else.
 */
package com.tormevex.cbtnurses.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.activity.ChangePasswordActivity;
import com.tormevex.cbtnurses.activity.Login2Activity;
import com.tormevex.cbtnurses.webservice.CBTNursesWebService;
import com.tormevex.cbtnurses.webservice.RetrofitClientInstance;
import com.tormevex.cbtnurses.webservice.responsepojo.DeleteAccountResp;
import com.pixplicity.easyprefs.library.Prefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Setting tab: change password, delete account, log out.
 */
@SuppressLint("ValidFragment")
public class SettingFragment extends Fragment {

    public Activity parentActivity;
    public Activity activity;
    private Dialog dialog;

    public SettingFragment() {
    }

    /**
     * parentActivity is set only here; the no-argument constructor leaves it null, so the
     * change-password click needs the fragment built with this constructor.
     */
    public SettingFragment(Activity activity) {
        parentActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        activity = getActivity();
        dialog = new Dialog(activity, R.style.mytheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loader);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);

        TextView txtChangePassword = view.findViewById(R.id.txtChangePassword);
        TextView txtDeleteAccount = view.findViewById(R.id.txtDeleteAccount);
        TextView txtLogout = view.findViewById(R.id.txtLogout);

        txtChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentActivity.startActivity(new Intent(parentActivity, ChangePasswordActivity.class));
            }
        });
        txtDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes shows the loader and then calls deleteAccount, whose callbacks dismiss it;
                // No cancels only the confirmation.
                new AlertDialog.Builder(activity)
                        .setMessage("Are you sure you want to delete your account?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface d, int id) {
                                dialog.show();
                                deleteAccount();
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface d, int id) {
                                d.cancel();
                            }
                        })
                        .show();
            }
        });
        txtLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        return view;
    }

    public void deleteAccount() {
        CBTNursesWebService webService = RetrofitClientInstance.createService(CBTNursesWebService.class);
        webService.deleteAccount(Prefs.getString("UserId", "")).enqueue(new Callback<DeleteAccountResp>() {
            @Override
            public void onResponse(Call<DeleteAccountResp> call, Response<DeleteAccountResp> response) {
                // Non-2xx replies have no body, so they are wrapped in HttpException and sent to
                // onFailure, which dismisses the loader and shows the error.
                if (!response.isSuccessful()) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                dialog.dismiss();
                Toast.makeText(activity, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                // A false status shows the server's message and leaves the user signed in.
                if (response.body().getStatus()) {
                    logout();
                }
            }

            @Override
            public void onFailure(Call<DeleteAccountResp> call, Throwable t) {
                dialog.dismiss();
                Log.v("XXX", "" + t.getMessage());
                Toast.makeText(activity, "" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Clears the stored user, closes the dashboard through the "Logout" broadcast and opens login.
     */
    public void logout() {
        // Removes every key, UserId included, before login opens, so any screen reading Prefs
        // afterwards gets the defaults.
        Prefs.clear();
        activity.startActivity(new Intent(activity, Login2Activity.class));
        activity.sendBroadcast(new Intent("Logout"));
    }
}
