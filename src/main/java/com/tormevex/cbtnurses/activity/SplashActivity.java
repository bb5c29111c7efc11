/*
 * Shows a full-screen splash view, initialises Firebase and turns on Crashlytics collection, then
 * waits a fixed three seconds before routing onward. It opens the login screen when no user id is
 * stored in Prefs and the dashboard otherwise. The next screen starts in a new task that clears
 * the existing one, and the splash finishes itself so Back cannot return to it.
 */
package com.tormevex.cbtnurses.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tormevex.cbtnurses.R;
import com.pixplicity.easyprefs.library.Prefs;

public class SplashActivity extends AppCompatActivity {

    public LinearLayout splashLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView; the platform rejects
        // feature requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        splashLayout = findViewById(R.id.linear);

        // On API levels 24, 25 and 26 only, the window is flagged as hardware accelerated while
        // the splash layout itself draws in a software layer.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

            splashLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        }

        FirebaseApp.initializeApp(this);

        // Enable Crashlytics crash reporting
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        // After the splash delay, open the login screen or the dashboard depending on the stored user
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Intent mainIntent = null;

                // An empty stored UserId, which is also the default when the key was never
                // written, is treated as no logged-in user.
                if (Prefs.getString("UserId", "").length() == 0) {
                    mainIntent = new Intent(getApplicationContext(), Login2Activity.class);
                } else {
                    mainIntent = new Intent(getApplicationContext(), DashboardActivity.class);
                }

                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(mainIntent);
                // The custom slide animation replaces the default transition into the activity
                // just started.
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_in_left);
                finish();

            }
        }, 3000);
    }
}
