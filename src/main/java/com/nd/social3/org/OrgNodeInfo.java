package com.nd.social3.org;

import java.util.Map;

/**
 * 组织内的结点（部门）信息
 */
public interface OrgNodeInfo {
    long getNodeId();

    long getParentId();

    long getOrgId();

    String getSeq();

    String getNodeName();

    String getNodeType();

    String getNodeNamePy();

    String getNodeNamePinyin();

    String getNodePath();

    int getUserAmount();

    Map<String, Object> getExtInfo();
}
