/*
 * Uploads a local file to a path of the content service by multipart upload through a
 * PlatformAdapter, either at once with uploadSync or as a data transfer task with upload.
 * uploadSync splits the remote path into directory and name, hashes the file, and picks the token
 * adapter when a token supplier is given or the session adapter otherwise. cover selects between
 * replace-by-path and a plain upload. upload wraps uploadSync in an IDataProcessor so that the
 * transfer runs it.
 */
package com.nd.smartcan.content.obj;

import com.nd.smartcan.commons.util.security.MD5;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.obj.listener.IUploadProcessListener;
import com.nd.smartcan.content.obj.listener.UploadDataProcessListener;
import com.nd.smartcan.content.obj.upload.adapter.PlatformAdapter;
import com.nd.smartcan.content.obj.upload.adapter.PlatformAdapterBuilder;
import com.nd.smartcan.content.obj.upload.adapter.PlatformAdapterBySession;
import com.nd.smartcan.content.obj.upload.adapter.PlatformAdapterByToken;
import com.nd.smartcan.datatransfer.DataProcessOptions;
import com.nd.smartcan.datatransfer.listener.IDataProcessListenerForAdapter;
import com.nd.smartcan.datatransfer.process.IDataProcessor;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Uploads to the content service through the platform adapter of the service (S3): the file goes
 * to remotePath (the dentry's full path), with the caller's token or session.
 */
public final class CSUploader {

    /** The listeners of each running upload, by task id; a finished upload removes its own. */
    public static final Map<String, UploadDataProcessListener> mDataProcessListenerMap =
            new ConcurrentHashMap<String, UploadDataProcessListener>();

    private CSUploader() {
    }

    static String tokenUrl(String serviceName, IGetSession session) {
        // Example: serviceName "svc" with session s gives ContentBaseUrl +
        // "upload/actions/token?serviceName=svc&session=s". A null supplier, or a supplier that
        // returns null, leaves the session out. The supplier is asked on every call.
        String url = GlobalHttpConfig.getArgument("ContentBaseUrl") + "upload/actions/token?serviceName=" + serviceName;
        UUID id = session == null ? null : session.getSession();
        return id == null ? url : url + "&session=" + id;
    }

    /**
     * Uploads at once to remotePath, the dentry's full path.
     *
     * @param cover true: the file replaces the dentry at remotePath, if there is one
     */
    static Dentry uploadSync(String serviceName, String localPath, String remotePath, int scope, IGetToken token,
                             IGetSession session, boolean cover, IDataProcessListenerForAdapter listener) throws Exception {
        File file = new File(localPath);
        // Only an existing regular file is uploaded; a directory or a missing path fails here,
        // before any request is made.
        if (!file.isFile()) {
            throw new FileNotFoundException(localPath);
        }
        // A null or empty remotePath puts the file at the root under its own name. A path ending
        // in "/" is taken as a directory, and the local file name is appended to it.
        String full = remotePath == null || remotePath.length() == 0 ? "/" + file.getName() : remotePath;
        if (full.endsWith("/")) {
            full = full + file.getName();
        }
        // the directory and the name, as the token requests take them
        int slash = full.lastIndexOf('/');
        // A slash at index 0, or no slash at all, gives an empty directory. Example: "/docs/a.jpg"
        // has its last slash at 5, so path is "/docs" and name is "a.jpg"; "/a.jpg" and "a.jpg"
        // both give path "" and name "a.jpg".
        String path = slash <= 0 ? "" : full.substring(0, slash);
        String name = full.substring(slash + 1);
        // Reads the whole file to hash it before the upload starts.
        String md5 = MD5.getFileMD5(file);
        Map<String, Object> props = new HashMap<String, Object>();
        props.put("scope", scope);
        props.put("serviceName", serviceName);
        String url = tokenUrl(serviceName, session);
        // Without a token the session adapter is used, even when session is null too. The casts
        // below rely on the builder returning the class that matches the type.
        PlatformAdapter adapter = PlatformAdapterBuilder.builder(null,
                token != null ? PlatformAdapterBuilder.Type.TOKEN : PlatformAdapterBuilder.Type.SESSION);
        if (token != null) {
            PlatformAdapterByToken byToken = (PlatformAdapterByToken) adapter;
            return cover ? byToken.multipartUploadCoverByPath(url, name, token, null, listener, path, md5, props, file, null, null)
                    : byToken.multipartUpload(url, name, token, null, listener, path, md5, props, file, null, null);
        }
        PlatformAdapterBySession bySession = (PlatformAdapterBySession) adapter;
        // The session branch passes no token; the token url built above carries the session, if
        // there is one.
        return cover ? bySession.multipartUploadCoverByPath(url, name, null, null, listener, path, md5, props, file, null, null)
                : bySession.multipartUpload(url, name, null, null, listener, path, md5, props, file, null, null);
    }

    /** Uploads through the data transfer; the listener hears progress and the dentry. */
    static String upload(final String serviceName, String localPath, final String remotePath, final int scope,
                         IUploadProcessListener listener, final IGetToken token, final IGetSession session) {
        UploadDataProcessListener processListener = new UploadDataProcessListener();
        processListener.addProcessListener(listener);
        IDataProcessor processor = new IDataProcessor() {
            @Override
            public Object onPreExecute() {
                return null;
            }

            @Override
            public Object processData(String remote, String local, IDataProcessListenerForAdapter adapterListener,
                                      Object extra, Map<String, Object> props, Object lastDealWith) throws Exception {
                // Runs uploadSync under the transfer with cover false and the local file the
                // transfer hands in. It uses the caller's remotePath, not the remote argument, and
                // passes adapterListener on to the adapter.
                return uploadSync(serviceName, local, remotePath, scope, token, session, false, adapterListener);
            }

            @Override
            public Object onPostExecute(Object result) {
                // The Dentry from uploadSync is handed back unchanged.
                return result;
            }
        };
        // This address is what the transfer is given as the remote side. It carries no session,
        // the path is appended unescaped, and processData does not read it.
        String remote = tokenUrl(serviceName, null) + "&path=" + remotePath;
        String taskId = CSTransfer.get().upFile(remote, localPath, processListener,
                new DataProcessOptions.Builder().dataProcessor(processor).build(), false);
        if (taskId != null && taskId.length() > 0) {
            mDataProcessListenerMap.put(taskId, processListener);
        }
        return taskId;
    }
}
