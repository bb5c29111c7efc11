/*
 * Hosts the main screen: a bottom navigation bar whose selections swap fragments into one
 * container, starting with the home fragment. Initialization registers a receiver for the "Logout"
 * broadcast, which finishes the activity, and onDestroy unregisters it, so the two calls must stay
 * paired. It also tags crash reports with the stored email. Back presses open a confirmation
 * dialog instead of leaving directly.
 */
package com.tormevex.cbtnurses.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.custom.BaseActivity;
import com.tormevex.cbtnurses.fragment.HomeFragment;
import com.tormevex.cbtnurses.fragment.LeaderBoardFragment;
import com.tormevex.cbtnurses.fragment.ProfileFragment;
import com.tormevex.cbtnurses.fragment.ReferFragment;
import com.tormevex.cbtnurses.fragment.SettingFragment;
import com.pixplicity.easyprefs.library.Prefs;

public class DashboardActivity extends BaseActivity {

    public BottomNavigationView bottomNavigation;
    public Fragment currentFragment;
    private LogoutReceiver logoutReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dashboard);

        Initialization();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(logoutReceiver);
    }

    public void Initialization() {
        logoutReceiver = new LogoutReceiver();
        IntentFilter intentFilter = new IntentFilter("Logout");
        registerReceiver(logoutReceiver, intentFilter);

        bottomNavigation = findViewById(R.id.navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // The home fragment is loaded directly here; selecting the home tab later builds a fresh
        // instance rather than reusing this one.
        currentFragment = new HomeFragment(DashboardActivity.this);
        loadFragment(currentFragment);

        // Attaches the saved email, or an empty string when none is stored, as a custom key on
        // Crashlytics reports.
        FirebaseCrashlytics.getInstance().setCustomKey("email", Prefs.getString("Email", ""));
    }

    public final class LogoutReceiver extends BroadcastReceiver {
        private LogoutReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "Logout" action finishes the activity, matching the single action the
            // filter above registers.
            if (intent.getAction().equals("Logout")) finish();
        }
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Every tab builds a new fragment instance, so no fragment state survives switching
            // tabs, and currentFragment always holds the one last loaded. Returning true lets the
            // bar mark the item as selected; returning false for an unknown id leaves the
            // selection unchanged.
            switch (item.getItemId()) {
                case R.id.navigation_home:

                    currentFragment = new HomeFragment(DashboardActivity.this);
                    loadFragment(currentFragment);
                    return true;
                case R.id.navigation_leaderboard:

                    currentFragment = new LeaderBoardFragment(DashboardActivity.this);
                    loadFragment(currentFragment);
                    return true;
                case R.id.navigation_profile:

                    currentFragment = new ProfileFragment(DashboardActivity.this);
                    loadFragment(currentFragment);
                    return true;
                case R.id.navigation_refer:

                    currentFragment = new ReferFragment();
                    loadFragment(currentFragment);
                    return true;
                case R.id.navigation_setting:

                    currentFragment = new SettingFragment(DashboardActivity.this);
                    loadFragment(currentFragment);
                    return true;
            }

            return false;
        }
    };

    private void loadFragment(Fragment fragment) {
        // load fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment is in the container before adding the new one, so only
        // one tab's fragment is attached at a time.
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Yes finishes the activity and No only closes the dialog. Because the dialog is not
        // cancelable, outside taps and back presses cannot dismiss it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set dialog message
        alertDialogBuilder
                .setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog dialog = alertDialogBuilder.create();
        if (!isFinishing()) {
            dialog.show();
        }
    }
}
