/*
 * Turns activity pause and resume callbacks into app-wide foreground and background events. Each
 * resume cancels any pending check and calls onAppForeground, even when merely switching
 * activities; each pause posts a check 500 ms later on the app's main handler. Switching
 * activities gives a pause then a resume inside that delay, so the check is cancelled and no
 * background event fires.
 */
package com.lorvono;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import mivabex.junkfileclean.fileclear.APP;

abstract public class ForegroundWatcher implements Application.ActivityLifecycleCallbacks {

    private boolean resumed = false;
    private boolean paused = false;
    private Runnable pendingRunnable;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (pendingRunnable != null)
            APP.getInstance().getMainHandler().removeCallbacks(pendingRunnable);
        pendingRunnable = new Runnable() {

            @Override
            public void run() {
                // Needing resumed means at most one background event per foreground period; only a
                // resume sets it again.
                if (resumed && paused) {
                    resumed = false;
                    onAppBackground();
                }
            }
        };
        APP.getInstance().getMainHandler().postDelayed(pendingRunnable, 500);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumed = true;
        paused = false;
        if (pendingRunnable != null)
            APP.getInstance().getMainHandler().removeCallbacks(pendingRunnable);
        onAppForeground();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    abstract public void onAppForeground();
    abstract public void onAppBackground();
}
