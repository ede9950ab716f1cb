/*
 * Callback for a finished download's local URI or its failure status.
 */
package com.nd.smartcan.core.download;

public interface DownloadListener {
    public void onDownloadFinished(String fileLocation);

    public void onDownloadFailed(int downloadStatus);
}
