/*
 * Opens tips from the dashboard and waits for the UltraViewPager to be filled with three tips. It
 * then checks that the next and previous cards step through the tips and wrap round at both ends.
 * Last, the next "gettips" call is made to fail, and a new TipsActivity must show the server-error
 * toast with its dialog closed. showsTip ties the pager's current item to the text shown on its
 * pages.
 */
package com.tormevex.cbtnurses.activity;

import static com.tormevex.cbtnurses.TestSupport.click;
import static com.tormevex.cbtnurses.TestSupport.waitForNext;
import static com.tormevex.cbtnurses.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.pixplicity.easyprefs.library.Prefs;
import com.tmall.ultraviewpager.UltraViewPager;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TipsActivityTest {

    /**
     * The expected opening words of each tip, in adapter order; showsTip matches by prefix, so a
     * tip may carry more text after these words.
     */
    private static final String[] TIPS = {"Read every question twice", "Practise numeracy daily", "In the OSCE, introduce yourself"};

    /** True when the pager is on the given page and a page of it shows that tip's text. */
    private static boolean showsTip(UltraViewPager pager, int page) {
        // Any attached child may hold the current page, so all children are searched; an empty
        // pager, or one on another item, gives false.
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView text = ((ViewGroup) pager.getChildAt(i)).findViewById(R.id.pager_textview);
            if (pager.getCurrentItem() == page && text.getText().toString().startsWith(TIPS[page])) {
                return true;
            }
        }
        return false;
    }

    /** Home, Tips, the pager with previous and next (wrapping round); a server error shows its status. */
    @Test
    public void showsTheTipsAndMovesWithPreviousAndNextOrShowsAServerError() {
        TestSupport.backend();
        Prefs.putString("UserId", "1");
        Prefs.putString("Mobile", "07123456789");
        Prefs.putString("country_code", "+44");
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        click(home.findViewById(R.id.llTips));
        TipsActivity tips = Robolectric.buildActivity(TipsActivity.class, waitForNext(home)).setup().get();

        UltraViewPager pager = tips.findViewById(R.id.ultraViewpager);
        waitUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(showsTip(pager, 0));
        // Trace with three tips: next from 0 gives 1, two more nexts give 2 and then wrap to 0,
        // previous from 0 wraps to 2, and a second previous gives 1.
        click(tips.findViewById(R.id.cardNext));
        assertTrue(showsTip(pager, 1));
        click(tips.findViewById(R.id.cardNext));
        click(tips.findViewById(R.id.cardNext));
        assertTrue(showsTip(pager, 0));
        click(tips.findViewById(R.id.cardPrevious));
        assertTrue(showsTip(pager, 2));
        click(tips.findViewById(R.id.cardPrevious));
        assertTrue(showsTip(pager, 1));

        // The failure is armed before the activity is built, so its tips request during setup is
        // the one that fails.
        TestSupport.failNext("gettips");
        Robolectric.buildActivity(TipsActivity.class).setup();
        TestSupport.waitForToast(TestSupport.SERVER_ERROR);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
