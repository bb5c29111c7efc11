/*
 * Registers two new users, submits five answers each to mock exam 1 and ends it with different
 * times left. It then opens the leaderboard tab and binds every adapter row off-screen to read
 * rank, name, marks and time. Rows are keyed by name, since other users may also be on the board.
 * The test checks that ranks run from 1 in order, checks both users' marks and times, and checks
 * that the higher scorer ranks above the lower.
 */
package com.tormevex.cbtnurses.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pixplicity.easyprefs.library.Prefs;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.TestSupport;
import com.tormevex.cbtnurses.activity.DashboardActivity;
import com.tormevex.cbtnurses.webservice.CBTNursesWebService;
import com.tormevex.cbtnurses.webservice.RetrofitClientInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LeaderBoardFragmentTest {

    /** A fresh user answers Mock Exam 1 (questions 101-105) and ends it with timeLeft of its 600 seconds left. */
    private static void endedMockTest(String name, String answers, int timeLeft) throws Exception {
        CBTNursesWebService api = RetrofitClientInstance.createService(CBTNursesWebService.class);
        String id = TestSupport.register(name, System.nanoTime() + "@lead.example", "", "");
        for (int q = 0; q < 5; q++) {
            // Each character of answers is sent as the answer to one question, for question ids
            // 101 to 105 in turn.
            api.submitQuestion(id, "1", String.valueOf(101 + q), "", String.valueOf(answers.charAt(q)), "0").execute();
        }
        // The time shown is 600 minus timeLeft. With 500 left that is 100 seconds, shown as 01:40;
        // with 0 left it is 600 seconds, shown as 10:00.
        api.endQuiz("1", id, String.valueOf(timeLeft)).execute();
    }

    @Test
    public void listsUsersRankedByTheirEndedMockTests() throws Exception {
        TestSupport.backend();
        // The unique suffix lets these two users be found among rows left by other tests.
        String tag = "" + System.nanoTime();
        endedMockTest("Low" + tag, "21121", 0);
        endedMockTest("Top" + tag, "22212", 500);
        Prefs.putString("UserId", "1");
        Prefs.putString("country_code", "+44");
        Prefs.putString("Mobile", "7700900123");
        DashboardActivity dash = TestSupport.open(DashboardActivity.class, null);
        dash.bottomNavigation.setSelectedItemId(R.id.navigation_leaderboard);
        TestSupport.waitUntil(() -> dash.findViewById(R.id.rvLeaderboard) != null
                && ((RecyclerView) dash.findViewById(R.id.rvLeaderboard)).getAdapter() != null);
        RecyclerView list = dash.findViewById(R.id.rvLeaderboard);

        // Each row as the adapter binds it: "rank name marks time".
        Map<String, String[]> rows = new HashMap<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creating and binding a holder for each position reads every row, including rows the
            // RecyclerView would not lay out on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            String[] row = new String[4];
            int[] ids = {R.id.txtRank, R.id.txtName, R.id.txtMarks, R.id.txtTime};
            for (int k = 0; k < 4; k++) {
                row[k] = ((TextView) holder.itemView.findViewById(ids[k])).getText().toString();
            }
            assertEquals(String.valueOf(i + 1), row[0]);
            rows.put(row[1], row);
        }
        String[] top = rows.get("Top" + tag), low = rows.get("Low" + tag);
        // Marks are shown out of 180: Top's answers score all five and Low's score one.
        assertEquals("5/180", top[2]);
        assertEquals("01:40", top[3]);
        assertEquals("1/180", low[2]);
        assertEquals("10:00", low[3]);
        assertTrue(Integer.parseInt(top[0]) < Integer.parseInt(low[0]));
    }
}
