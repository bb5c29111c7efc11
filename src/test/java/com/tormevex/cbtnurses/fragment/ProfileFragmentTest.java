/*
 * Registers a user with a UK phone, logs in and opens the profile tab, expecting the fields filled
 * from the account and BSc selected. Edits to name, phone, country code, education and country are
 * saved and must then appear in Prefs. The photo change is driven by answering the
 * ACTION_GET_CONTENT request with a file the test writes. After upload, the Profile URL in Prefs
 * must end in .png and serve back the same bytes.
 */
package com.tormevex.cbtnurses.fragment;

import static com.tormevex.cbtnurses.TestSupport.click;
import static com.tormevex.cbtnurses.TestSupport.type;
import static com.tormevex.cbtnurses.TestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.RadioButton;

import com.pixplicity.easyprefs.library.Prefs;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.TestSupport;
import com.tormevex.cbtnurses.activity.DashboardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @Before
    public void startBackend() {
        TestSupport.backend();
    }

    @Test
    public void showsAndSavesTheProfileAndChangesThePhoto() throws Exception {
        String email = "profile" + System.nanoTime() + "@example.com";
        TestSupport.register("Ann Lee", email, "+44", "7700900456");
        DashboardActivity dashboard = TestSupport.logIn(email);
        dashboard.bottomNavigation.setSelectedItemId(R.id.navigation_profile);
        // The profile views appear only after the tab switch, so the test polls for txtSave before
        // reading any field.
        TestSupport.waitUntil(() -> dashboard.findViewById(R.id.txtSave) != null);

        assertEquals(email + "|Ann Lee|7700900456|United Kingdom", text(dashboard, R.id.txtEmail) + "|"
                + text(dashboard, R.id.edtName) + "|" + text(dashboard, R.id.edtMobile) + "|" + text(dashboard, R.id.edtCountry));
        assertTrue(((RadioButton) dashboard.findViewById(R.id.rbBsc)).isChecked());

        type(dashboard, R.id.edtName, "Ann Marie Lee");
        type(dashboard, R.id.edtMobile, "0871234567");
        ((CountryCodePicker) dashboard.findViewById(R.id.ccp)).setCountryForNameCode("IE");
        // performClick selects the Diploma radio button, which is then saved as the Education
        // value "Diploma".
        dashboard.findViewById(R.id.rbDiploma).performClick();
        type(dashboard, R.id.edtCountry, "Ireland");
        click(dashboard.findViewById(R.id.txtSave));
        TestSupport.waitForToast("Profile updated successfully");
        assertEquals("Ann Marie Lee|+353|0871234567|Diploma|Ireland", Prefs.getString("Name", "") + "|"
                + Prefs.getString("country_code", "") + "|" + Prefs.getString("Mobile", "") + "|"
                + Prefs.getString("Education", "") + "|" + Prefs.getString("Country", ""));

        // Change photo: the picker's answer is a small PNG file the test makes.
        click(dashboard.findViewById(R.id.txtChangePhoto));
        // The picker is started for result, so the request is read from the for-result queue and
        // answered later by receiveResult.
        Intent pick = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(dashboard.getFilesDir(), "picked.png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 1, 2, 3};
        Files.write(photo.toPath(), bytes);
        // Answering with RESULT_OK and a file URI hands the picked file to the profile screen,
        // which uploads it and shows the success toast.
        shadowOf(dashboard).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestSupport.waitForToast("Profile image updated successfully");
        String url = Prefs.getString("Profile", "");
        // The URL is used as the failure message, so a mismatch shows the stored value.
        assertTrue(url, url.endsWith(".png"));
        // Reading the URL back checks that the stored file holds exactly the bytes that were sent.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }
}
