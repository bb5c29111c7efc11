/*
 * Shared base for screens: a short toast on this activity, a connectivity probe, a keyboard
 * dismiss for a given view and a static email check. The helpers share no state. isOnline reads
 * the system service from whatever Context it is handed rather than from this activity, so it also
 * works from a fragment or service.
 */
package com.tormevex.cbtnurses.custom;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shared helpers of the app's screens: toasts, the network check, closing the keyboard and the
 * email check.
 */
public class BaseActivity extends AppCompatActivity {

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * A network that is still connecting counts as online. Any exception during the lookup counts
     * as offline.
     */
    public boolean isOnline(Context context) {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            return info != null && info.isConnectedOrConnecting();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void hideKeyboard(View view) {
        // The token comes from the view's window, so the view must be attached for the keyboard to
        // close; a null view or missing service does nothing.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Static so callers need no activity instance; the whole string must match the platform's
     * email pattern, not just contain an address.
     */
    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
