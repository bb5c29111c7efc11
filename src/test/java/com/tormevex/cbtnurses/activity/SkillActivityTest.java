/*
 * Drives the skills flow end to end under Robolectric. A dashboard click yields the intent that
 * builds SkillActivity, and the list is awaited until three skills are bound. A row click then
 * yields the intent for VideoPlayActivity, where the skill's YouTube id must appear in the YouTube
 * view and the web view must stay hidden. Finally the next "getskilldemo" call is made to fail,
 * and a fresh SkillActivity must show the server-error toast with its dialog closed.
 */
package com.tormevex.cbtnurses.activity;

import static com.tormevex.cbtnurses.TestSupport.click;
import static com.tormevex.cbtnurses.TestSupport.waitForNext;
import static com.tormevex.cbtnurses.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.pixplicity.easyprefs.library.Prefs;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SkillActivityTest {

    /** Home, Skills, the list, a skill plays its video; a server error shows its status. */
    @Test
    public void listsSkillsAndPlaysTheChosenSkillsVideoOrShowsAServerError() {
        // The backend is set up before any activity is built. The Prefs values that follow give
        // the dashboard a user with both a phone and a country code, which the dashboard otherwise
        // asks for (see HomeFragmentTest).
        TestSupport.backend();
        Prefs.putString("UserId", "1");
        Prefs.putString("Mobile", "07123456789");
        Prefs.putString("country_code", "+44");
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        click(home.findViewById(R.id.llSkill));
        SkillActivity skills = Robolectric.buildActivity(SkillActivity.class, waitForNext(home)).setup().get();

        RecyclerView list = skills.findViewById(R.id.rvSkills);
        // The adapter appears only after the response arrives, so the wait checks for it, for its
        // three items and for at least one laid-out child. Without a laid-out child,
        // findViewHolderForAdapterPosition(0) would return null.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3 && list.getChildCount() > 0);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Hand Washing", ((TextView) first.findViewById(R.id.txtTitle)).getText().toString());

        click(first.findViewById(R.id.rlMain));
        Intent play = waitForNext(skills);
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        YouTubePlayerView youTube = player.findViewById(R.id.youtube_player_view);
        // The YouTube view's first child is read as a TextView holding the loaded id; it is set
        // after setup, so waitUntil polls for it.
        TextView shown = (TextView) youTube.getChildAt(0);
        waitUntil(() -> "hW4shQ1Xk0a".equals(shown.getText().toString()));
        assertEquals(View.VISIBLE, youTube.getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.webView).getVisibility());

        TestSupport.failNext("getskilldemo");
        // The activity is built with no intent; only its load on create matters here, and failNext
        // above is set first so that this load is the one that fails.
        Robolectric.buildActivity(SkillActivity.class).setup();
        TestSupport.waitForToast(TestSupport.SERVER_ERROR);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
