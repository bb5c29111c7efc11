/*
 * Starts MyInstanceIDListenerService with a messaging-event intent carrying a "message" extra and
 * checks the notification it posts. It then calls onNewToken directly and checks that the token is
 * saved in Prefs under "fcm_token".
 */
package com.tormevex.cbtnurses.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.pixplicity.easyprefs.library.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyInstanceIDListenerServiceTest {

    @Test
    public void showsAMessageAsANotificationAndStoresANewToken() {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("message", "A new mock exam is out");
        MyInstanceIDListenerService service = Robolectric.buildService(MyInstanceIDListenerService.class, message)
                .create().startCommand(0, 1).get();
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("A new mock exam is out", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("my_channel_id_01", shown.getChannelId());

        service.onNewToken("token-42");
        assertEquals("token-42", Prefs.getString("fcm_token", ""));
    }
}
