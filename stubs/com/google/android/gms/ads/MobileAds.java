// Stand-in for Google Mobile Ads' MobileAds: initialize does nothing; no ad network is set up.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
