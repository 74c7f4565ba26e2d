// Stand-in for the Flurry SDK's FlurryAgent: events go to android.util.Log (tag "FlurryAgent");
// nothing is sent anywhere.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {
    static final String TAG = "FlurryAgent";

    private static volatile Context context;

    private FlurryAgent() {
    }

    public static void logEvent(String name) {
        Log.i(TAG, "event: " + name);
    }

    public static void logEvent(String name, Map<String, String> params) {
        Log.i(TAG, "event: " + name + " " + params);
    }

    /** The Context handed to Builder.build, or null before it. */
    static Context getContext() {
        return context;
    }

    public static class Builder {
        private boolean logs;

        public Builder withLogEnabled(boolean enabled) {
            logs = enabled;
            return this;
        }

        /** A Context other than the last one means a new app (tests make many): config state restarts. */
        public void build(Context ctx, String key) {
            if (ctx != context) {
                FlurryConfig.getInstance().reset();
            }
            context = ctx;
            Log.i(TAG, "build: apiKey=" + key + " logEnabled=" + logs);
        }
    }
}
