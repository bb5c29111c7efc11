package com.tormevex.cbtnurses.activity;

import static com.tormevex.cbtnurses.TestSupport.click;
import static com.tormevex.cbtnurses.TestSupport.waitForNext;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.pixplicity.easyprefs.library.Prefs;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /** Home's Online course and Webinar open their pages in AboutActivity. */
    @Test
    public void onlineCourseAndWebinarOpenTheirPages() {
        String origin = TestSupport.backend();
        Prefs.putString("UserId", "1");
        Prefs.putString("Mobile", "07123456789");
        Prefs.putString("country_code", "+44");
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        int[] tiles = {R.id.llOnlineCourse, R.id.llWebinar};
        String[][] pages = {{"Online Course", origin + "/files/online-course.html"}, {"Webinar", origin + "/files/webinar.html"}};
        for (int i = 0; i < tiles.length; i++) {
            click(home.findViewById(tiles[i]));
            AboutActivity about = Robolectric.buildActivity(AboutActivity.class, waitForNext(home)).setup().get();
            assertEquals(pages[i][0], ((TextView) about.findViewById(R.id.txtTitle)).getText().toString());
            assertEquals(pages[i][1], shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }
}
