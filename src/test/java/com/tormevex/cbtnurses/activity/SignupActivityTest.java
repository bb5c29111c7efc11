/*
 * Tests the sign-up screen under Robolectric: a full sign-up reached from the login screen, the
 * order of the field checks, and the reply for an email already registered. attempt fills every
 * field on each call and clicks Sign up, so a test can break one field per call and read which
 * check failed. A successful sign-up is confirmed three ways: the dashboard starts and the login
 * screen finishes, the profile lands in preferences, and a direct login call with the new email
 * and password succeeds.
 */
package com.tormevex.cbtnurses.activity;

import static com.tormevex.cbtnurses.TestSupport.click;
import static com.tormevex.cbtnurses.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioGroup;

import com.pixplicity.easyprefs.library.Prefs;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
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
public class SignupActivityTest {

    @Before
    public void startBackend() {
        TestSupport.backend();
    }

    @Test
    public void signsUpClosesLoginAndOpensTheDashboard() throws Exception {
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        click(login.findViewById(R.id.txtsignup));
        // Sign up on the login screen starts SignupActivity, and that intent is opened as is, so
        // the sign-up screen runs as if launched from login.
        Intent opened = TestSupport.waitForNext(login);
        assertEquals(SignupActivity.class.getName(), opened.getComponent().getClassName());
        SignupActivity signup = TestSupport.open(SignupActivity.class, opened);
        // nanoTime keeps the email unused on every run.
        String email = "signup" + System.nanoTime() + "@example.com";
        ((CountryCodePicker) signup.findViewById(R.id.ccp)).setCountryForNameCode("IE");
        attempt(signup, "Ann Lee", email, "pass1234", "0871234567", R.id.rbDiploma, "Ireland");

        Intent next = TestSupport.waitForNext(signup);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // The login screen finishing shows that sign-up closes it as well as opening the
        // dashboard.
        TestSupport.waitUntil(login::isFinishing);
        assertEquals(email + "|Ann Lee|+353|0871234567|Diploma|Ireland", Prefs.getString("Email", "") + "|"
                + Prefs.getString("Name", "") + "|" + Prefs.getString("country_code", "") + "|"
                + Prefs.getString("Mobile", "") + "|" + Prefs.getString("Education", "") + "|"
                + Prefs.getString("Country", ""));
        assertFalse(Prefs.getString("UserId", "").isEmpty());
        // A synchronous login through the web service with the new email and password shows the
        // account exists on the server.
        assertTrue(RetrofitClientInstance.createService(CBTNursesWebService.class)
                .login(email, "pass1234", "", "android", "").execute().body().getStatus());
    }

    @Test
    public void fieldChecksStopTheRequestAndATakenEmailShowsTheReply() {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        String e = "ann@example.com";
        // Each call breaks one field, in check order: a name of only a space, an empty email, an
        // email without @, an empty password, a three-letter password, an empty mobile, a
        // seven-digit mobile, no qualification and an empty country.
        assertEquals("Please Enter Name", attempt(signup, " ", e, "pass1234", "0871234567", R.id.rbBsc, "Ireland"));
        assertEquals("Please Enter Email Address", attempt(signup, "Ann", "", "pass1234", "0871234567", R.id.rbBsc, "Ireland"));
        assertEquals("Email is Invalid", attempt(signup, "Ann", "ann.example.com", "pass1234", "0871234567", R.id.rbBsc, "Ireland"));
        assertEquals("Please Enter Password", attempt(signup, "Ann", e, "", "0871234567", R.id.rbBsc, "Ireland"));
        assertEquals("Please Enter Valid Password", attempt(signup, "Ann", e, "abc", "0871234567", R.id.rbBsc, "Ireland"));
        assertEquals("Please Enter Mobile No.", attempt(signup, "Ann", e, "pass1234", "", R.id.rbBsc, "Ireland"));
        assertEquals("Please Enter Valid Mobile No.", attempt(signup, "Ann", e, "pass1234", "0871234", R.id.rbBsc, "Ireland"));
        assertEquals("Please Select Qualification", attempt(signup, "Ann", e, "pass1234", "0871234567", 0, "Ireland"));
        assertEquals("Please Enter Country", attempt(signup, "Ann", e, "pass1234", "0871234567", R.id.rbBsc, ""));
        // No dialog appeared during any of the refused attempts.
        assertNull(ShadowDialog.getLatestDialog());

        attempt(signup, "Ann", "nurse@example.com", "pass1234", "0871234567", R.id.rbBsc, "Ireland");
        TestSupport.waitForToast("This email is already registered");
        assertFalse(signup.isFinishing());
        assertNull(shadowOf(signup).getNextStartedActivity());
    }

    /** Fills the form (qualification 0 = none chosen), clicks Sign up and returns the latest toast. */
    private static String attempt(SignupActivity signup, String name, String email, String password,
                                  String mobile, int qualification, String country) {
        type(signup, R.id.edtName, name);
        type(signup, R.id.edtEmail, email);
        type(signup, R.id.edtPassword, password);
        type(signup, R.id.edtMobile, mobile);
        ((RadioGroup) signup.findViewById(R.id.rbBsc).getParent()).clearCheck();
        if (qualification != 0) {
            signup.findViewById(qualification).performClick();
        }
        type(signup, R.id.edtCountry, country);
        click(signup.findViewById(R.id.txtSignup));
        // Toasts are not reset here, so a click that shows no toast returns the earlier message;
        // in the checks, each expected message differs from the one before it.
        return ShadowToast.getTextOfLatestToast();
    }
}
