/*
 * Runs one file download synchronously on the calling thread, although the transfer itself reports
 * back through callbacks. run checks the config, starts the transfer with the listener, then
 * blocks on a one-count latch that the listener's success or final failure releases. Failures go
 * through onError, which restarts the transfer until the retry budget is spent. The outcome is
 * left in mResult for getResult to read once run returns, and stop cancels by the task id of the
 * most recent start.
 */
package com.nd.social3.org.internal.orgsync.filesync.download;

import android.content.Context;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.di.OrgDagger;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;

public class DownloadTask implements Runnable{
    public static final String TAG = "DownloadTask";
    private static final ILog Log = OrgDagger.instance.getOrgCmp().getILog();

    /**
     * Extra attempts allowed after the first one fails: with 2, a download is tried at most three
     * times before the result is set to failed.
     */
    private static final int RETRY = 2;

    private int mRetryCount = 0;

    private final CountDownLatch mLatch;
    private Context mContext;
    private String mTaskId;
    /**
     * Starts as a failed result, so it still reads as failed if run returns early on a bad config
     * or an exception.
     */
    private Result mResult;

    private DownloadConfig mConfig;

    /**
     * Its callbacks are the only route from the transfer back to this task: post-execute calls
     * onSuccess and post-fail calls onError.
     */
    private IDataProcessListener mDownloadListener = new IDataProcessListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile,
                                     final long downProcess, final long downTotal) {
            long currentTime = System.currentTimeMillis();
            // Limits progress logging to one line per PRINT_INTERVAL (1000 ms); printLastTime
            // starts at 0, so the first callback always logs.
            if(currentTime - printLastTime > PRINT_INTERVAL) {
                printLastTime = currentTime;
                Log.d(TAG, "DownloadTask download progress, progress: " + downProcess + ", total: " + downTotal);
            }
        }

        @Override
        public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
            Log.e(TAG, "DownloadTask download fail, cause by: " + e);
            onError();
        }

        @Override
        public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {
            Log.d(TAG, "DownloadTask download begin, isDownFile: " + isDownFile);
            Log.d(TAG, "DownloadTask download begin, localFilePath: " + localFilePath);
            Log.d(TAG, "DownloadTask download begin, remoteUrl: " + remoteUrl);
        }

        private static final long PRINT_INTERVAL = 1000L;
        private long printLastTime;

        @Override
        public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result) {
            Log.d(TAG, "DownloadTask onNotifyPostExecute. ");
            onSuccess();
        }
    };

    public DownloadTask(Context context, DownloadConfig config) {
        mContext = context;
        mConfig = config;
        mLatch = new CountDownLatch(1);
        mResult = new Result(false, mConfig);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void run() {
        try {
            if (!DownloadUtil.validConfig(mConfig)) {
                Log.e(TAG, "DownloadTask download config valid fail. ");
                return;
            }
            download();
            // Blocks until onSuccess or the final onError counts the latch down, so run returns
            // only after the outcome is settled.
            mLatch.await();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "DownloadTask download fail, " + e.getMessage());
        }
    }

    public void stop() {
        DataTransfer.getInstance().stop(mTaskId);
    }

    private void download() {
        try {
            String path = mConfig.getPath();
            String fileName = mConfig.getFileName();
            String session = mConfig.getSession();
            String appType = mConfig.getServiceName();
            String dentryId = mConfig.getDentryId();

            Dentry.DentryBuilder builder = new Dentry.DentryBuilder();
            // dentryId and session must be UUID strings; UUID.fromString otherwise throws
            // IllegalArgumentException, which the DaoException catch here does not handle, so on
            // the first attempt it reaches run's catch and run returns without waiting.
            builder.setDentryId(UUID.fromString(dentryId));
            String savePath = path + "/" + fileName;
            // The returned id is kept for stop; each retry overwrites it with the id of the new
            // transfer.
            mTaskId = Dentry.download(
                    savePath, builder.build(),
                    0, true, UUID.fromString(session),
                    mDownloadListener, fileName,
                    null, appType, 0L, 0);

        } catch (DaoException e) {
            Log.e(TAG, "DownloadTask download fail dao exception, " + e);
            onError();
        }
    }

    private void onSuccess() {
        mResult = new Result(true, mConfig);
        mLatch.countDown();
    }

    private void onError() {
        // Example: the first failure sets the count to 1 and retries, the second sets it to 2 and
        // retries, and the third finds 2 not below RETRY and releases the latch with a failed
        // result.
        if (mRetryCount < RETRY) {
            mRetryCount ++;
            download();
        } else {
            mResult = new Result(false, mConfig);
            mLatch.countDown();
        }
    }

    public Result getResult() {
        return mResult;
    }

    public static class Result {
        private boolean success;
        private DownloadConfig config;
        public Result(boolean success, DownloadConfig config) {
            this.success = success;
            this.config = config;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public boolean isSuccess() {
            return success;
        }

        public DownloadConfig getDownloadConfig() {
            return config;
        }
    }
}
