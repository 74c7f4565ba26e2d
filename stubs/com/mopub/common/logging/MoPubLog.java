// Stand-in for the MoPub SDK's MoPubLog: only its LogLevel enum is used.
package com.mopub.common.logging;

public final class MoPubLog {
    private MoPubLog() {
    }

    public enum LogLevel { DEBUG, INFO, NONE }
}
