package com.nd.social3.org;

/**
 * 组织在租户下的挂载关系
 */
public interface OrgRelation {
    /** 父结点id */
    long getParentId();

    /** 结点路径 */
    String getNodePath();
}
