/*
 * Opens the refer tab for a stored user, waits until both experience cards are bound, checks their
 * names in order and clicks the second. The click must start a chooser wrapping an ACTION_SEND
 * intent. That intent's subject must be the card name, and its text must start with the name
 * followed by a dash.
 */
package com.tormevex.cbtnurses.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pixplicity.easyprefs.library.Prefs;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.TestSupport;
import com.tormevex.cbtnurses.activity.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReferFragmentTest {

    @Test
    public void showsTheCardsAndAClickOffersToShare() {
        TestSupport.backend();
        Prefs.putString("UserId", "1");
        Prefs.putString("country_code", "+44");
        Prefs.putString("Mobile", "7700900123");
        DashboardActivity dash = TestSupport.open(DashboardActivity.class, null);
        dash.bottomNavigation.setSelectedItemId(R.id.navigation_refer);
        // Polling for a holder at position 1 makes sure both cards are laid out before their text
        // is read.
        TestSupport.waitUntil(() -> dash.findViewById(R.id.rvExperience) != null
                && ((RecyclerView) dash.findViewById(R.id.rvExperience)).findViewHolderForAdapterPosition(1) != null);
        RecyclerView cards = dash.findViewById(R.id.rvExperience);
        assertEquals(2, cards.getAdapter().getItemCount());
        String[] names = {"My CBT experience", "My OSCE experience"};
        for (int i = 0; i < 2; i++) {
            TextView name = cards.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtName);
            assertEquals(names[i], name.getText().toString());
        }

        TestSupport.click(cards.findViewHolderForAdapterPosition(1).itemView);
        Intent chooser = TestSupport.waitForNext(dash);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent travels inside the chooser as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("My OSCE experience", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("My OSCE experience - "));
    }
}
