/*
 * Opens DeviceInfoActivity on a faked device and checks each text it shows. open sets memory,
 * storage, build fields and screen size before the activity is created, because the activity reads
 * them during setup. battery then sends a sticky battery broadcast and drains the main looper, so
 * the registered receiver has updated the views before any text is read.
 */
package mivabex.junkfileclean.fileclear;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import mivabex.junkfileclean.fileclear.activity.DeviceInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DeviceInfoTest {
    private Activity open() {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 3_800_000_000L; // 3.54 GB: shown rounded up
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // 7733248 blocks of 4096 bytes: 29.5 GB
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 7733248, 0, 0);
        // The lowercase brand is expected in upper case as "ACME", while manufacturer and model
        // are joined as "Acme X1".
        ShadowBuild.setBrand("acme");
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("X1");
        ShadowBuild.setVersionRelease("15");
        return Robolectric.buildActivity(DeviceInfoActivity.class).setup().get();
    }

    private static void battery(Activity screen, int status, int plugged) {
        // A sticky broadcast also reaches receivers registered later, and a second call replaces
        // the first one's extras.
        screen.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4120)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsDeviceFactsAndBattery() {
        Activity screen = open();
        battery(screen, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);

        // Row by row, each expected text matches the view id at the same place in ids. "570mAh" is
        // 57% of the 1000mAh capacity shown beside it.
        String[][] expected = {
                {"ACME", "Acme X1", "4GB", "29.5GB", "1280x720", "15"},
                {"Charging", "Good", "4.1V", "31.2°C", "USB", "Li-ion", "570mAh / 57%", "1000mAh"}};
        int[][] ids = {
                {R.id.ex, R.id.ey, R.id.ez, R.id.f0, R.id.f1, R.id.f2},
                {R.id.fa, R.id.f6, R.id.f9, R.id.f_, R.id.fb, R.id.fc, R.id.f7, R.id.f8}};
        for (int row = 0; row < ids.length; row++) {
            for (int i = 0; i < ids[row].length; i++) {
                assertEquals(expected[row][i], text(screen, ids[row][i]));
            }
        }
    }

    @Test
    public void unknownStatusShowsNothingAndOtherPlugShowsUnplugged() {
        Activity screen = open();
        battery(screen, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        // Status 99 is not a known constant, so the status view is cleared instead of keeping
        // "Charging". A wireless plug shows the string e0.
        battery(screen, 99, BatteryManager.BATTERY_PLUGGED_WIRELESS);

        assertEquals("", text(screen, R.id.fa));
        assertEquals(screen.getString(R.string.e0), text(screen, R.id.fb));
    }
}
