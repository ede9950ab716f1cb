package com.nd.social3.org;

/**
 * 租户（机构）信息
 */
public interface InstitutionInfo {
    /** 租户id */
    long getInstId();

    /** 标签维度组id */
    long getTagDimensionGroupId();
}
