package com.tormevex.cbtnurses;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.tormevex.cbtnurses.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The README's start command: the host's part alone. Starts the backend stand-in, launches the
 * app at SplashActivity and reports the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void launch() throws Exception {
        String origin = TestSupport.backend();
        System.out.println("Backend stand-in at " + origin);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Null if the splash started nothing within those three seconds, and the next line then
        // throws NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        // asSubclass throws ClassCastException if the started class is not an Activity.
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        System.out.println("The app reached " + screen.getClass().getSimpleName()
                + (screen.isFinishing() ? " (finishing)" : ""));
    }
}
