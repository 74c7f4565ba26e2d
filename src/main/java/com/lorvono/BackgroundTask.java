/*
 * Wraps one AsyncTask per instance. Subclasses supply doWork and may override beforeWork and
 * onWorkDone, which the wrapped task calls in that order, the last one with doWork's result.
 */
package com.lorvono;

import android.os.AsyncTask;

/**
 * Work off the main thread: beforeWork and onWorkDone run on the main thread around doWork.
 */
public abstract class BackgroundTask<Params, Progress, Result> {
    private final AsyncTask<Params, Progress, Result> task = new AsyncTask<Params, Progress, Result>() {
        @Override
        protected void onPreExecute() {
            beforeWork();
        }

        @Override
        protected Result doInBackground(Params... params) {
            return doWork(params);
        }

        @Override
        protected void onPostExecute(Result result) {
            onWorkDone(result);
        }
    };

    protected abstract Result doWork(Params... params);

    protected void beforeWork() {
    }

    protected void onWorkDone(Result result) {
    }

    @SafeVarargs
    public final BackgroundTask<Params, Progress, Result> start(Params... params) {
        // An AsyncTask executes only once, so start works once per instance; a second call throws
        // IllegalStateException.
        task.execute(params);
        return this;
    }

    public void cancelTask() {
        // Interrupts the worker if it is running; a cancelled AsyncTask calls onCancelled instead
        // of onPostExecute, so onWorkDone is skipped.
        task.cancel(true);
    }
}
