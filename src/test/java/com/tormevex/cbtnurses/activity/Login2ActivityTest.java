package com.tormevex.cbtnurses.activity;

import static com.tormevex.cbtnurses.TestSupport.click;
import static com.tormevex.cbtnurses.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.pixplicity.easyprefs.library.Prefs;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Login2ActivityTest {

    @Before
    public void startBackend() {
        TestSupport.backend();
    }

    @Test
    public void logsInAgainstTheBackendAndOpensTheDashboard() {
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        type(login, R.id.edtEmail, "nurse@example.com");
        type(login, R.id.edtPassword, "nurse123");
        click(login.findViewById(R.id.txtLogin));
        Intent next = TestSupport.waitForNext(login);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // The id the backend returns for this account is saved as a String under UserId.
        assertEquals("1", Prefs.getString("UserId", ""));
    }

    @Test
    public void fieldChecksStopTheRequestAndAWrongPasswordOrAServerErrorShowsTheReply() {
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        // Each line breaks one check, in the order empty email, malformed email (no @), empty
        // password, then a password too short. "abc" is rejected while "nurse123" and
        // "wrong-password" pass this step.
        assertEquals("Please Enter Email Address", attempt(login, "", "nurse123"));
        assertEquals("Email is Invalid", attempt(login, "nurse.example.com", "nurse123"));
        assertEquals("Please Enter Password", attempt(login, "nurse@example.com", ""));
        assertEquals("Please Enter Valid Password", attempt(login, "nurse@example.com", "abc"));
        // The loader shows only when a request goes out.
        assertNull(ShadowDialog.getLatestDialog());

        attempt(login, "nurse@example.com", "wrong-password");
        TestSupport.waitForToast("Invalid password");
        assertFalse(login.isFinishing());
        // Prefs.getString returns its default "", so the failed login wrote no UserId.
        assertEquals("", Prefs.getString("UserId", ""));

        // failNext forces the next login request to fail. The SERVER_ERROR toast therefore comes
        // from the error path, which must also hide the loader.
        TestSupport.failNext("login");
        attempt(login, "nurse@example.com", "nurse123");
        TestSupport.waitForToast(TestSupport.SERVER_ERROR);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
    }

    /**
     * Unlike the change-password helper, this one neither resets toasts nor waits. Field checks
     * toast during the click, and callers that expect a server reply wait for it themselves.
     */
    private static String attempt(Login2Activity login, String email, String password) {
        type(login, R.id.edtEmail, email);
        type(login, R.id.edtPassword, password);
        click(login.findViewById(R.id.txtLogin));
        return ShadowToast.getTextOfLatestToast();
    }
}
