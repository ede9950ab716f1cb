/*
 * Observes a download: it receives progress as an int ratio and status changes with extra values
 * in a map.
 */
package com.nd.android.common.update.interfaces.internalInterceptors;

import com.nd.android.common.update.interceptor.ChainState;

import java.util.Map;

public interface IDownProgressObserver {
    void updateProgress(int downRatio);
    void updateDownloadStatus(ChainState.DownStatus status, Map<String, Object> other);
}
