/*
 * Exercises the video list. openVideos stores a user id, opens the list from the dashboard and
 * waits for four videos. card scrolls a position into view and returns its row, and play clicks a
 * row and builds the player from the intent that click started. Positions 0 to 2 (YouTube, Vimeo
 * and a plain link) must play at once. Position 3 must open a pay dialog, play only after a
 * completed purchase, and afterwards show no price.
 */
package com.tormevex.cbtnurses.activity;

import static com.tormevex.cbtnurses.TestSupport.click;
import static com.tormevex.cbtnurses.TestSupport.waitForNext;
import static com.tormevex.cbtnurses.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.pierfrancescosoffritti.youtubeplayer.player.YouTubePlayerView;
import com.pixplicity.easyprefs.library.Prefs;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    /**
     * Blocks until the adapter reports exactly four items; if the backend returns any other count,
     * the wait does not succeed.
     */
    static VideoListActivity openVideos(String userId) {
        Prefs.putString("UserId", userId);
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        click(home.findViewById(R.id.llvideo));
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class, waitForNext(home)).setup().get();
        waitUntil(() -> videos.recyclerView.getAdapter() != null && videos.recyclerView.getAdapter().getItemCount() == 4);
        return videos;
    }

    static View card(RecyclerView list, int position) {
        // A RecyclerView keeps holders only for laid-out rows, so the list is scrolled first and
        // then polled until a holder exists for that position.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static VideoPlayActivity play(VideoListActivity videos, int position) {
        // waitForNext returns the intent the click started, and building VideoPlayActivity from it
        // opens the player just as the click would.
        click(card(videos.recyclerView, position));
        return Robolectric.buildActivity(VideoPlayActivity.class, waitForNext(videos)).setup().get();
    }

    /** The list; free videos play (YouTube, Vimeo, other link); a paid one is bought, then plays. */
    @Test
    public void listsVideosPlaysFreeOnesAndSellsThePaidOne() throws Exception {
        String origin = TestSupport.backend();
        VideoListActivity videos = openVideos(TestSupport.loginFreshUser());
        assertEquals("CBT Overview", ((TextView) card(videos.recyclerView, 0).findViewById(R.id.title)).getText().toString());
        assertEquals("What the CBT covers.", ((TextView) card(videos.recyclerView, 0).findViewById(R.id.description)).getText().toString());

        YouTubePlayerView youTube = play(videos, 0).findViewById(R.id.youtube_player_view);
        waitUntil(() -> "cBt0vErv1ew".equals(((TextView) youTube.getChildAt(0)).getText().toString()));
        WebView vimeo = play(videos, 1).findViewById(R.id.webView);
        // The Vimeo link is expected to resolve to a file URL on the backend origin. That URL
        // arrives after setup, so it is polled; the plain link at position 2 loads directly and is
        // asserted at once.
        waitUntil(() -> (origin + "/files/vimeo-402345678-720p.mp4").equals(shadowOf(vimeo).getLastLoadedUrl()));
        WebView other = play(videos, 2).findViewById(R.id.webView);
        assertEquals(origin + "/files/infection-control.mp4", shadowOf(other).getLastLoadedUrl());

        // Paid: the pay dialog; the billing stand-in answers unpaid, so nothing plays.
        click(card(videos.recyclerView, 3));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("£2.99", ((TextView) pay.findViewById(R.id.txtCurrency)).getText().toString());
        click(pay.findViewById(R.id.cardBuy));
        assertNull(shadowOf(videos).getNextStartedActivity());

        // A purchase this test completes: video_payment is recorded, then the video plays.
        click(card(videos.recyclerView, 3));
        // This is called before the buy click, so the purchase that click starts is the one
        // completed.
        BillingClient.completeNextPurchaseForTest();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cardBuy));
        Intent next = waitForNext(videos);
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://player.vimeo.com/video/503456789", next.getStringExtra("VideoId"));
        // Bought: no price, and it plays without billing.
        VideoListActivity again = openVideos(Prefs.getString("UserId", ""));
        assertEquals(View.GONE, card(again.recyclerView, 3).findViewById(R.id.priceLayout).getVisibility());
        click(card(again.recyclerView, 3));
        assertEquals("https://player.vimeo.com/video/503456789", waitForNext(again).getStringExtra("VideoId"));
    }
}
