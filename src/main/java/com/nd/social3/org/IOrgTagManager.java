package com.nd.social3.org;

import android.support.annotation.IntDef;
import android.support.annotation.WorkerThread;

import com.nd.smartcan.frame.exception.DaoException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

/**
 * 企业标签管理接口
 */
public interface IOrgTagManager {
    /**
     * 机构标签
     */
    int TAG_TYPE_ORG = 0;
    /**
     * 节点扩展标签
     */
    int TAG_TYPE_ORGNODE = 1;
    /**
     * 用户扩展标签
     */
    int TAG_TYPE_USER = 2;

    /**
     * Limits the type arguments of getTags to the three TAG_TYPE constants; checked only by lint,
     * since it is kept in source only.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TAG_TYPE_ORG, TAG_TYPE_ORGNODE, TAG_TYPE_USER})
    @interface NodeInfoType {
    }

    /**
     * 监听企业TAG同步状态
     *
     * @param syncListener sync listener
     */
    void addObserver(SyncListener syncListener) throws OrgException;

    /**
     * Counterpart of addObserver; pass the same listener instance.
     */
    void removeObserver(SyncListener syncListener) throws OrgException;

    /**
     * 获取企业标签
     *
     * @param type TAG_TYPE_ORG|TAG_TYPE_ORGNODE|TAG_TYPE_USER
     * @return InstTag集合
     */
    List<? extends InstTag> getTags(@NodeInfoType int type) throws OrgException;

    /**
     * 根据dimensionId和标签获取用户
     *
     * @param tagIds      标签id列表
     * @param dimensionId 标签所属维度
     * @param offset      分页起始index
     * @param count       获取用户个数
     * @return 标签用户列表
     */
    List<UserInfo> getUserListByTags(List<Long> tagIds, long dimensionId, int offset, int count) throws OrgException;

    /**
     * {@link IOrgTagManager#getUserListByTags(List,long,int,int)}
     *
     * @return 人员总数
     */
    @WorkerThread
    int getOrgUserAmountByTags(List<Long> tagIds, long dimensionId) throws OrgException;

    /**
     * 根据dimensionId和标签获取节点
     *
     * @param tagIds      标签id列表
     * @param dimensionId 标签所属维度
     * @param offset      分页起始index
     * @param count       获取节点个数
     * @return List<OrgNodeInfo>
     */
    @WorkerThread
    List<OrgNodeInfo> getOrgNodesByTags(List<Long> tagIds, long dimensionId, int offset, int count) throws OrgException;

    /**
     * 获取所有标签信息
     *
     * @param key   加密密钥
     * @param token 加密服务生成的token
     * @return 标签数据
     */
    Map<String, Object> getTagsToken(String key, String token) throws OrgException, DaoException;

    /**
     * 根据orgIds和dimensionId获取用户
     *
     * @param orgIds      用户所在的节点id
     * @param offset      offset as above
     * @param count       count as above
     * @param dimensionId 标签所属维度id
     * @return 用户列表
     */
    @WorkerThread
    List<UserInfo> getUserList(List<Long> orgIds, long dimensionId, int offset, int count) throws OrgException, DaoException;

    /**
     * 根据orgIds和dimensionId获取用户总数
     *
     * @param orgIds      用户所在的组织节点id
     * @param dimensionId 标签所属维度id
     * @return int
     */
    @WorkerThread
    int getOrgUserAmount(List<Long> orgIds, long dimensionId) throws OrgException, DaoException;


    /**
     * 根据orgIds TagIds 获取指定范围的节点样式
     *
     * @param orgIds 组织节点id
     * @param offset offset as above
     * @param count  count as above
     * @param tagIds 标签列表
     * @return List<NodeInfo>
     */
    @WorkerThread
    List<NodeInfo> getOrgNodeList(List<Long> orgIds, List<Long> tagIds, int offset, int count) throws OrgException, DaoException;

    /**
     * 重新同步所有数据
     */
    @WorkerThread
    void reSyncAllData() throws OrgException, DaoException;

    /**
     * Current tag sync state, reported as a number.
     */
    int getStatus() throws OrgException;
}
