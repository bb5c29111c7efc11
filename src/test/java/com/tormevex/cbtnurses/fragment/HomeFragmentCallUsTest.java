package com.tormevex.cbtnurses.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.pixplicity.easyprefs.library.Prefs;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.TestSupport;
import com.tormevex.cbtnurses.activity.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentCallUsTest {

    @Test
    public void callUsAsksForCallPhoneThenCallsOnceGranted() {
        TestSupport.backend();
        Prefs.putString("UserId", "1");
        Prefs.putString("country_code", "+44");
        Prefs.putString("Mobile", "7700900123");
        DashboardActivity dash = TestSupport.open(DashboardActivity.class, null);
        ShadowActivity shadow = shadowOf(dash);

        TestSupport.click(dash.findViewById(R.id.llphoneus));
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertEquals(101, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, asked.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        assertNull(shadow.getNextStartedActivity());

        shadowOf(dash.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        TestSupport.click(dash.findViewById(R.id.llphoneus));
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+442079460000", call.getDataString());
    }
}
