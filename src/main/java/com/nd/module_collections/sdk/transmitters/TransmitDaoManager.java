/*
 * Static helpers that move files between the device and the content service. Most of them take the
 * current session's path and UUID from SessionManager. Uploads come in a callback form
 * (normalUpload), a blocking form that waits on a private listener (normalUploadSync), and two
 * quick forms, by local path or by MD5. Downloads go either through Dentry.download (doDownload)
 * or through a hand-built URL queued on DataTransfer (download), and stopTransmit pauses or
 * removes a DataTransfer task by id. quickUpload, quickUploadByMd5 and doDownload retry once, with
 * the session read again, when the first call fails with status 403.
 */
package com.nd.module_collections.sdk.transmitters;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.module_collections.sdk.bean.Session;
import com.nd.module_collections.sdk.session.SessionManager;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.util.UUID;

/**
 * 上传下载dao
 */

public class TransmitDaoManager {
    /**
     * 会话失效
     */
    public final static int SESSION_AUTH_ERROR = 403;

    /**
     * 未下载
     */
    public static final int STATE_DOWNLOAD_UNLOAD = 0;
    /**
     * 下载完成.
     */
    public static final int STATE_DOWNLOAD_lOADED = 1;
    /**
     * 正在下载
     */
    public static final int STATE_DOWNLOAD_lOADING = 2;

    /**
     * 暂停下载
     */
    public static final int STATE_DOWNLOAD_PAUSE = 3;
    /**
     * 下载失败
     */
    public static final int STATE_DOWNLOAD_FAILED = -1;


    /**
     * Messages for the DaoException that download throws when an argument check fails. Every such
     * check uses code 1000, so callers can tell them apart only by message.
     */
    private static final String LOG_LOCAL_URI = "localUri为空";
    private static final String LOG_NULL_DENTRY = "dentry为空";

    /**
     * 常规上传
     *
     * @param localUri 文件地址
     * @param listener 回调
     * @throws DaoException 异常
     */
    public static void normalUpload(String localUri, String dentryId, IDataProcessListener listener) throws DaoException {

        Session session = SessionManager.getInstance().getSession();

        // The upload is named after dentryId under the session path with scope 1. normalUploadSync
        // passes its own dentryId through, so both forms name the file the same way.
        Dentry dentry = new Dentry.DentryBuilder().setName(dentryId).setPath(session.path).setScope(1).build();
        ExtendUploadData extendUploadData = new ExtendUploadData();
        extendUploadData.setExpireDays(0);
        // UUID.fromString throws IllegalArgumentException if strUUID is not UUID text.
        // normalUpload returns nothing, so success and failure are known only through the listener
        // callbacks.
        dentry.upload(localUri, extendUploadData, AppContextUtils.getContext(), UUID.fromString(session.strUUID), listener);
    }

    /**
     * 常规上传阻塞式
     *
     * @param localPath 文件地址
     * @param dentryId  资源id.和常规上传使用同一个
     * @return 上传成功返回dentry，并且dentry不为null;上传失败返回dentry，并且dentry为null;
     */
    public static Dentry normalUploadSync(String localPath, String dentryId) throws DaoException {
        // A fresh lock for each call ties this wait to exactly one SyncUploadListener.
        Object lock = new Object();
        SyncUploadListener sul = new SyncUploadListener(lock);
        // If normalUpload throws DaoException, the method exits before waiting, and the exception
        // reaches the caller instead of a null result.
        normalUpload(localPath, dentryId, sul);

        synchronized (lock) {
            try {
                // Blocks until the listener marks the upload done, even if the callback fired
                // before wait started. On interrupt it returns early with a possibly null dentry.
                while (!sul.done) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                // The interrupt is caught and printed, and control goes on to return whatever
                // dentry has been parsed so far.
                e.printStackTrace();
            }
        }

        // Null when the upload failed, the wait was interrupted, or the reply could not be parsed
        // as a Dentry.
        return sul.getDentry();
    }

    /**
     * Bridges the asynchronous upload callbacks to normalUploadSync. On success or failure it sets
     * done and wakes the waiter under the shared lock; on success it first records the parsed
     * Dentry.
     */
    private static class SyncUploadListener implements IDataProcessListener {

