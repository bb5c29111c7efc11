/*
 * Covers two dashboard behaviours. A user registered without a phone or country code is prompted
 * for a phone after login. A failed "updateuser" call closes the dialogs and leaves Mobile unset,
 * while a retry on a newly opened dashboard with an Irish code saves both values. The call-us row
 * first requests CALL_PHONE with request code 101 and starts nothing else; once the permission is
 * granted, it starts an ACTION_CALL intent.
 */
package com.tormevex.cbtnurses.fragment;

import static com.tormevex.cbtnurses.TestSupport.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.pixplicity.easyprefs.library.Prefs;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.TestSupport;
import com.tormevex.cbtnurses.activity.DashboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void startBackend() {
        TestSupport.backend();
    }

    @Test
    public void asksForTheMissingPhoneAndSavesItOrShowsAServerError() throws Exception {
        // A fresh user without phone or country code, logged in through the login screen.
        String email = "nophone" + System.nanoTime() + "@example.com";
        // nanoTime keeps the address unique, and the two empty arguments leave the country code
        // and phone unset, which is what makes the prompt appear.
        TestSupport.register("Ann Lee", email, "", "");
        TestSupport.logIn(email);

        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.et_mobileNumber)).setText("0871234567");
        TestSupport.failNext("updateuser");
        click(prompt.findViewById(R.id.btn_update));
        TestSupport.waitForToast(TestSupport.SERVER_ERROR);
        // After the failure no shown dialog is still open, the prompt included, and Mobile stays
        // empty, so nothing is stored when the update fails.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        assertEquals("", Prefs.getString("Mobile", ""));

        // Mobile is still empty, so a newly opened dashboard prompts again. assertNotNull fails
        // clearly if the latest dialog is not the prompt.
        TestSupport.open(DashboardActivity.class, null);
        prompt = ShadowDialog.getLatestDialog();
        EditText phone = prompt.findViewById(R.id.et_mobileNumber);
        assertNotNull("no phone prompt", phone);
        phone.setText("0871234567");
        ((CountryCodePicker) prompt.findViewById(R.id.country_code)).setCountryForNameCode("IE");
        click(prompt.findViewById(R.id.btn_update));
        TestSupport.waitForToast("Mobile number updated successfully");
        assertFalse(prompt.isShowing());
        // Choosing IE gives the code +353, which is stored apart from the number as typed, so the
        // joined value reads "+353 0871234567".
        assertEquals("+353 0871234567", Prefs.getString("country_code", "") + " " + Prefs.getString("Mobile", ""));
    }

    @Test
    public void callUsAsksForCallPhoneThenCallsOnceGranted() {
        Prefs.putString("UserId", "1");
        Prefs.putString("country_code", "+44");
        Prefs.putString("Mobile", "7700900123");
        DashboardActivity dash = TestSupport.open(DashboardActivity.class, null);
        ShadowActivity shadow = shadowOf(dash);

        click(dash.findViewById(R.id.llphoneus));
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(101, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, asked.requestedPermissions);
        // Robolectric records the permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS. No call intent follows it, so the queue is then empty.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        assertNull(shadow.getNextStartedActivity());

        // With the permission granted, the same click starts the call directly.
        shadowOf(dash.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(dash.findViewById(R.id.llphoneus));
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+442079460000", call.getDataString());
    }
}
