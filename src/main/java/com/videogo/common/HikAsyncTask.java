package com.videogo.common;

import android.os.AsyncTask;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The app's background task: Android's AsyncTask (the same calls: execute, onPreExecute,
 * doInBackground, onPostExecute, publishProgress, cancel, getStatus).
 */
public abstract class HikAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    /** Set by the task itself (markFinished) once its result has been handled. */
    public final AtomicBoolean finished = new AtomicBoolean(false);

    protected final void markFinished() {
        finished.set(true);
    }
}
