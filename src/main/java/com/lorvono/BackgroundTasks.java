/*
 * Posts two reminder notifications on one channel: boost as id 1 and junk as id 2. A tap on either
 * starts NotiService with the "notify" extra equal to that id, so the service can tell which
 * reminder was tapped.
 */
package com.lorvono;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import mivabex.junkfileclean.fileclear.APP;
import mivabex.junkfileclean.fileclear.R;
import mivabex.junkfileclean.fileclear.service.NotiService;

/**
 * Runs on every move to background: posts the boost and junk reminders, whose taps start
 * NotiService with "notify" 1 and 2.
 */
public class BackgroundTasks {
    /**
     * The same id is used to create the channel and to build each notification; on Android 8 and
     * later a notification on an unknown channel is not shown.
     */
    private static final String CHANNEL = "reminders";

    public static void run(APP app) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating one again with the same id updates it rather
        // than adding a second, so repeated runs leave one channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, app.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        post(app, manager, 1, R.string.noti_boost_title, R.string.noti_boost_text);
        post(app, manager, 2, R.string.noti_junk_title, R.string.noti_junk_text);
    }

    private static void post(APP app, NotificationManager manager, int type, int title, int text) {
        Intent intent = new Intent(app, NotiService.class).putExtra("notify", type);
        // The type doubles as request code, so the boost and junk PendingIntents stay distinct;
        // FLAG_UPDATE_CURRENT refreshes the extra on an existing one.
        PendingIntent tap = PendingIntent.getService(app, type, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The notification id equals the type, so a later run replaces each reminder instead of
        // stacking another; auto-cancel removes it once tapped.
        manager.notify(type, new NotificationCompat.Builder(app, CHANNEL)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(app.getString(title))
                .setContentText(app.getString(text))
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build());
    }
}
