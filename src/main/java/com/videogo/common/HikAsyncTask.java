package com.videogo.common;

import android.os.AsyncTask;

/**
 * The app's background task: Android's AsyncTask (the same calls: execute, onPreExecute,
 * doInBackground, onPostExecute, publishProgress, cancel, getStatus).
 */
public abstract class HikAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
