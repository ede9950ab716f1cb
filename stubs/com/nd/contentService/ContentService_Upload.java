/*
 * Stand-in for the content service SDK's uploader (the SDK is not served and cannot be had): the
 * upload through it cannot be made, so each one reports the failure to the exception listener.
 * See README, Stand-ins.
 */
package com.nd.contentService;

import android.content.Context;

public class ContentService_Upload {

    public void doUpload(Context context, ContentServiceUploadEntity entity, ContentServiceTransmitListener transmitListener,
                         ContentServiceExceptionListener exceptionListener) {
        exceptionListener.onException(entity.fileName, "the content service uploader is not available", false,
                new UnsupportedOperationException("the content service uploader is not available"));
    }
}
