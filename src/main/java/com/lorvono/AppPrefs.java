package com.lorvono;

import android.content.Context;

/**
 * Whether a clean or boost was done since the home screen opened, and whether the user rated the
 * app. The exit dialog is offered while none was done; the score dialog follows one that was done,
 * until the user has rated.
 */
public class AppPrefs {
    private static final String CLEAN_DONE = "clean_done";
    private static final String RATED = "rated";

    public static void updateLaunchState(Context context, boolean cleanDone) {
        PrefUtil.prefs(context).edit().putBoolean(CLEAN_DONE, cleanDone).apply();
    }

    public static void setCleanDone(boolean cleanDone) {
        updateLaunchState(AppContextHolder.get(), cleanDone);
    }

    public static void setRated(Context context) {
        PrefUtil.prefs(context).edit().putBoolean(RATED, true).apply();
    }

    public static boolean shouldShowScore(Context context) {
        return PrefUtil.prefs(context).getBoolean(CLEAN_DONE, false) && !PrefUtil.prefs(context).getBoolean(RATED, false);
    }

    public static boolean shouldShowExitDialog(Context context) {
        return !PrefUtil.prefs(context).getBoolean(CLEAN_DONE, false);
    }
}
