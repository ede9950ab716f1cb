package com.nd.social3.org;

/**
 * 组织结构校验字段
 *
 */
public interface ValidInfo {
    /**
     * @return 租户id
     */
    long getInstId();

    /**
     * @return 用户id
     */
    long getUserId();

    /**
     * @return 业务id
     */
    String getAppId();
}
