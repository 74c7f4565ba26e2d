/*
 * Forwards an event name to FlurryAgent.logEvent; the context is ignored.
 */
package com.lorvono;

import android.content.Context;

import com.flurry.android.FlurryAgent;

public class FlurryLogger {
    public static void logEvent(Context c, String value) {
        FlurryAgent.logEvent(value);
    }
}
