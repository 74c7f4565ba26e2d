package com.lorvono;

import android.content.Context;

import java.util.List;

/**
 * Callbacks for the boost flow. onProgress reports progress out of max.
 */
public interface BoostCleanListener {
    void onStart();
    void onStartFrom(Context c);

    void onFinish();

    void onFinishFrom(Context c);

    void onProgress(Context c, int progress, int max);

    void onItemsReady(Context c, List<JunkItem> items);

    void onResult(Context c, boolean boostSelectOk);

    void onItemsSelected(List<JunkItem> items);

    void onCancel();
}
