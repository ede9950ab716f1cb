/*
 * Stand-in for the content service SDK's uploader (the SDK is not served and cannot be had): it
 * hands the upload on to the content service's own chunked upload (com.nd.smartcan.content's
 * Dentry.upload, to CsManager's upload address with the entity's session) into the entity's folder,
 * and tells the listeners its progress, its dentry or its failure. See README, Stand-ins.
 */
package com.nd.contentService;

import android.content.Context;

import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import org.json.JSONObject;

import java.util.UUID;

public class ContentService_Upload {

    public void doUpload(Context context, ContentServiceUploadEntity entity, final ContentServiceTransmitListener transmitListener,
                         final ContentServiceExceptionListener exceptionListener) throws Exception {
        final String file = entity.fileName;
        Dentry dentry = new Dentry.DentryBuilder().setName(entity.fileName).setPath(entity.path).setScope(entity.scope).build();
        dentry.upload(entity.file.getAbsolutePath(), new ExtendUploadData(), context, UUID.fromString(entity.session),
                new IDataProcessListener() {
                    @Override
                    public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isCached) {
                    }

                    @Override
                    public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isCached, long done, long total) {
                        transmitListener.onProgressed(file, done, total);
                    }

                    @Override
                    public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isCached, Object result) {
                        try {
                            JSONObject uploaded = new JSONObject(String.valueOf(result));
                            transmitListener.onSuccess(file, uploaded.getString("dentry_id"), uploaded.optString("path"));
                        } catch (Exception e) {
                            exceptionListener.onException(file, e.getMessage(), false, e);
                        }
                    }

                    @Override
                    public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isCached, Exception e) {
                        exceptionListener.onException(file, e.getMessage(), false, e);
                    }
                });
    }
}
