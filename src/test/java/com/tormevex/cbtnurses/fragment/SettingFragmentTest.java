/*
 * Robolectric tests of the dashboard's Setting tab. Each test registers a fresh user, logs in
 * through the login screen and switches the bottom navigation to the setting item. It then taps
 * logout or delete-account. Both tests finish in assertLoggedOut, which checks three things: the
 * next started activity is Login2Activity, the dashboard is finishing and the stored UserId is
 * empty. The delete test also confirms the dialog and then asks the backend directly, through the
 * Retrofit service, whether the email can still log in.
 */
package com.tormevex.cbtnurses.fragment;

import static com.tormevex.cbtnurses.TestSupport.click;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.pixplicity.easyprefs.library.Prefs;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.TestSupport;
import com.tormevex.cbtnurses.activity.DashboardActivity;
import com.tormevex.cbtnurses.activity.Login2Activity;
import com.tormevex.cbtnurses.webservice.CBTNursesWebService;
import com.tormevex.cbtnurses.webservice.RetrofitClientInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    private final CBTNursesWebService service = RetrofitClientInstance.createService(CBTNursesWebService.class);
    /**
     * JUnit builds a new instance for each test, so each test registers its own address; the
     * backend's register rejects an email that is already registered.
     */
    private final String email = "setting" + System.nanoTime() + "@example.com";

    @Before
    public void startBackend() {
        TestSupport.backend();
    }

    @Test
    public void logOutClosesTheDashboardAndOpensLogin() throws Exception {
        DashboardActivity dashboard = settingTabOfNewUser();
        click(dashboard.findViewById(R.id.txtLogout));
        assertLoggedOut(dashboard);
    }

    @Test
    public void deleteAccountAsksThenDeletesAndLogsOut() throws Exception {
        DashboardActivity dashboard = settingTabOfNewUser();
        click(dashboard.findViewById(R.id.txtDeleteAccount));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing the positive button is what starts the deletion; the toast awaited next is the
        // reply message of the backend's delete_account service.
        click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        TestSupport.waitForToast("Your account has been deleted");
        assertLoggedOut(dashboard);
        // A login with the deleted email must now get the unregistered-email reply, which shows
        // the account is gone on the server and not only in local prefs.
        assertEquals("This email is not registered",
                service.login(email, "pass1234", "", "android", "").execute().body().getMessage());
    }

    /** Registers a fresh user, logs in through the login screen and opens the Setting tab. */
    private DashboardActivity settingTabOfNewUser() throws Exception {
        TestSupport.register("Ann Lee", email, "+44", "7700900456");
        DashboardActivity dashboard = TestSupport.logIn(email);
        dashboard.bottomNavigation.setSelectedItemId(R.id.navigation_setting);
        // The tab's views appear only after the selection is handled, so this polls until
        // txtLogout exists before the caller clicks it.
        TestSupport.waitUntil(() -> dashboard.findViewById(R.id.txtLogout) != null);
        return dashboard;
    }

    private static void assertLoggedOut(DashboardActivity dashboard) {
        Intent next = TestSupport.waitForNext(dashboard);
        assertEquals(Login2Activity.class.getName(), next.getComponent().getClassName());
        TestSupport.waitUntil(dashboard::isFinishing);
        // With "" as the default, a removed key and an emptied value both pass this check.
        assertEquals("", Prefs.getString("UserId", ""));
    }
}