        private Object lock;
        /**
         * Assigned before the synchronized block in onNotifyPostExecute, so releasing the lock
         * publishes it to the waiting thread.
         */
        private Dentry dentry;
        /**
         * Written and read only inside synchronized(lock), which makes each change visible to the
         * waiting thread.
         */
        private boolean done;

        private SyncUploadListener(Object lock) {
            this.lock = lock;
        }

        @Override
        public void onNotifyPostExecute(String s, String s1, boolean b, Object o) {
            // A new mapper per callback, with unknown-property failures turned off, so extra
            // fields in the reply do not stop Dentry parsing.
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

            try {
                // Parses the payload's string form as Dentry JSON. On IOException dentry stays
                // null but done is still set below, so the waiter returns null.
                dentry = objectMapper.readValue(o.toString(), Dentry.class);
            } catch (IOException e) {
                e.printStackTrace();
            }

            synchronized (lock) {
                done = true;
                // notify is enough because only one normalUploadSync call ever waits on this lock.
                lock.notify();
            }
        }

        @Override
        public void onNotifyProgress(String s, String s1, boolean b, long l, long l1) {

        }

        @Override
        public void onNotifyPostFail(String s, String s1, boolean b, Exception e) {
            // Failure leaves dentry null and wakes the waiter the same way as success.
            synchronized (lock) {
                done = true;
                lock.notify();
            }
        }

        @Override
        public void onNotifyBeginExecute(String s, String s1, boolean b) {

        }

        public Dentry getDentry() {
            return dentry;
        }
    }

    /**
     * 极速上传
     *
     * @param localPath   本地路径
     * @param displayName 显示名称
     * @return 上传成功返回dentry，并且dentry不为null;上传失败返回dentry，并且dentry为null;
     * @throws DaoException 异常
     */
    public static Dentry quickUpload(String localPath, String displayName) throws DaoException {
        Session session = SessionManager.getInstance().getSession();
        Dentry dentry = new Dentry.DentryBuilder().setName(displayName).setPath(session.path).setScope(1).build();
        Dentry result = null;
        try {
            result = dentry.quickUpload(localPath, 0, UUID.fromString(session.strUUID));
        } catch (DaoException e) {
            //如果是会话失效，则重新刷新会话
            if (e.getStatus() != null && SESSION_AUTH_ERROR == e.getStatus().getCode()) {
                // Retries once with the session read again from SessionManager; a failure on the
                // retry propagates. Example: a first failure with status 403 leads to a second
                // call, while status 500 or a null status is rethrown at once.
                result = dentry.quickUpload(localPath, 0, UUID.fromString(SessionManager.getInstance().getSession().strUUID));
            } else {
                throw e;
            }
        }

        return result;
    }

    /**
     * Same flow and 403 retry as quickUpload, but the content is named by its MD5 string instead
     * of a local file path.
     */
    public static Dentry quickUploadByMd5(String md5, String displayName) throws DaoException {
        Session session = SessionManager.getInstance().getSession();
        Dentry dentry = new Dentry.DentryBuilder().setName(displayName).setPath(session.path).setScope(1).build();
        Dentry result = null;
        try {
            result = dentry.quickUploadByMd5(md5, 0, UUID.fromString(session.strUUID));
        } catch (DaoException e) {
            //如果是会话失效，则重新刷新会话
            if (e.getStatus() != null && SESSION_AUTH_ERROR == e.getStatus().getCode()) {
                result = dentry.quickUploadByMd5(md5, 0, UUID.fromString(SessionManager.getInstance().getSession().strUUID));
            } else {
                throw e;
            }
        }

        return result;
    }

