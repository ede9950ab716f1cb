/*
 * Uploads one local image to the content service and blocks the calling thread until the service's
 * callbacks report the outcome, returning the id the service assigned or null. uploadImage(path,
 * id) first makes sure a session is cached in SessionManager. For non-GIF files it then writes a
 * scaled copy into a per-id temp directory and uploads that copy instead of the original.
 * ContentService_Upload receives this object as both listener types, and onSuccess, onFail or
 * onException set isUploadFinish, store the result and wake the waiting thread through oWait. The
 * finish flag is never reset and oWait is nulled after the wait, so each instance serves a single
 * upload.
 */
package com.nd.android.sdp.userfeedback.upload;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.sdp.common.photopicker.utils.ScaleException;
import com.nd.android.sdp.common.photopicker.utils.Utils;
import com.nd.android.sdp.userfeedback.sdk.FeedbackOperatorImpl;
import com.nd.android.sdp.userfeedback.sdk.http.PhotoSession;
import com.nd.android.sdp.userfeedback.ui.util.SessionManager;
import com.nd.android.sdp.userfeedback.ui.util.UploadImageManager;
import com.nd.contentService.ContentServiceExceptionListener;
import com.nd.contentService.ContentServiceTransmitListener;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.contentService.ContentService_Upload;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.IOException;

/**
 * 文件上传
 *
 */

