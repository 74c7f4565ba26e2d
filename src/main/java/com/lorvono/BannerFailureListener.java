package com.lorvono;

import com.google.ads.mediation.MediationBannerAdapter;

/**
 * The adapter passed in identifies which banner source failed.
 */
@Deprecated
public interface BannerFailureListener {

    /**
     * Called when an ad has failed to load.
     */
    void onFailedToReceiveAd(MediationBannerAdapter<?, ?> mediationAdapter, AdsApi.AdError error);
}
