// Stand-in for the MoPub SDK's MoPub entry point: initializeSdk only records the configuration and
// answers the listener at once; no network.
package com.mopub.common;

import android.content.Context;

public final class MoPub {
    private static volatile SdkConfiguration sdkConfiguration;

    private MoPub() {
    }

    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     SdkInitializationListener listener) {
        sdkConfiguration = configuration;
        if (listener != null) {
            listener.onInitializationFinished();
        }
    }

    public static SdkConfiguration getSdkConfiguration() {
        return sdkConfiguration;
    }
}
