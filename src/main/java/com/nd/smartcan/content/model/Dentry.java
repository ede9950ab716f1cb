/*
 * Adds upload, upload-status, quick-upload and download calls to the base dentry bean, each made
 * against the content service with a session UUID. Uploads and downloads go through the
 * process-wide DataTransfer and return its task id; transfer sets that up once, with callbacks on
 * the main thread. uploadStatus and quickUploadByMd5 are plain requests through ClientResource.
 * uploadFields turns the dentry's name, path, scope and parent, plus an optional ExtendUploadData,
 * into the fields that all three upload calls send. DentryBuilder and from copy a base bean into
 * this subclass.
 */
package com.nd.smartcan.content.model;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.security.MD5;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.download.ContentFileDownLoader;
import com.nd.smartcan.content.upload.ContentDataProcessor;
import com.nd.smartcan.content.upload.ExtraUploadParam;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.DataProcessOptions;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.DataTransferConfiguration;
import com.nd.smartcan.datatransfer.DefaultConfigurationFactory;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A dentry (file or folder) of the content service as the first SDK version uses it: the bean of
 * the second version, with the uploads and downloads of the first (chunked uploads to
 * CsManager's upload url, downloads by the range url), all with a session.
 */
public class Dentry extends com.nd.smartcan.content.base.bean.Dentry {

    /**
     * Shared by from and quickUploadByMd5. Because unknown properties are ignored, a base bean or
     * a server reply with extra fields still maps onto this class.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * Sets the fields on the base bean's own builder. build then turns the finished base bean into
     * this subclass through from.
     */
    public static final class DentryBuilder {
        private final com.nd.smartcan.content.base.bean.Dentry.DentryBuilder mBuilder =
                new com.nd.smartcan.content.base.bean.Dentry.DentryBuilder();

        public DentryBuilder setDentryId(UUID dentryId) {
            mBuilder.setDentryId(dentryId);
            return this;
        }

        public DentryBuilder setPath(String path) {
            mBuilder.setPath(path);
            return this;
        }

        public DentryBuilder setName(String name) {
            mBuilder.setName(name);
            return this;
        }

        public DentryBuilder setScope(int scope) {
            mBuilder.setScope(scope);
            return this;
        }

        public Dentry build() {
            return from(mBuilder.build());
        }
    }

    static Dentry from(com.nd.smartcan.content.base.bean.Dentry dentry) {
        // Copies by Jackson's convertValue: the base bean is turned into a property tree and read
        // back as this class, so only the properties Jackson can read and write are carried over.
        return MAPPER.convertValue(dentry, Dentry.class);
    }

    private static DataTransfer transfer(Context context) {
        DataTransfer transfer = DataTransfer.getInstance();
        // The lock keeps two threads from both finding the transfer uninitialized and both calling
        // init. Callbacks are posted to the main looper.
        synchronized (Dentry.class) {
            if (!transfer.isInited()) {
                transfer.init(new DataTransferConfiguration.Builder(context)
                        .handler(new Handler(Looper.getMainLooper())).build());
            }
        }
        return transfer;
    }

    /** The fields that name this dentry in an upload: name, path, parent and scope. */
    private Map<String, Object> uploadFields(ExtendUploadData ext) {
        Map<String, Object> fields = new HashMap<String, Object>();
        if (getName() != null) {
            fields.put("name", getName());
        }
        if (getPath() != null) {
            fields.put("path", getPath());
        }
        // scope is an int, so it is always sent, even when it is 0.
        fields.put("scope", getScope());
        // A parent id in ext wins over the dentry's own. dentryId and otherName come only from
        // ext. Example: name "a.jpg", no path, no parent, scope 0 and a null ext give {name=a.jpg,
        // scope=0}.
        UUID parent = ext != null && ext.getParentId() != null ? ext.getParentId() : getParentId();
        if (parent != null) {
            fields.put("parentId", parent.toString());
        }
        if (ext != null && ext.getDentryId() != null) {
            fields.put("dentryId", ext.getDentryId().toString());
        }
        if (ext != null && ext.getOtherName() != null) {
            fields.put("otherName", ext.getOtherName());
        }
        return fields;
    }

    /** Uploads the file in chunks through the data transfer; returns the task id. */
    public String upload(String localPath, ExtendUploadData ext, Context context, UUID session,
                         IDataProcessListener listener) throws DaoException {
        // Passes 0 for maxUploadLength, maxConnectTime and maxReadTime.
        return upload(localPath, ext, context, session, listener, 0, 0, 0);
    }

    public String upload(String localPath, ExtendUploadData ext, Context context, UUID session,
                         IDataProcessListener listener, int maxUploadLength, int maxConnectTime, int maxReadTime)
            throws DaoException {
        ExtraUploadParam param = new ExtraUploadParam();
        param.maxUploadLength = maxUploadLength;
        param.maxConnectTime = maxConnectTime;
        param.readTime = maxReadTime;
        // ContentDataProcessor does the sending with this dentry and the session. ExtraUploadParam
        // carries the limits, and uploadFields becomes the request properties.
        DataProcessOptions options = new DataProcessOptions.Builder()
                .dataProcessor(new ContentDataProcessor(context, session, this))
                .extraForDataProcess(param)
                .requestPropertyHashMap(uploadFields(ext))
                .build();
        // A null session reaches CsManager as a null string, not as the text "null".
        return transfer(context).upFile(CsManager.getUploadCsUrl(session == null ? null : session.toString()),
                localPath, listener, options, false);
    }

    /** Which chunks of this dentry's upload the server holds, by chunk index. */
    public Map<String, Object> uploadStatus(int chunks, UUID session) throws DaoException {
        // The query is session, then chunks, then every upload field, each value URL-encoded with
        // Uri.encode. ext is null here, so only the name, path, scope and the dentry's own
        // parentId take part.
        StringBuilder url = new StringBuilder(CsManager.getCsUpPreHost()).append("upload/actions/status?session=")
                .append(session).append("&chunks=").append(chunks);
        for (Map.Entry<String, Object> e : uploadFields(null).entrySet()) {
            url.append('&').append(e.getKey()).append('=').append(Uri.encode(String.valueOf(e.getValue())));
        }
        ClientResource cr = new ClientResource(url.toString());
        try {
            // Json2Std reads the reply body into a map. Request failures are rethrown as
            // DaoException.
            return new Json2Std(cr.get()).getResultMap();
        } catch (ResourceException e) {
            throw new DaoException(e);
        }
    }

    /** Makes this dentry from the server's copy of the same file, without sending it. */
    public Dentry quickUpload(String localPath, int expireDays, UUID session) throws DaoException {
        // The whole local file is hashed first; that MD5 is what quickUploadByMd5 sends in place
        // of the content.
        return quickUploadByMd5(MD5.getFileMD5(new File(localPath)), expireDays, session);
    }

    public Dentry quickUploadByMd5(String md5, int expireDays, UUID session) throws DaoException {
        ClientResource cr = new ClientResource(CsManager.getCsUpPreHost() + "dentries/actions/quick?session=" + session);
        Map<String, Object> fields = uploadFields(null);
        fields.put("md5", md5);
        // expireDays is sent only when positive; 0 or less leaves it out.
        if (expireDays > 0) {
            fields.put("expireDays", expireDays);
        }
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            // Every field, numbers included, is posted as a string form field.
            cr.addField(e.getKey(), String.valueOf(e.getValue()));
        }
        try {
            // The reply becomes a new Dentry; this instance is left unchanged. A ResourceException
            // is wrapped in the DaoException, while a reply Jackson cannot read becomes a
            // DaoException with code 0.
            return MAPPER.readValue(cr.post(), Dentry.class);
        } catch (ResourceException e) {
            throw new DaoException(e);
        } catch (java.io.IOException e) {
            throw new DaoException(0, "the quick upload reply is no dentry: " + e.getMessage());
        }
    }

    /**
     * Downloads the dentry through the data transfer; returns the task id. With overwrite false, a
     * file already at localPath is kept and nothing is downloaded: DaoException.
     */
    public static String download(String localPath, Dentry dentry, int size, boolean attachment, UUID session,
                                  IDataProcessListener listener, boolean overwrite) throws DaoException {
        if (!overwrite && new File(localPath).exists()) {
            throw new DaoException(0, localPath + " exists and is not to be overwritten");
        }
        return download(localPath, dentry, size, attachment, session, listener, null, null);
    }

    public static String download(String localPath, Dentry dentry, int size, boolean attachment, UUID session,
                                  IDataProcessListener listener, String name, String ext) throws DaoException {
        // Passes a null serviceName, a fileSize of 0 and a retry of 0.
        return download(localPath, dentry, size, attachment, session, listener, name, ext, null, 0L, 0);
    }

    public static String download(String localPath, Dentry dentry, int size, boolean attachment, UUID session,
                                  IDataProcessListener listener, String name, String ext, String serviceName,
                                  long fileSize, int retry) throws DaoException {
        // At least one of id and path is needed to address the file. When both are given, both are
        // handed to CsManager.
        if (dentry == null || (dentry.getDentryId() == null && dentry.getPath() == null)) {
            throw new DaoException(0, "a dentry id or path is needed");
        }
        Context context = AppContextUtils.getContext();
        // Only a positive size is passed on, and attachment goes as "true" or null, so false and
        // sizes of 0 or less both arrive as null.
        String url = CsManager.getDownCsUrlByRange(dentry.getDentryId() == null ? null : dentry.getDentryId().toString(),
                dentry.getPath(), session == null ? null : session.toString(), size > 0 ? String.valueOf(size) : null,
                attachment ? "true" : null, name, ext);
        // The default download processor handles the data, and ContentFileDownLoader is given the
        // session for the fetch. The context comes from AppContextUtils, not from the caller.
        DataProcessOptions options = new DataProcessOptions.Builder()
                .dataProcessor(DefaultConfigurationFactory.getDefaultDownFileProcess())
                .fileDownloader(new ContentFileDownLoader(context, session))
                .build();
        return transfer(context).downFile(url, localPath, listener, options);
    }
}
