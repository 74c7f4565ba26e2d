/*
 * Sends named analytics events. The one-argument form goes through FlurryLogger with the app
 * context, and the two-argument form logs to Flurry with a single "value" parameter.
 */
package com.lorvono;

import com.flurry.android.FlurryAgent;

import java.util.Collections;

/**
 * The app's analytics events, handed to Flurry.
 */
public class Analytics {
    public static void logEvent(String event) {
        FlurryLogger.logEvent(AppContextHolder.get(), event);
    }

    public static void logEvent(String event, String value) {
        FlurryAgent.logEvent(event, Collections.singletonMap("value", value));
    }
}
