/*
 * Robolectric tests of the daily reminders, the notification, and the save-and-exit dialog.
 * receiveWithStart clears all alarms, stores a reminder start, and sends the boot broadcast to
 * StartReciver, so the next scheduled alarm is always the one that receive created. assertReminder
 * then checks that alarm's time and the title and text carried by its NotifyService intent.
 */
package com.ixtafen.tint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixtafen.tint.util.CategoryRepository;
import com.ixtafen.tint.util.ColorPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ReminderBillingTest {
    /**
     * Milliseconds in one day: 24 * 60 * 60 * 1000.
     */
    private static final long DAY = 86400000L;
    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowAlarmManager.ScheduledAlarm receiveWithStart(long start) {
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Cancels earlier alarms so that getNextScheduledAlarm cannot return one left over from a
        // previous call.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) manager.cancel(alarm.operation);
        // The stored start sets how many days have passed, which selects the reminder.
        ColorPrefs.setReminderStart(app, start);
        new StartReciver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        return shadowOf(manager).getNextScheduledAlarm();
    }

    /**
     * Milliseconds are left as they are; assertReminder compares whole seconds.
     */
    private static long today(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    private void assertReminder(ShadowAlarmManager.ScheduledAlarm alarm, long expectedAt, int title, int content) {
        // Compares in seconds with a tolerance of 2, which absorbs the leftover milliseconds and
        // the time taken between the two readings of the clock.
        assertEquals(expectedAt / 1000, alarm.getTriggerAtMs() / 1000, 2);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotifyService.class.getName(), intent.getComponent().getClassName());
        assertEquals(app.getString(title), intent.getStringExtra("EXTRA_TITLE"));
        assertEquals(app.getString(content), intent.getStringExtra("EXTRA_CONTENT"));
    }

    @Test
    public void startReceiverSchedulesTheReminderOfTheDay() {
        long now = System.currentTimeMillis();
        // A start 2 days back gives the day-2 texts at 20:00, and 3 days back gives the day-3
        // texts at 18:30.
        assertReminder(receiveWithStart(now - 2 * DAY), today(20, 0), R.string.day2_title, R.string.day2_content);
        assertReminder(receiveWithStart(now - 3 * DAY), today(18, 30), R.string.day3_title, R.string.day3_content);
        // A start 7 days back gives the day-5 texts at 18:30.
        assertReminder(receiveWithStart(now - 7 * DAY), today(18, 30), R.string.day5_title, R.string.day5_content);
        // Day 5 restarts the cycle from now.
        assertTrue(ColorPrefs.getReminderStart(app) >= now);
        // With a start of -1, no alarm is scheduled.
        assertNull(receiveWithStart(-1));
    }

    @Test
    public void notificationOpensWelcome() {
        // Starts the service with start id 1; the notification is then looked up under id 1.
        Robolectric.buildService(NotifyService.class, NotifyService.createIntent(app, "Title", "Text")).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Title", shadowOf(notification).getContentTitle().toString());
        // The notification's channel must exist, because since Android 8.0 notifications are
        // posted on a channel.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        Intent target = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(WelcomeActivity.class.getName(), target.getComponent().getClassName());
    }

    @Test
    public void saveExitDialogButtonsReachTintActivity() {
        // Uses a work from the catalogue that the fresh database seeds.
        long id = CategoryRepository.getWorks(app, "animals").get(0).getId();
        Intent intent = new Intent(app, TintActivity.class).putExtra("EXTRA_WORK_ID", id).putExtra("EXTRA_SHOW_HINT", false);
        TintActivity activity = Robolectric.buildActivity(TintActivity.class, intent).setup().get();
        SaveExitDialog dialog = new SaveExitDialog();
        dialog.show(activity.getSupportFragmentManager(), "save_exit");
        // Running the main looper commits the dialog's fragment transaction, so its view exists
        // before the click.
        shadowOf(Looper.getMainLooper()).idle();
        // The "no" button must finish TintActivity.
        dialog.getView().findViewById(R.id.no).performClick();
        assertTrue(activity.isFinishing());
    }
}
