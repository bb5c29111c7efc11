/*
 * Checks where the splash screen leads once its delay has run: Login2Activity when Prefs holds no
 * UserId, and DashboardActivity when it holds one.
 */
package com.tormevex.cbtnurses.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private String screenAfterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper by three seconds runs the delayed navigation. If nothing has
        // started by then, next is null and getComponent below throws a NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void opensLoginWhenNoUserIsStored() {
        assertEquals(Login2Activity.class.getName(), screenAfterSplash());
    }

    @Test
    public void opensDashboardWhenAUserIsStored() {
        Prefs.putString("UserId", "7");
        assertEquals(DashboardActivity.class.getName(), screenAfterSplash());
    }
}
