/*
 * Exercises the mock-exam list and the quiz it opens, for a user freshly logged in before each
 * test. The cases are taking, scoring and resetting a free exam; rebinding rows in both list
 * adapters; and unlocking a paid exam by a held promo code or by a purchase. The static helpers
 * are also used by MockExamLegacyTestActivityTest. A quiz's position is read from txtNumber as
 * "current|total", so "2|5" means the second of five questions.
 */
package com.tormevex.cbtnurses.activity;

import static com.tormevex.cbtnurses.TestSupport.click;
import static com.tormevex.cbtnurses.TestSupport.post;
import static com.tormevex.cbtnurses.TestSupport.waitForNext;
import static com.tormevex.cbtnurses.TestSupport.waitForToast;
import static com.tormevex.cbtnurses.TestSupport.waitUntil;
import static com.tormevex.cbtnurses.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pixplicity.easyprefs.library.Prefs;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.TestSupport;
import com.tormevex.cbtnurses.adapter.LegacyMockTestAdapter;
import com.tormevex.cbtnurses.adapter.MockExamAdapter;
import com.tormevex.cbtnurses.webservice.responsepojo.GetQuizResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;


@RunWith(RobolectricTestRunner.class)
public class MockExamActivityTest {

    @Before
    public void setUp() throws Exception {
        // A new user for every test, so no exam starts out ended, paid or unlocked by an earlier
        // test.
        TestSupport.loginFreshUser();
    }

    /** Opens the exam list and waits for its rows. */
    public static MockExamActivity openList() {
        // Built directly, so callers that followed a link from another screen only check that
        // link's Intent and then use this list.
        MockExamActivity list = Robolectric.buildActivity(MockExamActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rvExam);
        // The backend lists three exams, so three child views means every row has been bound and
        // laid out.
        waitUntil(() -> rv.getAdapter() != null && rv.getChildCount() == 3);
        return list;
    }

    /**
     * Uses the child index, which matches the adapter position only while every row is a child, as
     * openList ensures.
     */
    public static View row(Activity list, int position) {
        return ((RecyclerView) list.findViewById(R.id.rvExam)).getChildAt(position);
    }

    /**
     * Waits for the Intent the screen started, checks its target class, and builds that activity
     * from the same Intent so the extras it carried reach the new screen.
     */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = waitForNext(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * A question loads after the click that asks for it, so tests wait for the counter rather than
     * asserting it at once.
     */
    public static void waitForQuestion(QuizActivity quiz, String number) {
        waitUntil(() -> text(quiz, R.id.txtNumber).equals(number));
    }

    /** Opens the list and the exam at that row. */
    public static QuizActivity startExam(int position) {
        // A new list each time, so an exam's state is read fresh from the backend, for example
        // after a reset.
        MockExamActivity list = openList();
        click(row(list, position).findViewById(R.id.cardView));
        return next(list, QuizActivity.class);
    }

    /**
     * Clicks the positive button of the newest AlertDialog, so the caller must have just opened a
     * confirmation such as End Test.
     */
    public static void confirm() {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void takesAFreeExamFromHomeSeesItsResultAndResetsIt() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The home tile opens a chooser dialog, and its txtlegacy entry starts MockExamActivity.
        click(dashboard.findViewById(R.id.llQuiz));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtlegacy));
        Intent toList = waitForNext(dashboard);
        assertEquals(MockExamActivity.class.getName(), toList.getComponent().getClassName());
        MockExamActivity list = openList();
        assertEquals("Mock Exam 1", ((TextView) row(list, 0).findViewById(R.id.txtTitle)).getText().toString());
        // Row 0 is free, so its payment layout is hidden.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.layoutPayment).getVisibility());

        click(row(list, 0).findViewById(R.id.cardView));
        QuizActivity quiz = next(list, QuizActivity.class);
        waitForQuestion(quiz, "1|5");
        // Question 1 has nothing before it, so Previous is hidden.
        assertEquals(View.GONE, quiz.findViewById(R.id.imgPrevious).getVisibility());
        click(quiz.findViewById(R.id.rdbtnTwo));
        click(quiz.findViewById(R.id.imgNext));
        waitForQuestion(quiz, "2|5");
        click(quiz.findViewById(R.id.rdbtnOne));
        click(quiz.findViewById(R.id.imgNext));
        waitForQuestion(quiz, "3|5");
        click(quiz.findViewById(R.id.imgPrevious));
        waitForQuestion(quiz, "2|5");
        // Going back restores the saved pick (One) for question 2. The pick is then changed to Two
        // before moving on.
        assertTrue(((RadioButton) quiz.findViewById(R.id.rdbtnOne)).isChecked());
        click(quiz.findViewById(R.id.rdbtnTwo));
        click(quiz.findViewById(R.id.imgNext));
        waitForQuestion(quiz, "3|5");
        // Back on an answered question, Next without a new pick keeps its answer.
        click(quiz.findViewById(R.id.imgPrevious));
        waitForQuestion(quiz, "2|5");
        click(quiz.findViewById(R.id.imgNext));
        waitForQuestion(quiz, "3|5");
        click(quiz.findViewById(R.id.imgEndTest));
        confirm();
        // Only questions 1 and 2 were answered, so 2 of 5 means both final picks (Two on each)
        // were right and the three blanks count as wrong.
        waitForToast("Exam finished: 2 of 5 correct");

