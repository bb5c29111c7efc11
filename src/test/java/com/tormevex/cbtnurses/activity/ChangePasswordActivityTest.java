/*
 * Drives the change-password screen in Robolectric against the backend that TestSupport.backend()
 * prepares before each test. The first test reaches the screen from the dashboard's setting tab.
 * It then proves the change by logging in with the new password through the app's own Retrofit
 * service. The second test runs every field check, then a wrong current password and a failed
 * request. Both tests go through attempt, which types the three fields, clicks Change and reads
 * the toast the click leaves behind.
 */
package com.tormevex.cbtnurses.activity;

import static com.tormevex.cbtnurses.TestSupport.click;
import static com.tormevex.cbtnurses.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.pixplicity.easyprefs.library.Prefs;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.TestSupport;
import com.tormevex.cbtnurses.webservice.CBTNursesWebService;
import com.tormevex.cbtnurses.webservice.RetrofitClientInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    @Before
    public void startBackend() {
        TestSupport.backend();
    }

    @Test
    public void changesThePasswordFromTheSettingTab() throws Exception {
        // System.nanoTime() makes the address new on every run, so registering never collides with
        // an account made earlier. The change below succeeds only because "pass1234" is accepted
        // as the current password of a user registered this way.
        String email = "password" + System.nanoTime() + "@example.com";
        TestSupport.register("Ann Lee", email, "+44", "7700900456");
        DashboardActivity dashboard = TestSupport.logIn(email);
        dashboard.bottomNavigation.setSelectedItemId(R.id.navigation_setting);
        // The setting tab's views appear only after the tab switch, so the test waits for
        // txtChangePassword to exist before clicking it.
        TestSupport.waitUntil(() -> dashboard.findViewById(R.id.txtChangePassword) != null);
        click(dashboard.findViewById(R.id.txtChangePassword));
        Intent opened = TestSupport.waitForNext(dashboard);
        assertEquals(ChangePasswordActivity.class.getName(), opened.getComponent().getClassName());

        ChangePasswordActivity change = TestSupport.open(ChangePasswordActivity.class, opened);
        assertEquals("Password changed successfully", attempt(change, "pass1234", "newpass1", "newpass1", true));
        assertTrue(change.isFinishing());
        // A login with "newpass1" through a fresh service call shows the backend stored the new
        // password, not only that the screen reported success. getStatus() true means that login
        // was accepted.
        assertTrue(RetrofitClientInstance.createService(CBTNursesWebService.class).login(email, "newpass1", "", "android", "").execute().body().getStatus());
    }

    @Test
    public void fieldChecksStopTheRequestAndAWrongCurrentPasswordOrAServerErrorShowsTheReply() throws Exception {
        // A fresh user, so that a broken check cannot change a password other tests use.
        Prefs.putString("UserId", TestSupport.register("Ann Lee", "checks" + System.nanoTime() + "@example.com", "+44", "7700900456"));
        // Built directly rather than through the dashboard, because the field checks need nothing
        // beyond the UserId just written to Prefs.
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // Each attempt leaves exactly one check failing, and the checks run in this order: current
        // empty, new empty, new too short, confirm empty, confirm too short, mismatch. "abc" has
        // three characters, so it fails the four-character minimum. With "abcd" as a valid new
        // password, a confirm of "abc" still fails that same length check before the match check
        // is reached.
        assertEquals("Please Enter Current Password", attempt(change, "", "newpass1", "newpass1", false));
        assertEquals("Please Enter New Password", attempt(change, "pass1234", "", "newpass1", false));
        assertEquals("Please Enter Minimum 4 Digit Password", attempt(change, "pass1234", "abc", "abc", false));
        assertEquals("Please Enter Confirm Password", attempt(change, "pass1234", "newpass1", "", false));
        assertEquals("Please Enter Minimum 4 Digit Password", attempt(change, "pass1234", "abcd", "abc", false));
        assertEquals("New Password & Confirm Password doesn't match.", attempt(change, "pass1234", "newpass1", "newpass2", false));
        // Six rejected attempts and still no dialog means the loader never appeared, so none of
        // them sent a request.
        assertNull(ShadowDialog.getLatestDialog());

        // A wrong current password gets past the field checks, so the request goes out and the
        // server's reply is the toast; the screen stays open for another try.
        assertEquals("Current password is incorrect", attempt(change, "not-mine", "newpass1", "newpass1", true));
        assertFalse(change.isFinishing());

        TestSupport.failNext("updatepassword");
        // failNext makes the next updatepassword request fail. The error path must then show
        // SERVER_ERROR, dismiss the loader rather than leave it showing, and keep the screen open.
        assertEquals(TestSupport.SERVER_ERROR, attempt(change, "pass1234", "newpass1", "newpass1", true));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(change.isFinishing());
    }

    /** Types the three fields, clicks Change, and returns the toast (the stand-in's when replied). */
    private static String attempt(ChangePasswordActivity change, String current, String password,
                                  String confirm, boolean replied) {
        // Resetting first keeps a toast from the previous attempt from being read as this one's,
        // so a rejected check is seen by its own message.
        ShadowToast.reset();
        type(change, R.id.edtCurrentpass, current);
        type(change, R.id.edtNewPassword, password);
        type(change, R.id.confirmPassword, confirm);
        click(change.findViewById(R.id.txtLogin));
        if (replied) {
            // A server reply arrives after the click returns, so only replied attempts wait for a
            // toast; field checks toast during the click itself.
            TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
