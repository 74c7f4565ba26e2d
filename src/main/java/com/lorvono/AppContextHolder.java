package com.lorvono;

import android.app.Application;
import android.content.Context;

/**
 * Holds the app's context for the helpers that are handed none.
 */
public class AppContextHolder {
    private static Context context;

    public static void init(Application application) {
        context = application.getApplicationContext();
    }

    public static Context get() {
        return context;
    }
}
