/*
 * Runs one upload or download as a Runnable. run takes the lock held by its DataProcessInfo, has
 * the IDataProcessor from the task's options do its pre-step, transfer and post-step, and reports
 * begin, success or failure to the info's listener by posting each callback to the engine's
 * configured Handler. The task passes itself to processData as the listener, so the processor
 * reports progress, picks its downloader or uploader, and reads the stop and pause flags through
 * it. When run ends, whether it succeeds or throws, the task removes itself from the engine by key
 * and releases the lock.
 */
package com.nd.smartcan.datatransfer;

import android.os.Handler;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datatransfer.download.IFileDownloader;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.process.IDataProcessor;
import com.nd.smartcan.datatransfer.upload.IFileUpLoader;
import com.nd.smartcan.datatransfer.utils.L;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

public class DataTransferTask implements Runnable, IDataProcessListenerForAdapter {

    private static final String LOG_START_DISPLAY_IMAGE_TASK = "Start DataTransfer File task [%s]";
    private static final String LOG_WAITING_FOR_IMAGE_LOADED = "File already is DataTransfer. Waiting... [%s]";

    private static final String TAG = "DataTransferTask";

    private final DataTransferEngine engine;
    final DataProcessInfo dataProcessInfo;
    private final String dataProcessKey;
    /**
     * stop and pause write these flags from other threads, and the processor reads them through
     * isStop and isPause, hence volatile; run never checks them itself, so whether work halts
     * depends on the processor polling them.
     */
    private volatile boolean stoped = false;
    private volatile boolean isPause = false;
    /**
     * When true, the local file is deleted after the processor finishes, on success and on failure
     * alike, before the listener is told.
     */
    private boolean isDeleteAfterUpFile;

    public DataTransferTask(DataTransferEngine engine, DataProcessInfo dataProcessInfo, boolean isDeleteAfterUpFile) {
        this.engine = engine;
        this.dataProcessInfo = dataProcessInfo;
        this.dataProcessKey = dataProcessInfo.dataProcessKey;
        this.isDeleteAfterUpFile = isDeleteAfterUpFile;
    }

    public DataTransferTask(DataTransferEngine engine, DataProcessInfo dataProcessInfo) {
        this(engine, dataProcessInfo, false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * stop task
     */
    public void stop() {
        stoped = true;
    }

    /**
     * Pause|{@link #resetStatus() reset status}
     */
    public void pause() {
        isPause = true;
    }

    /**
     * Reset isPause、IsStop
     */
    void resetStatus() {
        // After this call, isStop and isPause both report false until the next stop or pause.
        stoped = false;
        isPause = false;
    }

    @Override
    public void run() {
        //locked reentrantlock instance
        final ReentrantLock loadFromUriLock = dataProcessInfo.dataProcessUpDownLock;
        L.d(LOG_START_DISPLAY_IMAGE_TASK, dataProcessKey);

        // isLocked is checked only to log that another holder has the lock; the lock call below is
        // what actually waits.
        if (loadFromUriLock.isLocked()) {
            L.d(LOG_WAITING_FOR_IMAGE_LOADED, dataProcessKey);
        }

        // Tasks sharing this lock object run one at a time; lock blocks until the earlier holder
        // reaches the unlock in finally.
        loadFromUriLock.lock();

        try {

            // A null option or processor throws a NullPointerException inside the try, which lands
            // in the catch and is reported as a failure.
            DataProcessOptions option = dataProcessInfo.option;
            IDataProcessor iDataProcessor = option.getIDataProcessor();

            // Every notification goes through the same handler, so posting begin first means the
            // listener sees it before any progress or result callback.
            onNotifyPostBegin();

            //*** call dataProcessor.onPreExecute
            Object extra = iDataProcessor.onPreExecute();

            //***call dataProcessor.processData
            Object result = iDataProcessor.processData(dataProcessInfo.remoteUrl
                    , dataProcessInfo.localFilePath
                    , this
                    , option.getExtraObject()
                    , option.getRequestPropertyHashMap()
                    , extra);

            //***call dataProcessor.call onPostExecute
            result = iDataProcessor.onPostExecute(result);

            // Reached only if all three processor calls return without throwing; the listener gets
            // onPostExecute's return value, not processData's.
            onNotifyPostExecute(result);

        } catch (Exception e) {

            // Any Exception from the processor or the notifications ends here; Errors are not
            // caught, but the finally block still runs.
            Logger.e(TAG, "run:" + e.getMessage());
            fireCancelEvent(e);
        } finally {

            try {
                // Removal happens before unlock, and its exceptions are only logged, so a failure
                // there cannot skip the unlock below.
                engine.removeByKey(this.getTaskId());
            } catch (Exception e) {
                Logger.e(TAG, "removeByKey error 不影响使用:" + e.getMessage());
            }

            loadFromUriLock.unlock();
        }
    }

    private void fireCancelEvent(Exception e) {
        onNotifyPostFail(e);
    }

    @Override
    public void onNotifyProgress(final long progress, final long total) {
        // With no listener, progress is dropped; otherwise both values are captured and delivered
        // later on the handler's thread.
        if (dataProcessInfo.listener != null) {
            Runnable r = new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    dataProcessInfo.listener.onNotifyProgress(dataProcessInfo.remoteUrl, dataProcessInfo.localFilePath, dataProcessInfo.isDownFile, progress, total);
                }
            };
            runTask(r, engine.configuration.handler);
        }
    }

