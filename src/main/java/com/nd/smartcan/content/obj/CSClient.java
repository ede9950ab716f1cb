/*
 * Static entry points to the content service, most of which hand straight to CSUploader,
 * CSDownLoader, CSObjectManager or TasksManager. Each call takes an IGetToken, an IGetSession or
 * neither. CSUploader, CSDownLoader and getDownloadUrlByPath use the token when both are given.
 * getDownloadUrlByPath is the only method that builds its url here: the direct download address,
 * then a token's query, a session or nothing.
 */
package com.nd.smartcan.content.obj;

import android.net.Uri;

import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.content.obj.bean.TaskInfo;
import com.nd.smartcan.content.obj.listener.IDownLoadProcessListener;
import com.nd.smartcan.content.obj.listener.IUploadProcessListener;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.io.File;
import java.util.UUID;

/**
 * The content service for its callers: uploads, downloads and download addresses of files, by
 * dentry id or path, with a token (IGetToken), a session (IGetSession) or neither; tasks run on
 * the data transfer and are stopped, paused and looked up by their task id.
 */
public final class CSClient {

    private CSClient() {
    }

    public static String upload(String serviceName, String localPath, String remoteDstPath, String tag, int scope,
                                IUploadProcessListener listener, IGetToken iGetToken, IGetSession iGetSession) {
        // Returns the data transfer's task id at once. remotePath is the dentry's full path, and
        // one ending in "/" gets the local file's name appended.
        return CSUploader.upload(serviceName, localPath, remoteDstPath, scope, listener, iGetToken, iGetSession);
    }

    /** Uploads at once, replacing the file at remotePath if there is one. */
    public static Dentry uploadCoverByPathSync(String serviceName, String localPath, String remotePath, String tag,
                                               int scope, IGetToken iGetToken, IGetSession iGetSession) throws Exception {
        // Blocks the calling thread for the whole multipart upload and reports no progress.
        return CSUploader.uploadSync(serviceName, localPath, remotePath, scope, iGetToken, iGetSession, true, null);
    }

    public static String downloadById(String serviceName, UUID dentryId, String localPath, String tag, int size,
                                      IDownLoadProcessListener listener, IGetToken iGetToken, IGetSession iGetSession) {
        // A null path makes CSDownLoader build the url from dentryId. The returned task id is what
        // getTaskInfo, stop, pause and the listener calls take.
        return CSDownLoader.download(serviceName, dentryId, null, localPath, size, listener, iGetToken, iGetSession);
    }

    public static String downloadByPath(String serviceName, String path, String localPath, String tag, int size,
                                        IDownLoadProcessListener listener, IGetToken iGetToken, IGetSession iGetSession) {
        // With a null dentryId, CSDownLoader builds the url from path.
        return CSDownLoader.download(serviceName, null, path, localPath, size, listener, iGetToken, iGetSession);
    }

    public static File downloadByIdSync(String serviceName, UUID dentryId, String localPath, String tag, int size,
                                        IGetToken iGetToken, IGetSession iGetSession) throws Exception {
        // Writes to localPath on the calling thread and returns that file. A download with no
        // stream throws IOException.
        return CSDownLoader.downloadSync(serviceName, dentryId, null, localPath, size, iGetToken, iGetSession);
    }

    public static File downloadByPathSync(String serviceName, String path, String localPath, String tag, int size,
                                          IGetToken iGetToken, IGetSession iGetSession) throws Exception {
        return CSDownLoader.downloadSync(serviceName, null, path, localPath, size, iGetToken, iGetSession);
    }

    public static String getDownloadUrlByDentryId(String serviceName, String dentryId, int size, IGetToken iGetToken,
                                                  IGetSession iGetSession) throws Exception {
        return CSObjectManager.getInstance().getDownloadUrlByDentryId(serviceName, dentryId, size, null, iGetToken,
                iGetSession);
    }

    /** As above, in the given format (ext, such as "webp"; null keeps the stored one). */
    public static String getDownloadUrlByDentryId(String serviceName, String dentryId, int size, String ext,
                                                  IGetToken iGetToken, IGetSession iGetSession) throws Exception {
        return CSObjectManager.getInstance().getDownloadUrlByDentryId(serviceName, dentryId, size, ext, iGetToken,
                iGetSession);
    }

    /** As getDownloadUrlByDentryId, for the file at path. */
    public static String getDownloadUrlByPath(String serviceName, String path, int size, String ext, IGetToken iGetToken,
                                              IGetSession iGetSession) throws Exception {
        // Both checks throw before any token or session is asked for.
        if (serviceName == null || serviceName.length() == 0) {
            throw new Exception("serviceName must not be null");
        }
        if (path == null || path.length() == 0) {
            throw new Exception("path must not be null");
        }
        // params is built once and used both in the url and in the token request, so the token is
        // asked for with the same size and ext that the url carries. Example: size 120 and ext
        // "webp" give "&size=120&ext=webp"; size 0 and a null ext give "".
        String params = (size > 0 ? "&size=" + size : "") + (ext != null && ext.length() > 0 ? "&ext=" + ext : "");
        // Uri.encode escapes the slashes too, so path "/a/b.jpg" goes in as %2Fa%2Fb.jpg.
        // serviceName is appended as it is.
        String url = GlobalHttpConfig.getArgument("ContentDownBaseUrl") + "download/actions/direct?path="
                + Uri.encode(path) + "&serviceName=" + serviceName + params;
        if (iGetToken != null) {
            TokenInfo info = iGetToken.getToken(IGetToken.TokenType.DOWNLOAD_PATH, path, null,
                    "serviceName=" + serviceName + params);
            // With no token there is no usable url, so null is returned rather than an address
            // without a token.
            if (info == null || info.token == null || info.token.length() == 0) {
                return null;
            }
            // Only expireAt is encoded; token and policy are appended as they came.
            return url + "&token=" + info.token + "&policy=" + info.policy + "&expireAt=" + Utils.urlEncode(info.expireAt);
        }
        if (iGetSession != null) {
            UUID session = iGetSession.getSession();
            // A supplier that returns no session also yields null.
            return session == null ? null : url + "&session=" + session;
        }
        // With neither a token nor a session, the plain direct url is returned.
        return url;
    }

    public static TaskInfo getTaskInfo(String taskId) {
        return TasksManager.getInstance().getTaskInfo(taskId);
    }

    public static boolean stop(String taskId) {
        return TasksManager.stop(taskId);
    }

    public static boolean pause(String taskId) {
        return TasksManager.pause(taskId);
    }

    public static boolean addDownLoadProcessListener(String taskId, IDownLoadProcessListener listener) {
        // Only tasks started through CSDownLoader.download are found. An unknown or finished task
        // id gives false.
        return CSDownLoader.addListener(taskId, listener);
    }

    public static boolean removeDownLoadProcessListener(String taskId, IDownLoadProcessListener listener) {
        return CSDownLoader.removeListener(taskId, listener);
    }
}
