/*
 * Covers the forgot-password screen, which is reached from the login screen's txtForgotpassword
 * link and sends the typed email to the backend. The reply comes back as a toast. A registered
 * address closes the screen after the reply, while an unknown one keeps it open for another
 * attempt.
 */
package com.tormevex.cbtnurses.activity;

import static com.tormevex.cbtnurses.TestSupport.click;
import static com.tormevex.cbtnurses.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {

    @Before
    public void startBackend() {
        TestSupport.backend();
    }

    @Test
    public void sendsTheEmailFromLoginShowsTheReplyAndCloses() {
        Login2Activity login = Robolectric.buildActivity(Login2Activity.class).setup().get();
        click(login.findViewById(R.id.txtForgotpassword));
        // waitForNext hands back the Intent the login screen started, and that same Intent builds
        // the ForgotPasswordActivity below.
        Intent opened = TestSupport.waitForNext(login);
        assertEquals(ForgotPasswordActivity.class.getName(), opened.getComponent().getClassName());
        ForgotPasswordActivity forgot = TestSupport.open(ForgotPasswordActivity.class, opened);
        type(forgot, R.id.edtEmail, "nurse@example.com");
        click(forgot.findViewById(R.id.txtSubmit));
        // The success text includes the submitted address, so a different email in type() changes
        // the expected toast.
        TestSupport.waitForToast("Password reset instructions have been sent to nurse@example.com");
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void anUnknownEmailKeepsTheScreenOpenWithTheReply() {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        type(forgot, R.id.edtEmail, "nobody@example.com");
        click(forgot.findViewById(R.id.txtSubmit));
        TestSupport.waitForToast("This email is not registered");
        // A rejected address must not finish the screen, or the user would lose the typed email.
        assertFalse(forgot.isFinishing());
    }
}
