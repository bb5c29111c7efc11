/*
 * Starts a mock exam through helpers from MockExamActivityTest. It flags question one with answer
 * two chosen and question two with no answer, then opens the flag list and expects two rows.
 * Deleting the second row after confirmation leaves one row. That row's return button must reopen
 * question one with its answer still checked and the list closed, and reopening the list must
 * still show one row.
 */
package com.tormevex.cbtnurses.fragment;

import static com.tormevex.cbtnurses.TestSupport.click;
import static com.tormevex.cbtnurses.TestSupport.waitUntil;
import static com.tormevex.cbtnurses.activity.MockExamActivityTest.confirm;
import static com.tormevex.cbtnurses.activity.MockExamActivityTest.startExam;
import static com.tormevex.cbtnurses.activity.MockExamActivityTest.waitForQuestion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.TestSupport;
import com.tormevex.cbtnurses.activity.MockExamActivityTest;
import com.tormevex.cbtnurses.activity.QuizActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlagListFragmentTest {

    /**
     * Clicking the flag-list icon shows rvFlag. The wait counts laid-out children rather than
     * adapter items, so the expected rows must all be on screen.
     */
    private static RecyclerView openFlagList(QuizActivity quiz, int rows) {
        click(quiz.findViewById(R.id.imgFlagList));
        RecyclerView flags = quiz.findViewById(R.id.rvFlag);
        waitUntil(() -> flags.getAdapter() != null && flags.getChildCount() == rows);
        return flags;
    }

    @Test
    public void flaggedQuestionsAreListedOneIsRemovedAndAnotherReopened() throws Exception {
        TestSupport.loginFreshUser();
        QuizActivity quiz = startExam(0);
        waitForQuestion(quiz, "1|5");
        click(quiz.findViewById(R.id.rdbtnTwo));
        // Flagging also moves on to the next question, as the waits for "2|5" and "3|5" show.
        click(quiz.findViewById(R.id.imgFlag));
        waitForQuestion(quiz, "2|5");
        click(quiz.findViewById(R.id.imgFlag));
        waitForQuestion(quiz, "3|5");

        RecyclerView flags = openFlagList(quiz, 2);
        assertEquals("What is the normal adult resting respiratory rate per minute?",
                ((TextView) flags.getChildAt(0).findViewById(R.id.txtQuestion)).getText().toString());
        assertEquals("2) Soap and water", ((TextView) flags.getChildAt(1).findViewById(R.id.txtAnswerTwo)).getText().toString());
        click(flags.getChildAt(1).findViewById(R.id.imgDelete));
        // Deletion goes through a confirm dialog, so the row stays until confirm() accepts it.
        confirm();
        waitUntil(() -> flags.getAdapter().getItemCount() == 1);

        click(flags.getChildAt(0).findViewById(R.id.imgReturn));
        waitForQuestion(quiz, "1|5");
        // Returning to a question removes the flag list, leaving no fragment attached.
        assertTrue(quiz.getSupportFragmentManager().getFragments().isEmpty());
        assertTrue(((RadioButton) quiz.findViewById(R.id.rdbtnTwo)).isChecked());
        openFlagList(quiz, 1);
    }
}
