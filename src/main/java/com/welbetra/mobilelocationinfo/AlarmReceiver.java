/*
 * Builds and posts a notification whenever this receiver gets a broadcast, using the intent's
 * "notificationMessage" string extra as the body text. Tapping the notification, or its single
 * action button, opens MainActivity. On Android 8.0 and later the "weekly" channel is created just
 * before posting, because a notification sent to a channel that does not exist is not shown.
 */
package com.welbetra.mobilelocationinfo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.welbetra.mobilelocationinfo.app.MainActivity;

public class AlarmReceiver extends BroadcastReceiver {

    private final static String PREF_NAME = "ReminderApp";
    private final static String CHANNEL_ID = "weekly";
    private int MID;

    static SharedPreferences preferences;
    static int preferencesMode;

    @Override
    public void onReceive(Context context, Intent intent) {

        String NotificationData = intent.getStringExtra("notificationMessage");


        preferences = context.getSharedPreferences(PREF_NAME,  preferencesMode);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setContentTitle("My Mobile Info")
                        .setContentText(NotificationData)
                        .setSmallIcon(R.drawable.icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon));
        mBuilder.setAutoCancel(true);
        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // Times are in milliseconds and alternate between waiting and vibrating: wait 1 s, vibrate
        // 1 s, pause 1 s, vibrate 1 s, pause 1 s. From Android 8.0 on, the channel's settings
        // decide sound and vibration, not these builder calls.
        mBuilder.setVibrate(new long[] {1000, 1000, 1000, 1000, 1000});
        Intent resultIntent = new Intent(context, MainActivity.class);
        // FLAG_IMMUTABLE is required on Android 12 and later. With request code 0 and an equal
        // intent, later calls get back the same PendingIntent.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE);
        mBuilder.addAction(0, context.getString(R.string.search), resultPendingIntent).setAutoCancel(true);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }

        // The fixed ID 1 makes each new alarm replace the notification that is still showing,
        // rather than add a second one.
        mNotificationManager.notify(1, mBuilder.build());
    }
}
