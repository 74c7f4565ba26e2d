// Stand-in for Bugly's CrashReport: initCrashReport only records the app id; no crash handler is
// installed and nothing is uploaded.
package com.tencent.bugly.crashreport;

import android.content.Context;

public final class CrashReport {
    private static volatile String appId;

    private CrashReport() {
    }

    public static void initCrashReport(Context context, String id, boolean debug) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }
}
