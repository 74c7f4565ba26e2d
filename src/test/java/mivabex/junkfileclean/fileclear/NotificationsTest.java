/*
 * Checks the reminder notifications and the push services through Robolectric. The services'
 * Flurry events are read from the "FlurryAgent" log tag. BackgroundTasks.run posts reminders 1 and
 * 2. Each reminder's content intent, replayed through NotiService, opens its screen with
 * source_type 2 and updates counters in the "app_prefs" preferences. The Firebase message and
 * token services log device facts and the saved token.
 */
package mivabex.junkfileclean.fileclear;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.lorvono.BackgroundTasks;

import mivabex.junkfileclean.fileclear.activity.JunkCleanActivity;
import mivabex.junkfileclean.fileclear.activity.PhoneBoostActivity;
import mivabex.junkfileclean.fileclear.service.FirebaseMsgIdService;
import mivabex.junkfileclean.fileclear.service.FirebaseMsgService;
import mivabex.junkfileclean.fileclear.service.NotiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            if (item.msg.startsWith("event: ")) {
                // Seven characters is the length of "event: ", so only the event text is kept.
                events.add(item.msg.substring(7));
            }
        }
        return events;
    }

    private void tap(Intent intent) {
        // Replays what tapping a reminder does: NotiService gets the intent that the
        // notification's PendingIntent holds.
        Robolectric.buildService(NotiService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void reminderTapsOpenBoostAndJunkAndCountThem() {
        BackgroundTasks.run(APP.getInstance());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        SharedPreferences prefs = app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        // The boost counter starts at 4, so a tap must raise it to 5; the junk counter starts
        // unset and becomes 1.
        prefs.edit().putInt("ram_show_times", 4).commit();
        Object[][] cases = {
                {1, PhoneBoostActivity.class, "ram_show_times", "last_ram_show", "act_noti__click", 5},
                {2, JunkCleanActivity.class, "junk_show_times", "last_junk_show", "act_noti_junk_click", 1}};
        for (Object[] c : cases) {
            Notification reminder = shadowOf(manager).getNotification((Integer) c[0]);
            tap(shadowOf(reminder.contentIntent).getSavedIntent());

            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(((Class<?>) c[1]).getName(), opened.getComponent().getClassName());
            assertEquals(2, opened.getIntExtra("source_type", 0));
            assertEquals(c[5], prefs.getInt((String) c[2], 0));
            assertTrue(prefs.getLong((String) c[3], 0) > 0);
            assertTrue(events().contains(c[4]));
        }

        int logged = events().size();
        // An unknown notify value opens nothing and logs no event.
        tap(new Intent(app, NotiService.class).putExtra("notify", 3));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(logged, events().size());
    }

    @Test
    public void pushMessageAndTokenRefreshAreLogged() {
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("X1");
        Robolectric.buildService(FirebaseMsgService.class,
                new Intent().putExtra("from", "sender").putExtra("body", "hi")).create().startCommand(0, 1);
        // The message event's value joins manufacturer, model and OS release with double
        // underscores.
        assertTrue(events().contains("FireMsgReceiver {value=Acme__X1__" + Build.VERSION.RELEASE + "}"));

        int before = events().size();
        Robolectric.buildService(FirebaseMsgIdService.class).create().startCommand(0, 1);
        // Each token refresh logs an empty FireMsgToken event and then the token saved in the
        // "firebase_iid" preferences, so two refreshes give four events in this order.
        Robolectric.buildService(FirebaseMsgIdService.class).create().startCommand(0, 2);
        String token = "FirebaseMsgReceiverToken {value="
                + app.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE).getString("token", null) + "}";
        List<String> events = events();
        assertEquals(Arrays.asList("FireMsgToken {value=}", token, "FireMsgToken {value=}", token),
                events.subList(before, events.size()));
        assertFalse(token.contains("null"));
    }
}
