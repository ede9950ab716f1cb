/*
 * Stand-in for the content service SDK's request listener (the SDK is not served and cannot be
 * had): what ContentService.doUploadFile tells its caller of an upload. See README, Stand-ins.
 */
package com.nd.contentService.interfaces;

import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.core.restful.ResourceException;

public interface ContentServiceRequestListener {
    void onUploadSuccess(String path, Dentry dentry, String arg1);

    void onRefreshSession(ContentServiceUploadEntity entity) throws ResourceException;

    void onProgressed(String path, long now, long total);

    void onException(String path, String arg1, boolean arg2, Exception e);

    void onDownloadSuccess(String arg0, String arg1, String arg2);
}
