package com.nd.sdp.userinfoview.single.internal.buffer;

import java.util.Map;

/**
 * 缓冲。
 */
public interface IBuffer {
    /**
     * Sentinel value for a count that is not valid.
     */
    int INVALID_COUNT = -1;

    /**
     * 提交获取item数据的请求。
     *
     * @param componentKey 组件key
     * @param uid     sp uid
     * @param count 数量
     * @param dataStatus 数据状态
     */
    void postRequest(String componentKey, long uid, Map<String, String> extraParams, int count,
                     int dataStatus, String sourceType);
}
