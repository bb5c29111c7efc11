/*
 * Drives the nurse-educator question screen and its chat screen under Robolectric. The tests check
 * that a question is sent, listed and opens a conversation, and that empty fields are refused.
 * Each test starts from a freshly registered user whose id is stored under the UserId preference,
 * so the question list begins empty. The first test walks the whole path: ask on the educator
 * screen, tap the row, open the started intent as the chat, reply there, then open a conversation
 * by SupportId to read an educator's answer.
 */
package com.tormevex.cbtnurses.activity;

import static com.tormevex.cbtnurses.TestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pixplicity.easyprefs.library.Prefs;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.TestSupport;
import com.tormevex.cbtnurses.adapter.ChatAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class NurseEducatorActivityTest {

    /** Signs up a fresh user through the stand-in, so the user starts with no questions. */
    @Before
    public void freshUser() throws Exception {
        TestSupport.backend();
        // System.nanoTime() makes the email different on every run, so registration never meets an
        // address already taken; the id it returns becomes the logged-in user.
        Prefs.putString("UserId", TestSupport.register("Edna", System.nanoTime() + "@educator.example", "", ""));
    }

    @Test
    public void asksAQuestionOpensTheConversationAndReplies() {
        NurseEducatorActivity educators = TestSupport.open(NurseEducatorActivity.class, null);
        RecyclerView questions = educators.findViewById(R.id.rvEducator);
        // The adapter is only attached once the question list has loaded, so reading its count
        // before this wait could hit a null adapter.
        TestSupport.waitUntil(() -> questions.getAdapter() != null);
        assertEquals(0, questions.getAdapter().getItemCount());

        TestSupport.type(educators, R.id.edtSubject, "Drug calculations");
        TestSupport.type(educators, R.id.edtMessage, "How do I work out drip rates?");
        TestSupport.click(educators.findViewById(R.id.txtSend));
        TestSupport.waitForToast("Your question has been sent to our nurse educators");
        // The toast alone does not prove the list changed; row 0's view holder exists only once
        // the list has been laid out with the new question in it.
        TestSupport.waitUntil(() -> questions.findViewHolderForAdapterPosition(0) != null);
        View row = questions.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Drug calculations", text(row, R.id.txtSubject));
        assertEquals("How do I work out drip rates?", text(row, R.id.txtMessage));
        // A successful send empties the subject box again.
        assertEquals("", text(educators.getWindow().getDecorView(), R.id.edtSubject));

        TestSupport.click(row.findViewById(R.id.rlMain));
        Intent next = TestSupport.waitForNext(educators);
        NurseChatActivity chat = TestSupport.open(NurseChatActivity.class, next);
        StickyListHeadersListView messages = chat.findViewById(R.id.lvChat);
        // A count of 1 means the conversation opens with the question itself as its first message.
        TestSupport.waitUntil(() -> messages.getAdapter() != null && messages.getAdapter().getCount() == 1);

        TestSupport.type(chat, R.id.edtMessage, "Thank you, and for infusions?");
        TestSupport.click(chat.findViewById(R.id.txtSend));
        TestSupport.waitUntil(() -> messages.getAdapter().getCount() == 2);
        // Both lines come from the user, the opening question and then the reply, in the order
        // they were sent.
        assertArrayEquals(new String[]{"user: How do I work out drip rates?", "user: Thank you, and for infusions?"}, shown(messages));
        assertEquals("", text(chat.getWindow().getDecorView(), R.id.edtMessage));

        // An educator's answer, as the server holds it, shows on the educator's side.
        NurseChatActivity answered = TestSupport.open(NurseChatActivity.class, new Intent().putExtra("SupportId", "1"));
        StickyListHeadersListView both = answered.findViewById(R.id.lvChat);
        TestSupport.waitUntil(() -> both.getAdapter() != null && both.getAdapter().getCount() == 2);
        assertEquals("educator: Drops per minute = volume (ml) x drop factor / time (minutes).", shown(both)[1]);
    }

    /**
     * Builds a fresh row view for each position, passing a null convertView and the wrapped list
     * as parent. It labels the row by which card is visible: a visible user card gives a user line
     * read from txtUser, anything else an educator line read from txtAdmin.
     */
    private static String[] shown(StickyListHeadersListView messages) {
        ChatAdapter adapter = (ChatAdapter) messages.getAdapter();
        String[] shown = new String[adapter.getCount()];
        for (int i = 0; i < shown.length; i++) {
            View message = adapter.getView(i, null, messages.getWrappedList());
            boolean fromUser = message.findViewById(R.id.cardUser).getVisibility() == View.VISIBLE;
            shown[i] = (fromUser ? "user: " + text(message, R.id.txtUser) : "educator: " + text(message, R.id.txtAdmin));
        }
        return shown;
    }

    @Test
    public void asksForASubjectAndAMessageBeforeSending() {
        NurseEducatorActivity educators = TestSupport.open(NurseEducatorActivity.class, null);
        // With both fields empty the subject check fires first; filling only the subject then
        // brings up the message check.
        TestSupport.click(educators.findViewById(R.id.txtSend));
        TestSupport.waitForToast("Please Enter Subject");
        TestSupport.type(educators, R.id.edtSubject, "Drug calculations");
        TestSupport.click(educators.findViewById(R.id.txtSend));
        TestSupport.waitForToast("Please Enter Message");
        RecyclerView questions = educators.findViewById(R.id.rvEducator);
        TestSupport.waitUntil(() -> questions.getAdapter() != null);
        // Neither refused send adds a question to the list.
        assertEquals(0, questions.getAdapter().getItemCount());

        // In the chat screen an empty message is refused with a toast and starts no other
        // activity.
        NurseChatActivity chat = TestSupport.open(NurseChatActivity.class, new Intent().putExtra("SupportId", "0"));
        TestSupport.click(chat.findViewById(R.id.txtSend));
        TestSupport.waitForToast("Please Enter Message");
        assertNull(shadowOf(chat).getNextStartedActivity());
    }
}