        QuizResultActivity result = next(quiz, QuizResultActivity.class);
        waitUntil(() -> text(result, R.id.txtTotalQuestions2).equals("5"));
        assertEquals("2", text(result, R.id.txtCorrectAns2));
        assertEquals(5, ((RecyclerView) result.findViewById(R.id.rvResult)).getAdapter().getItemCount());
        // rvResult has one row for each of the 5 questions, and rvResultSubSection has 2 rows for
        // this exam.
        assertEquals(2, ((RecyclerView) result.findViewById(R.id.rvResultSubSection)).getAdapter().getItemCount());

        click(result.findViewById(R.id.imgReset));
        waitForToast("Your exam has been reset");
        assertTrue(result.isFinishing());
        // After the reset, the same exam opens at question 1 again instead of going to its result.
        waitForQuestion(startExam(0), "1|5");
    }

    /** A row bound again, in either exam list, shows the result only when its exam has ended. */
    @Test
    public void aReboundRowShowsAResultOnlyForAnEndedExam() {
        // Both exams are free; the first has ended and the second has not, so end_mock_test alone
        // separates the two rows.
        List<GetQuizResp.Result> exams = new Gson().fromJson("[{\"price\":\"0\",\"end_mock_test\":true},"
                + "{\"price\":\"0\",\"end_mock_test\":false}]", new TypeToken<List<GetQuizResp.Result>>() { }.getType());
        MockExamActivity list = openList();
        RecyclerView rv = list.findViewById(R.id.rvExam);
        RecyclerView.Adapter[] adapters = {new MockExamAdapter(list, exams, null), new LegacyMockTestAdapter(list, exams, null)};
        for (RecyclerView.Adapter adapter : adapters) {
            // One view holder is bound twice, so the second bind must hide the result mark the
            // first bind showed. A binder that only ever set VISIBLE would fail here.
            RecyclerView.ViewHolder row = adapter.onCreateViewHolder(rv, 0);
            adapter.onBindViewHolder(row, 0);
            assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.result).getVisibility());
            adapter.onBindViewHolder(row, 1);
            assertEquals(View.GONE, row.itemView.findViewById(R.id.result).getVisibility());
        }
    }

    @Test
    public void aPaidExamAsksToPayStaysUnpaidOnBuyAndAHeldPromoCodeUnlocksIt() throws Exception {
        // Calls book_payment directly to give this user a promo code for exam 2 (book_id "2")
        // before the list loads. The promocode in the reply is the text the promo dialog must
        // show.
        String code = post("book_payment", "user_id", Prefs.getString("UserId", ""), "book_id", "2").getString("promocode");
        MockExamActivity list = openList();
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.layoutPayment).getVisibility());
        click(row(list, 1).findViewById(R.id.cardView));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("Mock Exam 2", ((TextView) pay.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("£9.99", ((TextView) pay.findViewById(R.id.txtCurrency)).getText().toString());
        click(pay.findViewById(R.id.cardBuy));
        // Without a completed purchase, Buy starts no activity and the exam stays locked.
        assertNull(shadowOf(list).getNextStartedActivity());

        click(row(list, 1).findViewById(R.id.cardView));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.promocode));
        RecyclerView codes = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewpromo);
        waitUntil(() -> codes.getChildCount() == 1);
        assertEquals(code, ((TextView) codes.getChildAt(0).findViewById(R.id.txt_promocode)).getText().toString());
        // The first apply fails on purpose and shows SERVER_ERROR. The same row is clicked again,
        // and the second apply unlocks the exam.
        TestSupport.failNext("apply_promocode");
        click(codes.getChildAt(0).findViewById(R.id.card_griditem));
        waitForToast(TestSupport.SERVER_ERROR);
        click(codes.getChildAt(0).findViewById(R.id.card_griditem));
        waitForToast("Promocode applied. Mock Exam 2 is unlocked");

        // A new list reloads from the backend, so the unlock must have been stored there and not
        // only in the old list.
        MockExamActivity again = openList();
        assertEquals(View.GONE, row(again, 1).findViewById(R.id.layoutPayment).getVisibility());
        click(row(again, 1).findViewById(R.id.cardView));
        // Exam 2 has four questions, hence "1|4".
        waitForQuestion(next(again, QuizActivity.class), "1|4");
    }

    @Test
    public void withoutCodesThePromoListSaysSoAndAPurchaseOpensTheExamThroughQuizpayment() {
        MockExamActivity list = openList();
        click(row(list, 2).findViewById(R.id.cardView));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.promocode));
        // This user holds no codes, so the promo list answers with a toast instead of rows.
        waitForToast("Right now no promocodes available for you.");

        click(row(list, 2).findViewById(R.id.cardView));
        // Set before the click, so the purchase that cardBuy starts completes, instead of ending
        // unpaid as in the test above.
        BillingClient.completeNextPurchaseForTest();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.cardBuy));
        waitForToast("Payment successful. Mock Exam 3 is unlocked");
        QuizActivity quiz = next(list, QuizActivity.class);
        waitForQuestion(quiz, "1|3");
        // The question text confirms that the quiz opened on exam 3's own first question.
        assertEquals("Sharps bins should be closed when:", text(quiz, R.id.txtQuestion));
    }
}
