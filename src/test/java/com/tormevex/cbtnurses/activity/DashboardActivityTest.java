/*
 * Opens the dashboard as an already logged-in user by writing UserId, country_code and Mobile to
 * Prefs before the activity starts. It walks every bottom-navigation tab and checks which fragment
 * fills fragment_container. It ends with the back-press dialog: the negative button keeps the
 * dashboard running and the positive button finishes it.
 */
package com.tormevex.cbtnurses.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pixplicity.easyprefs.library.Prefs;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.TestSupport;
import com.tormevex.cbtnurses.fragment.HomeFragment;
import com.tormevex.cbtnurses.fragment.LeaderBoardFragment;
import com.tormevex.cbtnurses.fragment.ProfileFragment;
import com.tormevex.cbtnurses.fragment.ReferFragment;
import com.tormevex.cbtnurses.fragment.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    @Test
    public void tabsSwitchAndBackAsksBeforeLeaving() {
        TestSupport.backend();
        // These values must be in Prefs before open() creates the activity, so that the first
        // screen is the home tab rather than a login.
        Prefs.putString("UserId", "1");
        Prefs.putString("country_code", "+44");
        Prefs.putString("Mobile", "7700900123");
        DashboardActivity dash = TestSupport.open(DashboardActivity.class, null);
        assertTrue(dash.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);

        // tabs and shown are parallel arrays, where tabs[i] must put an instance of shown[i] in
        // the container. Home comes last, so the loop also proves a return to the first tab works.
        int[] tabs = {R.id.navigation_leaderboard, R.id.navigation_profile, R.id.navigation_refer,
                R.id.navigation_setting, R.id.navigation_home};
        Class<?>[] shown = {LeaderBoardFragment.class, ProfileFragment.class, ReferFragment.class,
                SettingFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            dash.bottomNavigation.setSelectedItemId(tabs[i]);
            // Fragment transactions run later on the main looper, so the looper is idled before
            // the container is read; without this the previous fragment would still be found.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shown[i].isInstance(dash.getSupportFragmentManager().findFragmentById(R.id.fragment_container)));
        }

        dash.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Cancelling must leave the activity running. The next back press below then needs a new
        // dialog, which is why the newest dialog is fetched again.
        TestSupport.click(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(dash.isFinishing());

        dash.onBackPressed();
        TestSupport.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(dash.isFinishing());
    }
}
