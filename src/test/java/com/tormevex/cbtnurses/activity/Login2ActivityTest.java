package com.tormevex.cbtnurses.activity;

import static com.tormevex.cbtnurses.TestSupport.click;
import static com.tormevex.cbtnurses.TestSupport.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.pixplicity.easyprefs.library.Prefs;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Login2ActivityTest {

    @Before
    public void startBackend() {
        TestSupport.backend();
    }

    @Test
    public void logsInAgainstTheBackendAndOpensTheDashboard() {
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        type(login, R.id.edtEmail, "nurse@example.com");
        type(login, R.id.edtPassword, "nurse123");
        click(login.findViewById(R.id.txtLogin));
        Intent next = TestSupport.waitForNext(login);
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", Prefs.getString("UserId", ""));
    }
}
