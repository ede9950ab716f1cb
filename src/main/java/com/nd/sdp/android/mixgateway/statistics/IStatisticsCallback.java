package com.nd.sdp.android.mixgateway.statistics;

import com.nd.sdp.android.mixgateway.exeception.GatewayException;
import com.nd.sdp.android.mixgateway.gateway.RequestX;
import com.nd.sdp.android.mixgateway.gateway.ResponseX;

/**
 *  mix gateway 统计回调接口
 */
public interface IStatisticsCallback {
    /**
     * 请求开始
     * @param requestX 请求详情
     */
    void requestBegin(RequestX requestX);

    /**
     * 混合请求开始
     * @param mixGroupId 混合组id
     * @param requestX 请求详情
     */
    void mixRequestBegin(String mixGroupId,RequestX requestX);

    /**
     *  混合请求（成功）结束
     * @param alias 接口标识id
     * @param responseX 响应详情
     */
    void mixRequestEnd(String alias,ResponseX responseX);

    /**
     *  混合请求（失败）结束
     * @param alias 接口标识id
     * @param gatewayException 异常信息
     */
    void mixRequestEnd(String alias,GatewayException gatewayException);

    /**
     * 请求（独立请求，不属于混合组）结束
     * @param alias 接口标识id
     */
    void requestEnd(String alias);
}
