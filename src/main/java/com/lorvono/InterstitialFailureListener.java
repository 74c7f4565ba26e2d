package com.lorvono;

import com.google.ads.mediation.MediationInterstitialAdapter;

/**
 * The adapter passed in identifies which interstitial source failed.
 */
@Deprecated
public interface InterstitialFailureListener {

    /**
     * Called when an ad has failed to load.
     */
    void onFailedToReceiveAd(MediationInterstitialAdapter<?, ?> mediationAdapter,
                             AdsApi.AdError error);
}
