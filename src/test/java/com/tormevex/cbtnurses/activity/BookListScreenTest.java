package com.tormevex.cbtnurses.activity;

import static com.tormevex.cbtnurses.TestSupport.click;
import static com.tormevex.cbtnurses.TestSupport.text;
import static com.tormevex.cbtnurses.TestSupport.waitForNext;
import static com.tormevex.cbtnurses.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.vivawalletsample.VivaWalletPayment;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookListScreenTest {

    /** The list; a free book's description and reader; a paid one bought by card gives a promo code. */
    @Test
    public void opensAFreeBookAndSellsAPaidOneForAPromoCode() throws Exception {
        String origin = TestSupport.backend();
        // The checks that the second book starts unpaid rely on a user who has bought nothing yet.
        TestSupport.loginFreshUser();
        DashboardActivity home = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        click(home.findViewById(R.id.llBooks));
        BookListScreen books = Robolectric.buildActivity(BookListScreen.class, waitForNext(home)).setup().get();
        // The adapter may still be null while the list request is in flight, so it is checked
        // before the count.
        waitUntil(() -> books.recyclerView.getAdapter() != null && books.recyclerView.getAdapter().getItemCount() == 2);

        assertEquals("Station by station guide to the OSCE.", text(VideoListActivityTest.card(books.recyclerView, 0), R.id.description));
        click(VideoListActivityTest.card(books.recyclerView, 0));
        DescriptionActivity description = Robolectric.buildActivity(DescriptionActivity.class, waitForNext(books)).setup().get();
        assertEquals("Station by station guide to the OSCE.", description.descriptionView.getText().toString());
        click(description.findViewById(R.id.btnPractice));
        PracticsBookRead reader = Robolectric.buildActivity(PracticsBookRead.class, waitForNext(description)).setup().get();
        assertEquals(origin + "/files/book1.pdf", shadowOf((WebView) reader.findViewById(R.id.webView)).getLastLoadedUrl());

        // Paid: the card-payment stand-in answers unpaid, so nothing follows.
        click(VideoListActivityTest.card(books.recyclerView, 1));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("£4.99", ((TextView) pay.findViewById(R.id.txtCurrency)).getText().toString());
        click(pay.findViewById(R.id.cardBuy));
        // The same dialog is still the latest and no toast appeared, so an unpaid result opened
        // nothing new.
        assertSame(pay, ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());

        // A payment this test completes: book_payment's promo code is shown.
        click(VideoListActivityTest.card(books.recyclerView, 1));
        // Called before the buy click, so this payment completes, unlike the one above.
        VivaWalletPayment.completeNextPaymentForTest();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cardBuy));
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        String code = ShadowToast.getTextOfLatestToast();
        // The code is CBT followed by six capital letters or digits, for example CBTA1B2C3.
        assertTrue(code, code.matches("CBT[A-Z0-9]{6}"));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Your Promocode is " + code + " Choose a mock exam from the first section and enter your code"
                + " to unlock it without charge.", message.getText().toString());

        // Bought: the list shows no price, and the book opens its description.
        BookListScreen again = Robolectric.buildActivity(BookListScreen.class).setup().get();
        waitUntil(() -> again.recyclerView.getAdapter() != null && again.recyclerView.getAdapter().getItemCount() == 2);
        View bought = VideoListActivityTest.card(again.recyclerView, 1);
        assertEquals(View.GONE, bought.findViewById(R.id.priceLayout).getVisibility());
        click(bought);
        // A bought book skips the price dialog and starts a screen carrying its pdf in the "url"
        // extra.
        assertEquals(origin + "/files/book2.pdf", waitForNext(again).getStringExtra("url"));
    }
}
