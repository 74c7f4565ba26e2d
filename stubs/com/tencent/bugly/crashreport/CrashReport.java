// Stand-in for Bugly's CrashReport: initCrashReport does nothing: no crash handler is installed
// and nothing is uploaded.
package com.tencent.bugly.crashreport;

import android.content.Context;

public final class CrashReport {
    private CrashReport() {
    }

    public static void initCrashReport(Context context, String id, boolean debug) {
    }
}
