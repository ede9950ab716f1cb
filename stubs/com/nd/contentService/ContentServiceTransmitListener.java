/*
 * Stand-in for the content service SDK's upload listener (the SDK is not served and cannot be
 * had). See ContentService_Upload and README, Stand-ins.
 */
package com.nd.contentService;

public interface ContentServiceTransmitListener {
    void onProgressed(String file, long done, long total);

    void onSuccess(String file, String dentryId, String path);

    void onFail(String file, String message, int errorCode);

    boolean isCancelled(String file);
}
