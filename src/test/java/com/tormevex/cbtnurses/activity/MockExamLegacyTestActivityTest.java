/*
 * Runs the legacy mock tests opened from the home chooser's txt2020mock entry. Type A tests use
 * QuizInputActivity with typed answers, Type B tests use PartBQuizActivity with radio answers, and
 * both end in QuizLegacyResultActivity. Paid, locked, reset and time-out cases are covered too.
 * The QuizId extra ties a list row to its quiz and its result: row 0 is "11", row 1 "12", row 2
 * "13" and row 3 "14". The timer extra is in seconds and is shown as hours : minutes : seconds, so
 * "5" reads "0 : 0 : 5".
 */
package com.tormevex.cbtnurses.activity;

import static com.tormevex.cbtnurses.TestSupport.click;
import static com.tormevex.cbtnurses.TestSupport.endedOnce;
import static com.tormevex.cbtnurses.TestSupport.open;
import static com.tormevex.cbtnurses.TestSupport.type;
import static com.tormevex.cbtnurses.TestSupport.waitForNext;
import static com.tormevex.cbtnurses.TestSupport.waitForToast;
import static com.tormevex.cbtnurses.TestSupport.waitUntil;
import static com.tormevex.cbtnurses.TestSupport.text;
import static com.tormevex.cbtnurses.activity.MockExamActivityTest.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The legacy mock tests (Type A, Type B, results, reset, paid tests). */
@RunWith(RobolectricTestRunner.class)
public class MockExamLegacyTestActivityTest {

    /** Each test logs in a user of its own, so the stand-in's answers never cross tests. */
    @Before
    public void logInFreshUser() throws Exception {
        TestSupport.loginFreshUser();
    }

