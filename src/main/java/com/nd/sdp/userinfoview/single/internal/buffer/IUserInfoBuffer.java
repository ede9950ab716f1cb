package com.nd.sdp.userinfoview.single.internal.buffer;

import java.util.Map;

/**
 * 用户信息请求缓冲：按模板收集请求，统一处理
 */
public interface IUserInfoBuffer {
    /**
     * 提交一条用户信息请求
     *
     * @param templateId    模板id
     * @param uid           sp uid
     * @param extraParam    扩展参数
     * @param dataStatus    数据状态
     * @param dataReqSource 请求源类型
     */
    void postRequest(String templateId, long uid, Map<String, String> extraParam, int dataStatus, String dataReqSource);
}
