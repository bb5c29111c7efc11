package com.tormevex.cbtnurses.activity;

import static com.tormevex.cbtnurses.TestSupport.click;
import static com.tormevex.cbtnurses.TestSupport.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.pixplicity.easyprefs.library.Prefs;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.TestSupport;
import com.tormevex.cbtnurses.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * Home's Online course and Webinar open their pages in AboutActivity, or show a server error.
     * Home here is one the system made again (as after a rotation), through its empty constructor.
     */
    @Test
    public void onlineCourseAndWebinarOpenTheirPagesOrShowAServerError() {
        String origin = TestSupport.backend();
        Prefs.putString("UserId", "1");
        Prefs.putString("Mobile", "07123456789");
        Prefs.putString("country_code", "+44");
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // commitNow() attaches the fragment at once, so its tiles can be found right away.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new HomeFragment()).commitNow();
        int[] tiles = {R.id.llOnlineCourse, R.id.llWebinar};
        String[] services = {"online_course", "webinar"};
        String[][] pages = {{"Online Course", origin + "/files/online-course.html"}, {"Webinar", origin + "/files/webinar.html"}};
        for (int i = 0; i < tiles.length; i++) {
            // Both tiles fail with the same text, so without this reset the first tile's toast
            // would satisfy the second tile's wait at once.
            ShadowToast.reset();
            TestSupport.failNext(services[i]);
            click(home.findViewById(tiles[i]));
            TestSupport.waitForToast(TestSupport.SERVER_ERROR);
            // Requires that a dialog was shown, or this throws NullPointerException; after the
            // error it must no longer be showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            click(home.findViewById(tiles[i]));
            AboutActivity about = Robolectric.buildActivity(AboutActivity.class, waitForNext(home)).setup().get();
            assertEquals(pages[i][0], ((TextView) about.findViewById(R.id.txtTitle)).getText().toString());
            assertEquals(pages[i][1], shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }
}
