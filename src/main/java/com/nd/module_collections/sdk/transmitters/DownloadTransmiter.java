/*
 * Runs one favorite's file download on a background thread and delivers failures back on the main
 * thread. start launches a DownloadThread, which calls TransmitDaoManager.doDownload with the
 * favorite's local path and dentry id and keeps the returned task id. pause and stop pass that
 * task id to TransmitDaoManager.stopTransmit. If the download call throws, the thread posts a
 * message carrying the exception and the favorite through mHander, whose handler calls
 * TransmitListener.onTransmitFailed. The IDataProcessListener given to the constructor is handed
 * straight to the download call.
 */
package com.nd.module_collections.sdk.transmitters;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nd.contentService.utils.ContentServiceExceptionUtils;
import com.nd.module_collections.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.util.LocalFileUtil;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.util.AppContextUtils;

public class DownloadTransmiter {

    /**
     * Set once by start and never cleared or replaced, so each instance starts at most one
     * download. It also gates pause, stop and close.
     */
    private DownloadThread mThread;
    /**
     * Task id of this instance's download; written by the download thread and read by pause or
     * stop.
     */
    private volatile String mTaskId;
    private IDataProcessListener mListener;
    private Context mContext;
    private Favorite mFavorite;

    /**
     * The 'what' code of the failure message; the handler ignores any other code.
     */
    protected static final int EXCEPTION_FAILD = 111111;

    private TransmitListener mTransmitListener;

    public interface TransmitListener {

        /**
         * @param exception 失败原因
         */
        void onTransmitFailed(Favorite favorite, Exception exception);
    }

    public void setTransmitListener(TransmitListener l) {
        this.mTransmitListener = l;
    }

    /**
     * Clears both callbacks. A failure message handled after this finds no TransmitListener and is
     * dropped.
     */
    public void unregisterListener() {
        this.mTransmitListener = null;
        mListener = null;
    }

    public DownloadTransmiter(Context context, Favorite favorite, IDataProcessListener listener) {
        this.mContext = context;
        this.mFavorite = favorite;
        this.mListener = listener;
    }

    /**
     * Returns true even when a thread already exists and nothing new is started.
     */
    public boolean start() {
        if (mThread == null) {
            mThread = new DownloadThread();
            mThread.start();
        }
        return true;
    }

    public void pause() {
        // mTaskId is still null until doDownload returns, so a pause issued before then passes
        // null to stopTransmit. removeMode false pauses the task instead of removing it.
        if (mThread != null) {
            // 暂停下载
            TransmitDaoManager.stopTransmit(mTaskId, false);
        }
    }

    public void stop() {
        // Same task id as pause, but removeMode true removes the task.
        if (mThread != null) {
            // 停止下载
            TransmitDaoManager.stopTransmit(mTaskId, true);
        }
    }

    /**
     * Only sets the interrupt flag on the download thread. It does not call stopTransmit or clear
     * the listeners.
     */
    public void close() {
        if (mThread != null) {
            mThread.interrupt();
        }
    }

    /**
     * Bound to the main looper, so onTransmitFailed runs on the UI thread whichever thread posted
     * the message. It is created with each instance, which requires AppContextUtils to already
     * hold a context.
     */
    protected Handler mHander = new Handler(AppContextUtils.getContext().getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case EXCEPTION_FAILD:

                    // The exception travels in obj and the favorite as a Parcelable under the
                    // "favorite" key; the key must match the one the thread writes.
                    Exception ex = (Exception) msg.obj;
                    Bundle bundle = msg.getData();
                    Favorite favorite = (Favorite) bundle.getParcelable("favorite");
                    if (mTransmitListener != null) {
                        mTransmitListener.onTransmitFailed(favorite, ex);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Prefers the content service's display message for the throwable and falls back to the
     * network-unavailable string when that message is null or empty.
     */
    public static String getDownloadError(Context context, Throwable ex) {
        String error = ContentServiceExceptionUtils.getDisplayMessage(context, ex);
        if (TextUtils.isEmpty(error)) {
            error = context.getResources().getString(R.string.collections_network_unavailable);//网络异常
        }
        return error;
    }

    private class DownloadThread extends Thread {
        @Override
        public void run() {
            try {
                // Downloads to the favorite's local file path and passes an empty ext. The task id
                // is stored only if doDownload returns normally, so after a failure mTaskId stays
                // null.
                mTaskId = TransmitDaoManager.doDownload(LocalFileUtil.getPath(mContext, mFavorite).getAbsolutePath(), Favorite.getDentryId(mFavorite), "", mListener);
            } catch (Exception e) {
                // Any Exception, including runtime ones from the path or id lookup, is reported
                // through the handler. The failure then reaches the TransmitListener on the main
                // thread instead of ending the thread as an uncaught exception.
                Message message = mHander.obtainMessage();
                message.what = EXCEPTION_FAILD;
                message.obj = e;
                Bundle bundle = new Bundle();
                bundle.putParcelable("favorite", mFavorite);
                message.setData(bundle);
                mHander.sendMessage(message);
                e.printStackTrace();
            }
        }

    }

}
