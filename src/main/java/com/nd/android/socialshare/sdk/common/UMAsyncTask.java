package com.nd.android.socialshare.sdk.common;

import android.os.AsyncTask;

/**
 * A background task of the share service: onPreExecute and onPostExecute on the main thread,
 * doInBackground on a worker.
 */
public abstract class UMAsyncTask {

    protected void onPreExecute() {
    }

    protected abstract Object doInBackground();

    protected void onPostExecute(Object result) {
    }

    public void execute() {
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected void onPreExecute() {
                UMAsyncTask.this.onPreExecute();
            }

            @Override
            protected Object doInBackground(Void... params) {
                return UMAsyncTask.this.doInBackground();
            }

            @Override
            protected void onPostExecute(Object result) {
                UMAsyncTask.this.onPostExecute(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
