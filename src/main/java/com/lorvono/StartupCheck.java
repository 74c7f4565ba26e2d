package com.lorvono;

import android.util.Log;

/**
 * The second startup check after GpuCheckTask: it records that start-up reached it.
 */
public class StartupCheck {
    public static void run() {
        Log.d("Checker", "startup check");
    }
}
