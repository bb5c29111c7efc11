/*
 * Handles Firebase Cloud Messaging callbacks. onNewToken saves each new token in Prefs under
 * AppConstants.fcm_token. onMessageReceived passes every incoming message to showNotification with
 * no PendingIntent. showNotification creates the notification channel on Android O and later, then
 * posts a notification whose title is the "message" data value. Every notification uses ID 1, so a
 * new message replaces the one already shown.
 */
package com.tormevex.cbtnurses.custom;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tormevex.cbtnurses.R;
import com.pixplicity.easyprefs.library.Prefs;

public class MyInstanceIDListenerService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.v("XXX","on received");
        showNotification(remoteMessage, null);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Prefs.putString(AppConstants.fcm_token,token);
        Log.v("XXX","new token");
    }

    public void showNotification(RemoteMessage remoteMessage, PendingIntent pendingIntent)
    {
        Log.v("Notification",remoteMessage.getData().toString());
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The builder below uses this same channel ID, and it must match or the notification
            // is not shown on API 26 and later.
            NotificationChannel channel = new NotificationChannel("my_channel_id_01", "My Notifications", importance);
            channel.setDescription("Channel description");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            // The pattern is in milliseconds: no delay, 100 on, 50 off, 100 on.
            channel.setVibrationPattern(new long[]{0, 100, 50, 100});
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);

        }


        NotificationCompat.Builder notificationCompatBuilder = new NotificationCompat.Builder(this, "my_channel_id_01");
        notificationCompatBuilder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(remoteMessage.getData().get("message"))
                .setContentIntent(pendingIntent);

        // Reusing the fixed ID 1 replaces the previous notification instead of stacking a new one.
        notificationManager.notify(1, notificationCompatBuilder.build());

    }


}
