/*
 * Runs one HTTP GET in the background and tells a PingListener whether the response code was 200.
 * While it runs, it shows a cancelable indeterminate ProgressDialog if the context resolves to an
 * Activity. Cancelling that dialog reports failure at once and cancels the task. Otherwise
 * onPostExecute dismisses the dialog, reports the result and drops the activity reference.
 */
package com.nd.guide;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class PingTask extends AsyncTask<String, Integer, Boolean> {

    /**
     * Null when the context does not resolve to an Activity; then no dialog is shown and the
     * listener receives a null context.
     */
    private Activity activity;

    private ProgressDialog progressDialog;

    private final String url;

    private final PingListener listener;

    public interface PingListener {
        public void onPingResult(Context context, boolean success);
    }

    public PingTask(Context context, String url, PingListener listener) {
        this.activity = StyleUtils.contextThemeWrapperToActivity(context);
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (activity != null) {
            progressDialog = ProgressDialog.show(activity, "", "", true, true);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (listener != null) {
                        listener.onPingResult(activity, false);
                    }
                    // A cancelled AsyncTask skips onPostExecute, so the listener is not called a
                    // second time with the ping result.
                    PingTask.this.cancel(true);
                }
            });
        }
    }

    @Override
    protected Boolean doInBackground(String... arg0) {
        // Stays false unless the code is 200; every caught exception is logged and reported as
        // false. The execute arguments are ignored in favour of the url field.
        Boolean ret = false;
        try {
            URL urlCon = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) urlCon.openConnection();
            // Each limit is 15 seconds, so a silent host fails after at most about 15 s to connect
            // and 15 s to read.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod("GET");
            int respCode = conn.getResponseCode();
            if (respCode == HttpURLConnection.HTTP_OK) {
                ret = true;
            }
        } catch (MalformedURLException e) {
            Logger.e("PingTask", e.getMessage());
        } catch (ProtocolException e) {
            Logger.e("PingTask", e.getMessage());
        } catch (IOException e) {
            Logger.e("PingTask", e.getMessage());
        }

        return ret;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The dialog is dismissed only while its activity is still alive and the dialog is still
        // showing.
        if (activity != null && !activity.isFinishing()
                && progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if (listener != null) {
            listener.onPingResult(activity, result);
        }

        activity = null;
    }
}
