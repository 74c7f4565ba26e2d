// Stand-in for the com.entry.launch library: keeps the app's launch Activity class.
package com.entry.launch;

import android.app.Activity;

public final class LaunchActivityRegistry {
    private static volatile Class<? extends Activity> launchActivity;

    private LaunchActivityRegistry() {
    }

    public static void register(Class<? extends Activity> activity) {
        launchActivity = activity;
    }
}
