package com.lorvono;

/**
 * An ad listener whose callbacks do nothing; screens override the ones they need.
 */
public class SimpleAdListener implements AdManager.Callbacks.AdListener {
    @Override
    public void onAdCached() {
    }

    @Override
    public void onAdNotCached() {
    }

    @Override
    public void onAdFailedToLoad() {
    }

    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdClosed() {
    }
}
