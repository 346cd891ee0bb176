/*
 * Starts an AsyncTask with a null parameter array; doInBackground receives null, and each instance
 * starts only once.
 */
package com.ixtafen.tint.util;

import android.os.AsyncTask;

/**
 * Work off the main thread: doInBackground runs on a worker, onPostExecute on the main thread.
 */
public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public void start() {
        execute((Params[]) null);
    }
}
