package com.nd.social3.org;

import java.util.List;
import java.util.Map;

/**
 * 组织信息
 */
public interface OrgInfo {
    long getOrgId();

    String getOrgName();

    String getOrgNamePy();

    String getOrgNamePinyin();

    String getOrgIdentity();

    String getContact();

    String getMobile();

    String getWebsite();

    String getAreaCode();

    String getAddress();

    String getLongitude();

    String getLatitude();

    int getPersonJoinType();

    Map<String, Object> getExtInfo();

    List<? extends OrgRelation> getOrgRelation();

    String getNodeType();

    String getOrgCode();

    int getUserAmount();
}
