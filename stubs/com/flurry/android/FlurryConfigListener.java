// Stand-in for the Flurry SDK's FlurryConfigListener: callbacks of FlurryConfig's fetch/activate.
package com.flurry.android;

public interface FlurryConfigListener {
    void onFetchSuccess();

    void onFetchNoChange();

    void onFetchError(boolean isRetrying);

    void onActivateComplete(boolean isCache);
}
