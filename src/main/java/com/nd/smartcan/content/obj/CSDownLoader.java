/*
 * Starts content service downloads either as data transfer tasks or directly on the caller's
 * thread. Both paths build the same direct-download url from a dentry id or a path, and both pick
 * the downloader the same way: the token one when a token supplier is given, else the session one,
 * else the plain one. Task downloads wrap the caller's listener in a DownloadDataProcessListener
 * and keep it in mDataProcessListenerMap under the task id, where addListener and removeListener
 * look it up later.
 */
package com.nd.smartcan.content.obj;

import android.net.Uri;

import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.obj.download.FileDownLoader;
import com.nd.smartcan.content.obj.download.FileDownLoaderBySession;
import com.nd.smartcan.content.obj.download.FileDownLoaderByToken;
import com.nd.smartcan.content.obj.listener.DownloadDataProcessListener;
import com.nd.smartcan.content.obj.listener.IDownLoadProcessListener;
import com.nd.smartcan.datatransfer.DataProcessOptions;
import com.nd.smartcan.datatransfer.DefaultConfigurationFactory;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.datatransfer.download.IFileDownloader;
import com.nd.smartcan.datatransfer.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads of the content service, by dentry id or by path, with a token, a session or neither:
 * through the data transfer (a task id, progress to the listeners) or at once.
 */
public final class CSDownLoader {

    /** The listeners of each running download, by task id; a finished download removes its own. */
    public static final Map<String, DownloadDataProcessListener> mDataProcessListenerMap =
            new ConcurrentHashMap<String, DownloadDataProcessListener>();

    private CSDownLoader() {
    }

    private static String params(String serviceName, int size) {
        // Example: "svc" with size 120 gives "serviceName=svc&size=120". A size of 0 or less drops
        // the size part.
        return "serviceName=" + serviceName + (size > 0 ? "&size=" + size : "");
    }

    static String urlById(String serviceName, UUID dentryId, int size) {
        // The ${ContentDownBaseUrl} prefix stays in the string as written. The dentry id goes in
        // through UUID.toString.
        return "${ContentDownBaseUrl}download/actions/direct?dentryId=" + dentryId + "&" + params(serviceName, size);
    }

    static String urlByPath(String serviceName, String path, int size) {
        // The path is escaped with Uri.encode, slashes included.
        return "${ContentDownBaseUrl}download/actions/direct?path=" + Uri.encode(path) + "&" + params(serviceName, size);
    }

    private static IFileDownloader downloader(String serviceName, String path, UUID dentryId, int size,
                                              IGetToken token, IGetSession session) {
        if (token != null) {
            // The token downloader gets the same path, id and params string that went into the
            // url.
            return new FileDownLoaderByToken(token, path, dentryId == null ? null : dentryId.toString(),
                    params(serviceName, size));
        }
        if (session != null) {
            return new FileDownLoaderBySession(session);
        }
        return new FileDownLoader();
    }

    static String download(String serviceName, UUID dentryId, String path, String localPath, int size,
                           IDownLoadProcessListener listener, IGetToken token, IGetSession session) {
        // A non-null dentryId wins; path is used only when dentryId is null.
        String url = dentryId != null ? urlById(serviceName, dentryId, size) : urlByPath(serviceName, path, size);
        DownloadDataProcessListener processListener = new DownloadDataProcessListener();
        processListener.addProcessListener(listener);
        DataProcessOptions options = new DataProcessOptions.Builder()
                .dataProcessor(DefaultConfigurationFactory.getDefaultDownFileProcess())
                .fileDownloader(downloader(serviceName, path, dentryId, size, token, session))
                .build();
        String taskId = CSTransfer.get().downFile(url, localPath, processListener, options);
        // The listener is registered only under a non-empty task id. Otherwise later lookups by id
        // find nothing.
        if (taskId != null && taskId.length() > 0) {
            mDataProcessListenerMap.put(taskId, processListener);
        }
        return taskId;
    }

    /** Downloads on the calling thread. */
    static File downloadSync(String serviceName, UUID dentryId, String path, String localPath, int size,
                             IGetToken token, IGetSession session) throws Exception {
        String url = dentryId != null ? urlById(serviceName, dentryId, size) : urlByPath(serviceName, path, size);
        // No extra data and no request properties are passed.
        ContentLengthInputStream in = downloader(serviceName, path, dentryId, size, token, session)
                .getStream(url, null, null);
        if (in == null) {
            throw new IOException("no content for " + url);
        }
        File file = new File(localPath);
        File parent = file.getParentFile();
        // Parent directories are made first. If mkdirs fails and the directory is still missing,
        // the download ends with IOException.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot make " + parent);
        }
        // An existing file at localPath is truncated. If the copy fails partway, the bytes already
        // written stay on disk.
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[32 * 1024];
            int n;
            // Copies in 32 KiB pieces until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            // Both streams are closed whether or not the copy succeeded.
            IoUtils.closeSilently(out);
            IoUtils.closeSilently(in);
        }
        return file;
    }

    static boolean addListener(String taskId, IDownLoadProcessListener listener) {
        DownloadDataProcessListener processListener = mDataProcessListenerMap.get(taskId);
        // Returns false for a task id that was never registered or has already been removed.
        if (processListener == null) {
            return false;
        }
        processListener.addProcessListener(listener);
        return true;
    }

    static boolean removeListener(String taskId, IDownLoadProcessListener listener) {
        DownloadDataProcessListener processListener = mDataProcessListenerMap.get(taskId);
        if (processListener == null) {
            return false;
        }
        processListener.removeProcessListener(listener);
        return true;
    }
}
