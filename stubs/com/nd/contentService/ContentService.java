/*
 * Stand-in for the content service SDK's ContentService (the SDK is not served and cannot be had):
 * the download address of a file on the content server, built by CsManager from the content
 * server's configured download host; an upload goes through its uploader, ContentService_Upload.
 * See README, Stand-ins.
 */
package com.nd.contentService;

import android.content.Context;
import android.text.TextUtils;

import com.nd.contentService.interfaces.ContentServiceRequestListener;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.File;
import java.util.UUID;

public class ContentService {
    public static final ContentService instance = new ContentService();

    private ContentService() {
    }

    /**
     * The download address of the file with this dentry id, or null when there is no id.
     */
    public String getDownloadFileUrl(String dentryId) {
        return TextUtils.isEmpty(dentryId) ? null
                : CsManager.getDownCsUrlByRange(dentryId, null, null, null, null, null, null);
    }

    /**
     * The download address of the picture with this dentry id at this size, or null when there is
     * no id.
     */
    public String getDownloadPictureUrl(String dentryId, CsManager.CS_FILE_SIZE size) {
        return TextUtils.isEmpty(dentryId) ? null : CsManager.getDownCsUrlByRangeDen(dentryId, size);
    }

    /**
     * Uploads the entity's file through the uploader (ContentService_Upload) and tells the listener
     * its progress, its dentry or its failure, under the file's path with a leading separator.
     */
    public void doUploadFile(Context context, ContentServiceUploadEntity entity, int chunkSize, int arg3, int arg4,
                             final ContentServiceRequestListener listener, boolean arg6) throws Exception {
        final String path = entity.file.getPath().startsWith(File.separator) ? entity.file.getPath()
                : File.separator + entity.file.getPath();
        new ContentService_Upload().doUpload(context, entity, new ContentServiceTransmitListener() {
            @Override
            public void onProgressed(String file, long done, long total) {
                listener.onProgressed(path, done, total);
            }

            @Override
            public void onSuccess(String file, String dentryId, String remotePath) {
                listener.onUploadSuccess(path, new Dentry.DentryBuilder().setDentryId(UUID.fromString(dentryId))
                        .setName(file).setPath(remotePath).build(), null);
            }

            @Override
            public void onFail(String file, String message, int errorCode) {
                listener.onException(path, path, false, new Exception(message));
            }

            @Override
            public boolean isCancelled(String file) {
                return false;
            }
        }, new ContentServiceExceptionListener() {
            @Override
            public void onException(String file, String message, boolean retry, Exception exception) {
                listener.onException(path, path, retry, exception);
            }

            @Override
            public void onRefreshSession(ContentServiceUploadEntity uploadEntity) throws ResourceException {
                listener.onRefreshSession(uploadEntity);
            }
        });
    }
}