public class FeedbackUploadCom implements
        ContentServiceTransmitListener,
        ContentServiceExceptionListener {

    private static final int WAIT_DURATION = 500;//线程等待时间
    private static final String TAG = "FeedbackUploadCom";
    /**
     * 用于线程等待
     */
    private Object oWait = new Object();
    /**
     * 线程停止标志
     */
    private boolean isUploadFinish;
    /**
     * Id reported by onSuccess; it starts empty and is reset to empty on failure, and an empty
     * value makes uploadImage return null.
     */
    private String mDentryId = "";

    /**
     * Id supplied by the caller; it names the temp subdirectory and is the key under which
     * UploadImageManager records the status and the id.
     */
    private String mParentId;

    public FeedbackUploadCom() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取dentId和session
     */
    public synchronized void getSession() {
        // A user id of 0 is treated as no cached session, so session info is only requested when
        // none is stored; a null reply or a DaoException leaves SessionManager unchanged.
        if (0 == SessionManager.getInstance().getUserId()) {
            try {
                FeedbackOperatorImpl impl = new FeedbackOperatorImpl();
                PhotoSession sessionInfo = impl.getSessionInfo();
                if (sessionInfo != null) {
                    SessionManager.getInstance().setUserId(sessionInfo.getUid());
                    SessionManager.getInstance().setSession(sessionInfo.getSession());
                    SessionManager.getInstance().setPath(sessionInfo.getPath());
                }
            } catch (DaoException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
    }

    public synchronized void clearSession() {
        SessionManager.getInstance().initData();
    }

    /**
     * The id must be set before getSession and the private overload run, because the temp path and
     * the callbacks read mParentId.
     */
    public String uploadImage(String inPath, String strId) {
        mParentId = strId;
        getSession();
        return uploadImage(inPath);
    }

    private String uploadImage(String inPath) {
        if (TextUtils.isEmpty(inPath)) {
            return null;
        }

        boolean isGif = false;

        Context context = SdkManager.sharedManager().getApp();
        //将文件缩放压缩 并保存
        File file = new File(inPath);
        // The check is on the lower-cased name, so "a.GIF" counts as a GIF and is uploaded from
        // its original path, while every other file is replaced by a scaled copy.
        if (!file.getName().toLowerCase().endsWith("gif")) {
            // GIF格式不能被压缩，故不做压缩处理
            // GIF image can not apply compression! deal with it separately
            String strUploadTempPath = getUploadTempDirPath(context);
            if (TextUtils.isEmpty(strUploadTempPath)) {
                return null;
            }
            // The copy keeps the source file name, e.g. "/x/pic.jpg" becomes "<temp dir>/pic.jpg",
            // so two sources with the same name under one id share a temp file.
            file = new File(strUploadTempPath + File.separator + file.getName());
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    Log.e(TAG, e.getMessage(), e);
                    return null;
                }
            }

            try {
                // On a scaling failure the temp file is removed and null is returned, so no
                // partial copy is uploaded.
                Utils.scaleImage(context, inPath, file.getAbsolutePath(), 40);
            } catch (ScaleException e) {
                Log.e(TAG, e.getMessage(), e);
                if (!file.delete()) {
                    Logger.e(TAG, "delete file failed filepath:" + file.getAbsolutePath());
                }
                return null;
            }
        } else {
            isGif = true;
        }

        //上传图片
        ContentService_Upload c = new ContentService_Upload();
        ContentServiceUploadEntity entity = new ContentServiceUploadEntity();
        entity.fileName = file.getName();
        entity.file = file;
        // Session and path come from SessionManager as filled by getSession; if that fetch failed
        // they hold whatever was stored before.
        entity.session = SessionManager.getInstance().getSession();
        entity.path = SessionManager.getInstance().getPath();
        entity.isNeedFlashSend = false;
        try {
            c.doUpload(context, entity, this, this);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            if (!isGif) { // Delete the compress picture.
                if (!file.delete()) {
                    Logger.e(TAG, "delete file failed filepath:" + file.getAbsolutePath());
                }
            }
            return null;
        }

        //等待，直到上传完毕
        synchronized (oWait) {
            try {
                Logger.d(TAG, "before wait in loop");
                // The timed wait re-checks the flag every 500 ms, so a callback that fires before
                // this block is entered, or whose notify is missed, still ends the loop within one
                // interval. If the flag is already true, no wait happens at all. An interrupt
                // leaves the loop early, and the result then depends on whatever mDentryId holds.
                while (!isUploadFinish) {
                    oWait.wait(WAIT_DURATION);
                }
                Logger.d(TAG, "after wait in loop");
            } catch (InterruptedException e) {
                Log.e(TAG, e.getMessage(), e);
            }
            // Clearing the monitor tells later callbacks that nobody is waiting, so they skip the
            // notify.
            oWait = null;
        }

        // The scaled copy is deleted whatever the outcome; a GIF is never deleted here because it
        // is the caller's own file.
        if (!isGif) {
            if (!file.delete()) {
                Logger.e(TAG, "delete file failed filepath:" + file.getAbsolutePath());
            }
        }
        return TextUtils.isEmpty(mDentryId) ? null : mDentryId;
    }

    private String getUploadTempDirPath(Context context) {
        StringBuilder path = new StringBuilder();
        // Prefers the external cache when storage is mounted and the directory is available, and
        // otherwise uses the internal cache.
        if (ExistSDCard() && context.getExternalCacheDir() != null) {
            path.append(context.getExternalCacheDir().getAbsolutePath());
        } else {
            path.append(context.getCacheDir().getAbsolutePath());
        }

        if (TextUtils.isEmpty(path.toString())) {
            return null;
        }
        path.append("/uploadTemp/");
        // Example: cache "/c" and id "7" give "/c/uploadTemp/7/", which getAbsolutePath returns as
        // "/c/uploadTemp/7". A failed mkdirs is only logged, and the path is still returned.
        path.append(mParentId).append("/");

        File f = new File(path.toString());
        if (!f.exists() && !f.mkdirs()) {
            Logger.e(TAG, "mkdirs failed dir:" + f.getAbsolutePath());
        }
        return f.getAbsolutePath();
    }

    //判断sdcard是否存在
    private boolean ExistSDCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
    }

    @Override
    public void onException(String arg0, String arg1, boolean arg2, Exception exception) {
        Logger.d(TAG, arg0 + "upload onFalse");
        Logger.d(TAG, " onException =" + exception.getMessage());
        onLoadFail();
    }

    @Override
    public void onSuccess(String arg0, String arg1, String arg2) {
        Logger.d(TAG, arg0 + "upload onSuccess");
        // The flag is set before the notify so the waiter's loop condition holds when it wakes;
        // status and id are recorded in UploadImageManager even when no caller is waiting.
        isUploadFinish = true;
        UploadImageManager.getInstance().addUploadStatus(mParentId, true);
        UploadImageManager.getInstance().addDentryId(mParentId, arg1);
        // Reading oWait once into a local keeps the null check and the synchronized block on the
        // same object.
        Object lock = oWait;
        if (lock != null) {// 只有主动调用线程才会唤醒
            synchronized (lock) {
                mDentryId = arg1;
                lock.notify();
            }
        }
    }

    @Override
    public void onFail(String arg0, String arg1, int errorCode) {
        Logger.d(TAG, " onFail");
        onLoadFail();
    }

    @Override
    public void onProgressed(String arg0, long arg1, long arg2) {
    }

    /**
     * Drops the cached session and then fetches a new one through getSession; any exception is
     * logged and not passed back to the upload service.
     */
    @Override
    public void onRefreshSession(ContentServiceUploadEntity arg0) throws ResourceException {
        try {
            clearSession();
            getSession();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public boolean isCancelled(String arg0) {
        return false;
    }

    /**
     * Shared by onFail and onException: records a failed status under mParentId, then, if a caller
     * still waits, empties the id and the cached session and wakes the caller.
     */
    private void onLoadFail() {
        isUploadFinish = true;
        UploadImageManager.getInstance().addUploadStatus(mParentId, false);
        if (oWait != null) {// 只有主动调用线程才会唤醒
            synchronized (oWait) {
                mDentryId = "";
                clearSession();
                oWait.notify();
            }
        }
    }

}