    /** Home's mock-exam chooser, its txt2020mock entry, then the list as it opens. */
    private ActivityController<MockExamLegacyTestActivity> listFromHome() {
        // Returns the controller rather than the activity, so tests can pause and resume the list
        // to make it reload. The list is built from the Intent that home actually started.
        DashboardActivity home = open(DashboardActivity.class, null);
        click(home.findViewById(R.id.llQuiz));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt2020mock));
        return Robolectric.buildActivity(MockExamLegacyTestActivity.class, waitForNext(home)).setup();
    }

    /**
     * Finds a row by adapter position, unlike MockExamActivityTest.row. It waits until the adapter
     * holds that position, then measures and lays out the RecyclerView at 1080 by 5000 pixels.
     * Without that layout pass, findViewHolderForAdapterPosition returns null. The 5000-pixel
     * height leaves room for every row used here, including position 3.
     */
    private static View row(Activity screen, int position) {
        RecyclerView rv = screen.findViewById(R.id.rvExam);
        waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Also checks the QuizId extra, so the right screen opened for the wrong test still fails.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type, String quizId) {
        T screen = MockExamActivityTest.next(from, type);
        assertEquals(quizId, screen.getIntent().getStringExtra("QuizId"));
        return screen;
    }

    @Test
    public void aTypeATestKeepsTypedAnswersShowsItsResultAndResets() {
        ActivityController<MockExamLegacyTestActivity> list = listFromHome();
        View a1 = row(list.get(), 0);
        assertEquals("Numeracy Test A1", text(a1, R.id.txtTitle));
        assertEquals(View.GONE, a1.findViewById(R.id.layoutPayment).getVisibility());
        click(a1.findViewById(R.id.cardView));
        // Row 0 is a free Type A test, so it opens QuizInputActivity with QuizId "11".
        QuizInputActivity quiz = next(list.get(), QuizInputActivity.class, "11");

        waitUntil(() -> "1|3".equals(text(quiz, R.id.txtNumber)));
        assertEquals("Numeracy Test A1", text(quiz, R.id.txtHeading));
        // Read as hours : minutes : seconds, this is a 15-minute limit.
        assertEquals("0 : 15 : 0", text(quiz, R.id.txtTime));
        assertEquals(View.GONE, quiz.findViewById(R.id.imgPrevious).getVisibility());
        ImageView image = quiz.findViewById(R.id.qImage);
        // The question image loads after the question; the wait ends once the view holds a
        // drawable that is not a GradientDrawable.
        waitUntil(() -> image.getDrawable() != null && !(image.getDrawable() instanceof GradientDrawable));
        type(quiz, R.id.edt_answer, "10");
        click(quiz.findViewById(R.id.imgNext));
        waitUntil(() -> "2|3".equals(text(quiz, R.id.txtNumber)));
        assertEquals("Convert 1.5 g into mg.", text(quiz, R.id.txtQuestion));
        // Each new question starts with an empty field. The earlier "10" comes back only on
        // returning to question 1, which shows typed answers are kept per question.
        assertEquals("", text(quiz, R.id.edt_answer));
        click(quiz.findViewById(R.id.imgPrevious));
        waitUntil(() -> "1|3".equals(text(quiz, R.id.txtNumber)));
        assertEquals("10", text(quiz, R.id.edt_answer));
        click(quiz.findViewById(R.id.imgNext));
        waitUntil(() -> "2|3".equals(text(quiz, R.id.txtNumber)));
        type(quiz, R.id.edt_answer, "1500");
        click(quiz.findViewById(R.id.imgNext));
        waitUntil(() -> "3|3".equals(text(quiz, R.id.txtNumber)));
        // Question 3 is left blank before the test is ended.
        click(quiz.findViewById(R.id.imgEndTest));
        confirm();

        QuizLegacyResultActivity result = next(quiz, QuizLegacyResultActivity.class, "11");
        assertTrue(quiz.isFinishing());
        assertEquals("a", result.getIntent().getStringExtra("type"));
        // Both typed answers, 10 and 1500, are right and the blank third is not, giving 2 of 3.
        // The labels have two spaces after the colon.
        waitUntil(() -> text(result, R.id.txtTotalque).equals("Total Questions :  3"));
        assertEquals("Total Correct Answers :  2", text(result, R.id.txtCorrectAns));
        assertEquals("Numeracy Test A1", text(result, R.id.txtTitle));
        View first = row(result, 0), last = row(result, 2);
        assertEquals(View.GONE, first.findViewById(R.id.ll_partb).getVisibility());
        assertEquals("Q. Prescribed 500 mg. Stock is 250 mg in 5 ml. How many ml do you give?", text(first, R.id.txtQuestion));
        assertEquals("Your Answer :- 10", text(first, R.id.txtselectans));
        // 0xFF0CAE34 marks this right answer, while the blank last row gets 0xFFFE0000, so the
        // colour as well as the text shows the outcome.
        assertEquals(0xFF0CAE34, ((TextView) first.findViewById(R.id.txtselectans)).getCurrentTextColor());
        assertEquals("Correct Answer :- 125", text(last, R.id.txtCorrectAns));
        assertEquals("Your Answer :- ", text(last, R.id.txtselectans));
        assertEquals(0xFFFE0000, ((TextView) last.findViewById(R.id.txtselectans)).getCurrentTextColor());

        // Back on the list, the ended test shows its result mark and opens its result.
        list.pause().resume();
        // The mark is waited for only after the resume, since the row is refreshed when the list
        // reloads.
        waitUntil(() -> row(list.get(), 0).findViewById(R.id.result).getVisibility() == View.VISIBLE);
        click(row(list.get(), 0).findViewById(R.id.cardView));
        // An ended test opens its result directly during the click, so the started Intent is read
        // without waiting and still carries type "a".
        Intent again = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(QuizLegacyResultActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("a", again.getStringExtra("type"));

        // Reset from the result: it closes, the list reloads, and the test starts afresh.
        click(result.findViewById(R.id.imgRefresh));
        // The result screen opened earlier is used here, so the reset comes from the test's first
        // result screen.
        waitForToast("Your exam has been reset");
        assertTrue(result.isFinishing());
        // The list is not paused this time, so the row returning to GONE shows the reset reaches a
        // list that is still resumed.
        waitUntil(() -> row(list.get(), 0).findViewById(R.id.result).getVisibility() == View.GONE);
        click(row(list.get(), 0).findViewById(R.id.cardView));
        // The same row now opens the quiz again, starting at question 1.
        QuizInputActivity fresh = next(list.get(), QuizInputActivity.class, "11");
        waitUntil(() -> "1|3".equals(text(fresh, R.id.txtNumber)));
    }

    @Test
    public void aTypeBTestRunsToTheEndAndShowsItsResult() {
        ActivityController<MockExamLegacyTestActivity> list = listFromHome();
        click(row(list.get(), 1).findViewById(R.id.cardView));
        PartBQuizActivity quiz = next(list.get(), PartBQuizActivity.class, "12");

        waitUntil(() -> "1|3".equals(text(quiz, R.id.txtNumber)));
        assertEquals("Clinical Test B1", text(quiz, R.id.txtHeading));
        // A 10-minute limit for this test.
        assertEquals("0 : 10 : 0", text(quiz, R.id.txtTime));
        assertEquals("60-100", text(quiz, R.id.rdbtnTwo));
        // Question 1 is answered Two ("60-100"), question 2 Three and question 3 Three.
        click(quiz.findViewById(R.id.rdbtnTwo));
        click(quiz.findViewById(R.id.imgNext));
        waitUntil(() -> "2|3".equals(text(quiz, R.id.txtNumber)));
        assertEquals("Repositioning", text(quiz, R.id.rdbtnOne));
        click(quiz.findViewById(R.id.imgPrevious));
        waitUntil(() -> "1|3".equals(text(quiz, R.id.txtNumber)));
        assertTrue(((RadioButton) quiz.findViewById(R.id.rdbtnTwo)).isChecked());
        click(quiz.findViewById(R.id.imgNext));
        waitUntil(() -> "2|3".equals(text(quiz, R.id.txtNumber)));
        click(quiz.findViewById(R.id.rdbtnThree));
        click(quiz.findViewById(R.id.imgNext));
        waitUntil(() -> "3|3".equals(text(quiz, R.id.txtNumber)));
        click(quiz.findViewById(R.id.rdbtnThree));
        click(quiz.findViewById(R.id.imgNext));

        // The last answer ends the test by itself.
        QuizLegacyResultActivity result = next(quiz, QuizLegacyResultActivity.class, "12");
        assertEquals("b", result.getIntent().getStringExtra("type"));
        waitUntil(() -> text(result, R.id.txtTotalque).equals("Total Questions :  3"));
        // Question 1's Two and question 3's Three are right, while question 2's Three is wrong
        // because the correct answer is A; that gives 2 of 3.
        assertEquals("Total Correct Answers :  2", text(result, R.id.txtCorrectAns));
        View wrong = row(result, 1);
        // A Type B row hides the Type A part (rl_parta), just as Type A rows hide ll_partb.
        assertEquals(View.GONE, wrong.findViewById(R.id.rl_parta).getVisibility());
        assertEquals("Q. Pressure ulcers are prevented mainly by:", text(wrong, R.id.txtQuestionB));
        assertEquals("A). Repositioning", text(wrong, R.id.txtAnswerOne));
        assertEquals("C). Antibiotics", text(wrong, R.id.txtAnswerThree));
        assertEquals("Correct Answer :-  A ", text(wrong, R.id.txtAnswer));
        assertEquals("Your Answer :-  C ", text(wrong, R.id.txtyour_ans));
        assertEquals(0xFFFE0000, ((TextView) wrong.findViewById(R.id.txtyour_ans)).getCurrentTextColor());
        // The right answer on question 3 gets the same colour the Type A test used for a right
        // answer.
        assertEquals(0xFF0CAE34, ((TextView) row(result, 2).findViewById(R.id.txtyour_ans)).getCurrentTextColor());
    }

    @Test
    public void aPaidTestOpensAfterAPurchase() {
        ActivityController<MockExamLegacyTestActivity> list = listFromHome();
        View a2 = row(list.get(), 2);
        assertEquals(View.VISIBLE, a2.findViewById(R.id.layoutPayment).getVisibility());
        // The paid row shows its price in the list, and the pay dialog shows it again.
        assertEquals("£4.99", text(a2, R.id.txtAmount));
        click(a2.findViewById(R.id.cardView));
        Dialog pay = ShadowDialog.getLatestDialog();
        // Text is read through the dialog's decor view, the root that holds the dialog's content.
        assertEquals("Numeracy Test A2", text(pay.getWindow().getDecorView(), R.id.txtTitle));
        assertEquals("£4.99", text(pay.getWindow().getDecorView(), R.id.txtCurrency));
        // Without this, the purchase is left unpaid and nothing opens, as in
        // unpaidTestStaysLockedAndErrorRepliesCloseTheScreens.
        BillingClient.completeNextPurchaseForTest();
        click(pay.findViewById(R.id.cardBuy));

        // After the payment, the unlocked test (QuizId "13") opens on its own; it has two
        // questions.
        QuizInputActivity quiz = next(list.get(), QuizInputActivity.class, "13");
        waitForToast("Payment successful. Numeracy Test A2 is unlocked");
        waitUntil(() -> "1|2".equals(text(quiz, R.id.txtNumber)));
        // On resume the list reloads, and row 2 no longer shows the payment layout.
        list.pause().resume();
        waitUntil(() -> row(list.get(), 2).findViewById(R.id.layoutPayment).getVisibility() == View.GONE);
    }

    /** Billing answers unpaid: no quiz_payment (no loader), nothing opens, the test stays locked; error replies close screens. */
    @Test
    public void unpaidTestStaysLockedAndErrorRepliesCloseTheScreens() {
        // Built directly instead of from home. Row 3 is QuizId "14", a paid Type B test.
        ActivityController<MockExamLegacyTestActivity> list = Robolectric.buildActivity(MockExamLegacyTestActivity.class).setup();
        click(row(list.get(), 3).findViewById(R.id.cardView));
        Dialog pay = ShadowDialog.getLatestDialog();
        click(pay.findViewById(R.id.cardBuy));
        // The pay dialog is still the newest one, so no loader dialog appeared and no request was
        // sent.
        assertSame(pay, ShadowDialog.getLatestDialog());
        assertNull(shadowOf(list.get()).getNextStartedActivity());

        // Opening the still-locked test directly gets an error reply, and the quiz screen closes
        // itself. The result screen does the same for QuizId "99", which the list never had.
        PartBQuizActivity locked = open(PartBQuizActivity.class, new Intent().putExtra("QuizId", "14").putExtra("timer", "600"));
        waitUntil(locked::isFinishing);
        QuizLegacyResultActivity unknown = open(QuizLegacyResultActivity.class, new Intent().putExtra("QuizId", "99").putExtra("type", "a"));
        waitUntil(unknown::isFinishing);
    }

    /** Reset inside a Type A test: the answers go, the list is told ("EndQuiz"), the test starts over. */
    @Test
    public void resetDuringATypeATestClearsItsAnswers() {
        // One Intent is reused below, so the reopened quiz is the same test with the same
        // 900-second limit.
        Intent start = new Intent().putExtra("QuizId", "11").putExtra("timer", "900");
        QuizInputActivity quiz = open(QuizInputActivity.class, start);
        waitUntil(() -> "1|3".equals(text(quiz, R.id.txtNumber)));
        type(quiz, R.id.edt_answer, "10");
        click(quiz.findViewById(R.id.imgNext));
        waitUntil(() -> "2|3".equals(text(quiz, R.id.txtNumber)));
        click(quiz.findViewById(R.id.imgReset));
        confirm();
        waitForToast("Your exam has been reset");
        assertTrue(quiz.isFinishing());
        // Every broadcast the application recorded is searched, so other broadcasts sent around
        // the reset do not matter.
        assertTrue(shadowOf(quiz.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "EndQuiz".equals(i.getAction())));

        QuizInputActivity again = open(QuizInputActivity.class, start);
        waitUntil(() -> "1|3".equals(text(again, R.id.txtNumber)));
        // Previous is hidden, so the test restarted at question 1 with nothing carried over.
        assertEquals(View.GONE, again.findViewById(R.id.imgPrevious).getVisibility());
        assertFalse(again.isFinishing());
    }

    /**
     * A timer that runs out, also after the user left the app and returned, ends each kind of test
     * once (one end reply, one result), scored from the answers given.
     */
    @Test
    public void timeOutEndsATypeAAndATypeBTestOnce() {
        // A timer of "5" leaves five seconds to answer.
        QuizInputActivity a = open(QuizInputActivity.class, new Intent().putExtra("QuizId", "11").putExtra("timer", "5"));
        waitUntil(() -> "1|3".equals(text(a, R.id.txtNumber)));
        type(a, R.id.edt_answer, "10");
        click(a.findViewById(R.id.imgNext));
        waitUntil(() -> "2|3".equals(text(a, R.id.txtNumber)));
        // Only question 1's "10" was given before time ran out, so one answer is correct.
        timeOut(a, "Total Correct Answers :  1");

        PartBQuizActivity b = open(PartBQuizActivity.class, new Intent().putExtra("QuizId", "12").putExtra("timer", "5"));
        waitUntil(() -> "1|3".equals(text(b, R.id.txtNumber)));
        // Five seconds is shown as "0 : 0 : 5".
        assertEquals("0 : 0 : 5", text(b, R.id.txtTime));
        click(b.findViewById(R.id.rdbtnTwo));
        click(b.findViewById(R.id.imgNext));
        waitUntil(() -> "2|3".equals(text(b, R.id.txtNumber)));
        // Only question 1's Two, which the Type B test showed to be right, was picked, so one
        // answer is correct.
        timeOut(b, "Total Correct Answers :  1");
    }

    /**
     * The shared end of a time-out. It leaves and returns first, so the countdown must survive the
     * app going to the background.
     */
    private static void timeOut(Activity quiz, String correct) {
        TestSupport.leaveAndReturn(quiz);
        // The toast count is taken before the clock runs out, so endedOnce is given only what came
        // before.
        int toasts = ShadowToast.shownToastCount();
        // Advancing six seconds, one more than the five-second timer, lets the countdown run out
        // on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // At zero, the time label reads "0 Seconds Left".
        assertEquals("0 Seconds Left", text(quiz, R.id.txtTime));
        // endedOnce is passed the toast count from before the time-out. The Intent it returns
        // opens the result screen, which must score only the answers given.
        QuizLegacyResultActivity result = open(QuizLegacyResultActivity.class, endedOnce(quiz, toasts));
        waitUntil(() -> text(result, R.id.txtCorrectAns).equals(correct));
    }
}
