package com.nd.social3.org;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * 组织结点
 * 企业下挂两颗树，一个是组织结构树（GB 树），一个是分类树（MT/IT 树）
 * GB 树：树节点分两种类型，部门和组织，统称为结点
 * MT/IT 树：中间节点为分类信息，叶子结点为用户信息
 */
public interface NodeInfo {
    /**
     * 结点类型
     */
    @StringDef ({TYPE_DEPT, TYPE_ORG})
    @Retention(RetentionPolicy.SOURCE)
    @interface NodeInfoType {}

    /** 部门 */
    int IS_DEPT = 0;
    /** 组织 */
    int IS_ORG = 1;

    /** 部门 */
    String TYPE_DEPT = "DEPT";
    /** 组织 */
    String TYPE_ORG = "ORG";

    /**
     * @return 结点类型，TYPE_ORG--组织 TYPE_DEPT--部门
     */
    @NodeInfoType
    String getNodeType();

    /**
     * @return 是否为企业节点，1--组织 0--部门<br>
     */
    int isOrg();

    /**
     * @return 租户、企业id
     */
    long getInstId();

    /**
     * @return 结点id
     */
    long getNodeId();

    /**
     * @return 结点名称
     */
    String getNodeName();

    /**
     * @return 所属父节点
     */
    long getParentId();

    /**
     * @return 关联数据源表 id
     */
    long getObjId();

    /**
     * @return 结点别名
     */
    String getNodeAlias();

    /**
     * @return 序列
     */
    long getSeq();

    /**
     * @return 扩展信息
     */
    Map<String, Object> getExtInfo();

    /**
     * @return 结点名称全拼
     */
    String getNodeNamePinyin();

    /**
     * @return 结点名称拼音首字母
     */
    String getNodeNamePy();

    /**
     * 结点分类标识
     */
    @Deprecated
    String getTypeCode();
}
