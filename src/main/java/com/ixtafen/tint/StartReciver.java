/*
 * Runs on a broadcast and schedules the next reminder notification as a wakeup alarm. The message
 * and the time depend on how many whole days have passed since the stored reminder start.
 */
package com.ixtafen.tint;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixtafen.common.util.Logger;
import com.ixtafen.tint.util.ColorPrefs;

import java.util.Calendar;

public class StartReciver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        long first = ColorPrefs.getReminderStart(context);
        // A negative start means reminders are off, so nothing is scheduled.
        if (first < 0) {
            return;
        }

        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Whole days are counted by integer division: a start 2.5 days ago gives day 2.
        int day = (int) ((System.currentTimeMillis() - first) / AlarmManager.INTERVAL_DAY);

        Calendar calendar = Calendar.getInstance();
        long triggerAt;
        int title;
        int content;

        // From day 5 on, the start is reset to now, so the next broadcast counts again from day 0.
        // This branch ignores the suppression flag.
        if (day >= 5) {
            title = R.string.day5_title;
            content = R.string.day5_content;
            // The calendar keeps today's date, so the alarm is today at 18:30 local time.
            calendar.set(Calendar.HOUR_OF_DAY, 18);
            calendar.set(Calendar.MINUTE, 30);
            calendar.set(Calendar.SECOND, 0);
            triggerAt = calendar.getTimeInMillis();
            ColorPrefs.setReminderStart(context, System.currentTimeMillis());
        } else {
            // The suppression flag cancels only the day 0 to 4 messages.
            if (ColorPrefs.isReminderSuppressed(context)) {
                return;
            }
            if (day >= 3) {
                title = R.string.day3_title;
                content = R.string.day3_content;
                calendar.set(Calendar.HOUR_OF_DAY, 18);
                calendar.set(Calendar.MINUTE, 30);
                calendar.set(Calendar.SECOND, 0);
                triggerAt = calendar.getTimeInMillis();
            } else if (day >= 2){
                title = R.string.day2_title;
                content = R.string.day2_content;
                calendar.set(Calendar.HOUR_OF_DAY, 20);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                triggerAt = calendar.getTimeInMillis();
            } else {
                title = R.string.day1_title;
                content = R.string.day1_content;
                // On days 0 and 1 the alarm is relative: six hours after now.
                triggerAt = System.currentTimeMillis() + 6 * AlarmManager.INTERVAL_HOUR;
            }
        }

        Logger.log("broadcast trigger after:" + (triggerAt - System.currentTimeMillis()) / 1000 + "s");
        // Request code 0 and FLAG_UPDATE_CURRENT reuse the same PendingIntent, so each set
        // replaces the alarm scheduled before.
        manager.set(AlarmManager.RTC_WAKEUP, triggerAt, PendingIntent.getService(context, 0,
                NotifyService.createIntent(context, context.getString(title), context.getString(content)), PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