    @Override
    public IFileDownloader getDecodeFile() {
        // Takes the downloader from this task's options first and falls back to the engine
        // configuration's; the result is null if neither supplies one.
        IFileDownloader loader = null;
        if (dataProcessInfo.option != null) loader = dataProcessInfo.option.getIFileDownloader();
        if (loader == null) loader = engine.configuration.mIFileDownloader;
        return loader;
    }

    @Override
    public IFileUpLoader getEnCodeFile() {
        IFileUpLoader iFileUpLoader = null;
        if (dataProcessInfo.option != null) iFileUpLoader = dataProcessInfo.option.getIFileUpLoader();
        if (iFileUpLoader == null) iFileUpLoader = engine.configuration.mIFileUpLoader;
        return iFileUpLoader;
    }

    /**
     * Get DataProcessTask Id
     */
    public String getTaskId() {
        return this.dataProcessKey;
    }

    /**
     * notfiction whole task begin
     */
    private void onNotifyPostBegin() {
        if (dataProcessInfo.listener != null) {
            Runnable r = new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    dataProcessInfo.listener.onNotifyBeginExecute(dataProcessInfo.remoteUrl, dataProcessInfo.localFilePath, dataProcessInfo.isDownFile);
                }
            };
            runTask(r, engine.configuration.handler);
        }
    }

    private void onNotifyPostFail(final Exception e) {

        // Deletion runs on the worker thread before the fail callback is posted, so the listener
        // may receive a path whose file is already gone; the result of delete is not checked.
        if (isDeleteAfterUpFile) {
            File tmpFile = new File(dataProcessInfo.localFilePath);
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
        }

        if (dataProcessInfo.listener != null) {
            Runnable r = new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    dataProcessInfo.listener.onNotifyPostFail(dataProcessInfo.remoteUrl, dataProcessInfo.localFilePath, dataProcessInfo.isDownFile, e);
                }
            };
            runTask(r, engine.configuration.handler);
        }
    }

    private void onNotifyPostExecute(final Object result) {

        // As on failure, the file is deleted before the success callback is queued.
        if (isDeleteAfterUpFile) {
            File tmpFile = new File(dataProcessInfo.localFilePath);
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
        }


        if (dataProcessInfo.listener != null) {
            Runnable r = new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    dataProcessInfo.listener.onNotifyPostExecute(dataProcessInfo.remoteUrl, dataProcessInfo.localFilePath, dataProcessInfo.isDownFile, result);
                }
            };
            runTask(r, engine.configuration.handler);
        }

    }

    /**
     * Queues the runnable on the handler's looper thread; post's boolean result is not checked.
     */
    static void runTask(Runnable r, Handler handler) {


        handler.post(r);

    }

    @Override
    public boolean isStop() {

        return stoped;
    }

    @Override
    public boolean isPause() {

        return isPause;
    }

}
