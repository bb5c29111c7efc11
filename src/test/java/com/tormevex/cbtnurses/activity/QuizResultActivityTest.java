/*
 * Checks that an exam already ended on the server opens from the mock exam list into a result
 * screen with totals, pass status, per-question answer colours and per-section scores. Answers and
 * the end call are posted directly for a fresh user, so the whole result follows from the three
 * answers given.
 */
package com.tormevex.cbtnurses.activity;

import static com.tormevex.cbtnurses.TestSupport.click;
import static com.tormevex.cbtnurses.TestSupport.waitUntil;
import static com.tormevex.cbtnurses.activity.MockExamActivityTest.next;
import static com.tormevex.cbtnurses.activity.MockExamActivityTest.openList;
import static com.tormevex.cbtnurses.TestSupport.post;
import static com.tormevex.cbtnurses.TestSupport.text;
import static com.tormevex.cbtnurses.activity.MockExamActivityTest.row;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuizResultActivityTest {

    /**
     * Reads the current text colour of one answer label in a row, which is how the result marks
     * correct and wrong answers.
     */
    private static int colour(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void anEndedExamOpensItsResultWithTotalsMarkedAnswersAndSectionScores() throws Exception {
        String user = TestSupport.loginFreshUser();
        String[][] answers = {{"101", "2"}, {"102", "1"}, {"104", "1"}};
        for (String[] a : answers) {
            post("submitquestion", "user_id", user, "quiz_id", "1", "question_id", a[0], "answer", a[1], "flag", "0");
        }
        // Ending the test with a time of 300 is what makes the list show a result for it.
        post("endmocktest", "user_id", user, "quiz_id", "1", "time", "300");

        MockExamActivity list = openList();
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.result).getVisibility());
        click(row(list, 0).findViewById(R.id.cardView));
        QuizResultActivity result = next(list, QuizResultActivity.class);
        // Two of the five questions are correct, and 2/5 is 40.00 percent, below the 60% pass
        // mark.
        waitUntil(() -> text(result, R.id.txtOverall).equals("2/5"));
        assertEquals("Total Correct Answers:   2", text(result, R.id.txtCorrectAns));
        assertEquals("40.00", text(result, R.id.txtPercent2));
        assertEquals("Not passed (pass mark 60%)", text(result, R.id.txtOther));

        RecyclerView questions = result.findViewById(R.id.rvResult);
        int green = result.getColor(R.color.green);
        int red = result.getColor(R.color.red);
        // With the list unscrolled, children 0 and 1 are the first two questions: option two is
        // green in the first; in the second, the chosen option one is red and option two green.
        assertEquals(green, colour(questions.getChildAt(0), R.id.txtAnswerTwo));
        assertEquals(red, colour(questions.getChildAt(1), R.id.txtAnswerOne));
        assertEquals(green, colour(questions.getChildAt(1), R.id.txtAnswerTwo));

        RecyclerView sections = result.findViewById(R.id.rvResultSubSection);
        View adult = sections.getChildAt(0);
        View mental = sections.getChildAt(1);
        // Section scores: 1 of 3 correct gives 33.33 and 1 of 2 gives 50.00, the two sections
        // together covering all five questions.
        assertEquals("Adult Nursing 3 1 33.33", text(adult, R.id.txtTitle) + " " + text(adult, R.id.txtTotalQuestions)
                + " " + text(adult, R.id.txtCorrectAns) + " " + text(adult, R.id.txtPercent));
        assertEquals("Mental Health 2 1 50.00", text(mental, R.id.txtTitle) + " " + text(mental, R.id.txtTotalQuestions)
                + " " + text(mental, R.id.txtCorrectAns) + " " + text(mental, R.id.txtPercent));
    }
}
