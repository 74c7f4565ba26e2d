package com.lorvono;

import android.content.Context;

import java.util.List;

/**
 * Callbacks for the boost flow. onScanProgress reports progress out of max.
 */
public interface BoostCleanListener {
    void onCleanCanceled();
    void onCleanStarted(Context c);

    void onScanCanceled();

    void onScanStarted(Context c);

    void onScanProgress(Context c, int progress, int max);

    void onScanCompleted(Context c, List<JunkItem> items);

    void onCleanCompleted(Context c, boolean success);

    void onStartCleanClick(List<JunkItem> items);

    void onShowResult();
}
