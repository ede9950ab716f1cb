/*
 * Stand-in for the content service SDK's ContentService (the SDK is not served and cannot be had):
 * the download address of a file on the content server, built by CsManager from the content
 * server's configured download host. An upload cannot be made, as with ContentService_Upload: each
 * one is reported to the listener as failed. See README, Stand-ins.
 */
package com.nd.contentService;

import android.content.Context;
import android.text.TextUtils;

import com.nd.contentService.interfaces.ContentServiceRequestListener;
import com.nd.smartcan.content.CsManager;

import java.io.File;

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

    /** Reports the upload of the entity's file as failed, under its path with a leading separator. */
    public void doUploadFile(Context context, ContentServiceUploadEntity entity, int chunkSize, int arg3, int arg4,
                             ContentServiceRequestListener listener, boolean arg6) {
        String path = entity.file.getPath().startsWith(File.separator) ? entity.file.getPath()
                : File.separator + entity.file.getPath();
        listener.onException(path, path, false,
                new UnsupportedOperationException("the content service uploader is not available"));
    }
}
