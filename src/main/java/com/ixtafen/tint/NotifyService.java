/*
 * Posts one reminder notification per start request, then stops. createIntent builds the start
 * intent carrying a title and a text. onStartCommand shows the notification only when the title is
 * non-empty, and tapping it opens WelcomeActivity. The service stops for that start id whether or
 * not anything was shown.
 */
package com.ixtafen.tint;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.ixtafen.common.util.Logger;

public class NotifyService extends Service {
    /**
     * The same id creates the channel and builds the notification, and the two must match for the
     * notification to appear on Android 8.0 and later.
     */
    private static final String CHANNEL_ID = "reminder";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("EXTRA_TITLE"))) {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // From Android 8.0 on, a notification is shown only in a channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists is allowed, so this call runs on every
                // start.
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setLargeIcon(icon)
                    .setSmallIcon(R.drawable.ic_small)
                    .setContentTitle(intent.getStringExtra("EXTRA_TITLE"))
                    .setContentText(intent.getStringExtra("EXTRA_CONTENT"));
            builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, WelcomeActivity.class), 0));
            // With the fixed id 1, a new reminder replaces the previous one instead of stacking.
            nm.notify(1, builder.build());
            Logger.log("NotifyService title:" + intent.getStringExtra("EXTRA_TITLE") + ",icon size:" + icon.getWidth());
        }
        // One notification a start: the service has nothing left to do.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }

    public static Intent createIntent(Context context, String title, String content) {
        return new Intent(context, NotifyService.class)
                .putExtra("EXTRA_TITLE", title)
                .putExtra("EXTRA_CONTENT", content);
    }
}
