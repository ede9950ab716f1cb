package com.nd.sdp.android.mixgateway.biz.statistics;

import com.nd.sdp.android.mixgateway.statistics.IStatisticsCallback;

/**
 * The gateway's request statistics: told of each request's stages, and able to export them.
 */
public interface IStatistics extends IStatisticsCallback {
    /**
     * Writes the stored records out; false when that fails.
     */
    boolean export();
}
