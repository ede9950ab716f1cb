/*
 * Stand-in for the content service SDK's listener of failed uploads and expired sessions (the SDK
 * is not served and cannot be had). See ContentService_Upload and README, Stand-ins.
 */
package com.nd.contentService;

import com.nd.smartcan.core.restful.ResourceException;

public interface ContentServiceExceptionListener {
    void onException(String file, String message, boolean retry, Exception exception);

    void onRefreshSession(ContentServiceUploadEntity entity) throws ResourceException;
}