    /**
     * 下载dentry
     *
     * @param localPath 本地文件URI
     * @param content   文件描述
     * @param listener  下载进度监听器
     * @return 下载任务Id
     * @throws DaoException
     */
    public static String doDownload(String localPath, UUID content, String ext, IDataProcessListener listener) throws DaoException {
        // Only the session UUID is used here; the dentry is addressed by id.
        Session session = SessionManager.getInstance().getSession();
        // The ext argument becomes the Dentry path; DownloadTransmiter passes "" for it.
        Dentry dentry = new Dentry.DentryBuilder().setDentryId(content).setPath(ext).build();
        String result = null;

        try {
            // Returns the transfer task id that DownloadTransmiter keeps for pause and stop.
            result = Dentry.download(localPath, dentry, 0, false, UUID.fromString(session.strUUID), listener, true);
        } catch (DaoException e) {
            //先判断是否是会话失效,如果会话失效,如果符合会话失效,则重新刷新会话
            if (e.getStatus() != null && TransmitDaoManager.SESSION_AUTH_ERROR == e.getStatus().getCode()) {
                // Same 403 retry as quickUpload. Any other DaoException, or one with no status, is
                // rethrown.
                result = Dentry.download(localPath, dentry, 0, false, UUID.fromString(SessionManager.getInstance().getSession().strUUID), listener, true);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Builds a download URL by hand and queues it on DataTransfer, returning the task id. The
     * arguments are checked first.
     */
    public static String download(String localUri, Dentry dentry, int size, boolean attachment, UUID session, IDataProcessListener listener, String name, String ext) throws DaoException {
        if (TextUtils.isEmpty(localUri)) {
            throw new DaoException(1000, LOG_LOCAL_URI);
        }

        if (dentry == null) {
            throw new DaoException(1000, LOG_NULL_DENTRY);
        }

        if (listener == null) {
            throw new DaoException(1000, "listener为空");
        }

        // The ${ContentDownBaseUrl} token stays in the URL text; here the code only checks that it
        // is present as a GlobalHttpConfig argument.
        String url = "${ContentDownBaseUrl}download?"; // 设置1路下载地址
        Object baseUrl = GlobalHttpConfig.getArgument("ContentDownBaseUrl");
        // Falls back to ${ContentBaseUrl} when the download base argument is missing or blank.
        if (baseUrl == null || TextUtils.isEmpty(baseUrl.toString())) {
            url = "${ContentBaseUrl}download?";
        }
        UUID dentryId = dentry.getDentryId();
        String path = dentry.getPath();

        // dentryId wins when both are set and is appended as UUID text; path is URL-encoded.
        // Example: dentryId null and path set yield "...download?path=" followed by the encoded
        // path.
        if (dentryId != null) {
            url = url + "dentryId=" + dentryId;
        } else if (!TextUtils.isEmpty(path)) {
            url = url + "path=" + CommonUtils.encode(path);
        } else {
            throw new DaoException(1000, "dentryId和path二选一,不可全为空");
        }

        if (session != null) {
            url = url + "&session=" + session;
        }

        // Only a positive size is sent; 0 or a negative value adds no size parameter. Example:
        // session set, size 0, attachment false and ext empty end the URL at "&session=" plus the
        // UUID.
        if (size > 0) {
            url = url + "&size=" + size;
        }
        // name is only added when attachment is true, and it is URL encoded.
        if (attachment) {
            url = url + "&attachment=true";

            if (!TextUtils.isEmpty(name)) {
                url = url + "&name=" + CommonUtils.encode(name);
            }
        }

        if (!TextUtils.isEmpty(ext)) {
            // ext is appended as given, without URL encoding, unlike path and name.
            url = url + "&ext=" + ext;
        }

        DataTransfer transfer = DataTransfer.getInstance();

        // The returned id is the one stopTransmit expects.
        String resultTaskId = transfer.downFile(url, localUri, listener);

        return resultTaskId;
    }

    public TransmitDaoManager() {
    }

    /**
     * 停止下载任务
     *
     * @param taskId     任务ID
     * @param removeMode 是否删除当前下载动作，即是否下载完删除之前的已下载,还是暂停继续下载
     */
    public static void stopTransmit(String taskId, boolean removeMode) {
        // DownloadTransmiter.pause calls this with removeMode false and stop calls it with true,
        // both for the same stored task id.
        DataTransfer transfer = DataTransfer.getInstance();
        transfer.stop(taskId, removeMode);
    }
}
