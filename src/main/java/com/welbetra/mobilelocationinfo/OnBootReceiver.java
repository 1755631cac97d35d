/*
 * Schedules a weekly alarm that delivers to AlarmReceiver a message counting user apps installed
 * since AppConstants.DATE_BEFORE_7DAYS. onReceive builds that count with MyAppsTaskManager and
 * hands it to setAlarm. setAlarm is public and static, so it can also be called with any count and
 * period label.
 */
package com.welbetra.mobilelocationinfo;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welbetra.mobilelocationinfo.Notification.MyAppsTaskManager;
import com.welbetra.mobilelocationinfo.memory.AppConstants;

import java.util.Calendar;

/**
 * Sets the weekly notification alarm, and sets it again after a reboot, since alarms do not
 * survive one.
 */
public class OnBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The count is fixed when the alarm is set, so every weekly notification repeats this
        // number until setAlarm runs again.
        int value = MyAppsTaskManager.getAppCount(MyAppsTaskManager.getInstalledApplications(), AppConstants.DATE_BEFORE_7DAYS);
        setAlarm(context, value, context.getString(R.string.last_7days));
    }

    /**
     * First due on the next NOTIFICATIONDAYS day at NOTIFICATIONHOUR:NOTIFICATIONMINUTES, then every
     * week. The same request code and FLAG_UPDATE_CURRENT make a second call replace the alarm.
     */
    public static void setAlarm(Context context, int count, String timePeriod) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("notificationMessage", count + " apps installed in " + timePeriod);
        // Newer platforms require a mutability flag on every PendingIntent. The extras are already
        // in place before wrapping, so the intent does not need to be mutable.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, AppConstants.NOTIFICATIONDAYS[0]);
        calendar.set(Calendar.HOUR_OF_DAY, AppConstants.NOTIFICATIONHOUR[0]);
        calendar.set(Calendar.MINUTE, AppConstants.NOTIFICATIONMINUTES[0]);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Setting the fields stays within the current week, so the target can already be past. For
        // example, on a day after the chosen weekday it lands earlier this week and moves one week
        // ahead. A target equal to now also counts as past, so the first alarm is never immediate.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.WEEK_OF_YEAR, 1);
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at a wall-clock time and wakes the device. The system may deliver
        // repeating alarms inexactly.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AppConstants.REPEATING_NOTIFICATION_DURATION_IN_MILLIS, pendingIntent);
    }
}
