/*
 * Tests the timed quiz screen, started through MockExamActivityTest's helpers, for timing out,
 * resuming where the user left off, and resetting. Each test logs in a fresh user, and answer
 * posts submitquestion straight to the server for quiz 1 so the exam opens with answers already
 * stored. Progress is followed through the position label, waited on as "n|5", and the end of an
 * exam is seen through its score toast and the QuizResultActivity it starts.
 */
package com.tormevex.cbtnurses.activity;

import static com.tormevex.cbtnurses.TestSupport.click;
import static com.tormevex.cbtnurses.TestSupport.endedOnce;
import static com.tormevex.cbtnurses.TestSupport.open;
import static com.tormevex.cbtnurses.TestSupport.waitUntil;
import static com.tormevex.cbtnurses.TestSupport.waitForToast;
import static com.tormevex.cbtnurses.activity.MockExamActivityTest.confirm;
import static com.tormevex.cbtnurses.activity.MockExamActivityTest.next;
import static com.tormevex.cbtnurses.TestSupport.post;
import static com.tormevex.cbtnurses.TestSupport.text;
import static com.tormevex.cbtnurses.activity.MockExamActivityTest.startExam;
import static com.tormevex.cbtnurses.activity.MockExamActivityTest.waitForQuestion;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

    /**
     * Id of the user logged in for the current test; answer sends it with every stored answer.
     */
    private String user;

    @Before
    public void setUp() throws Exception {
        user = TestSupport.loginFreshUser();
    }

    private void answer(String questionId, String answer) throws Exception {
        post("submitquestion", "user_id", user, "quiz_id", "1", "question_id", questionId, "answer", answer, "flag", "0");
    }

    /**
     * The timer, still running after the user leaves the app and returns, ends the exam once (one
     * end reply, one result screen), scored from the answers given.
     */
    @Test
    public void theExamEndsOnceWhenTheTimeRunsOut() {
        QuizActivity quiz = startExam(0);
        waitForQuestion(quiz, "1|5");
        click(quiz.findViewById(R.id.rdbtnTwo));
        click(quiz.findViewById(R.id.imgNext));
        waitForQuestion(quiz, "2|5");
        click(quiz.findViewById(R.id.rdbtnOne));
        click(quiz.findViewById(R.id.imgNext));
        waitForQuestion(quiz, "3|5");
        TestSupport.leaveAndReturn(quiz);
        // The toast count is taken before the clock runs, so later checks can count only what the
        // timeout produced.
        int toasts = ShadowToast.shownToastCount();
        // Advancing the main looper by 600 seconds runs the exam timer down to zero without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
        assertEquals("0 Seconds Left", text(quiz, R.id.txtTime));
        // Only the two answers given before leaving are scored, and one of them is correct.
        waitForToast("Exam finished: 1 of 5 correct");
        QuizResultActivity result = open(QuizResultActivity.class, endedOnce(quiz, toasts));
        waitUntil(() -> text(result, R.id.txtCorrectAns2).equals("1"));
    }

    @Test
    public void reopeningResumesAtTheFirstUnansweredQuestionAndTheLastAnswerEndsTheExam() throws Exception {
        answer("101", "2");
        answer("102", "1");
        answer("103", "2");
        answer("104", "1");
        QuizActivity quiz = startExam(0);
        // Four stored answers put the exam on 5|5, the first question without an answer.
        waitForQuestion(quiz, "5|5");
        click(quiz.findViewById(R.id.rdbtnTwo));
        click(quiz.findViewById(R.id.imgNext));
        // Answering the last question ends the exam without waiting for the timer.
        waitForToast("Exam finished: 4 of 5 correct");
        next(quiz, QuizResultActivity.class);
    }

    @Test
    public void resetInsideTheExamClearsItsAnswers() throws Exception {
        answer("101", "2");
        answer("102", "2");
        QuizActivity quiz = startExam(0);
        // Two stored answers make the exam resume on 3|5.
        waitForQuestion(quiz, "3|5");
        click(quiz.findViewById(R.id.imgReset));
        confirm();
        waitForToast("Your exam has been reset");
        assertTrue(quiz.isFinishing());
        // A new start shows 1|5, so the reset removed the stored answers on the server.
        waitForQuestion(startExam(0), "1|5");
    }
}
