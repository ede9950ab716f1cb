package com.nd.social3.org;

import android.support.annotation.WorkerThread;

import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Map;

/**
 * 组织结构基础操作管理类
 */
public interface IOrgBaseManager {
    /**
     * 获取用户的个人基本信息
     *
     * @param instId 用户根结点Id
     * @param uid    用户ID
     * @return 用户基本信息
     * @throws DaoException 数据接口异常
     */
    @WorkerThread
    UserInfo getUserInfo(final long instId, final long uid) throws OrgException, DaoException;

    /**
     * 更新当前登录用户昵称
     *
     * @param nickName 用户昵称
     * @return 用户基本信息
     * @throws DaoException 数据接口异常
     */
    @WorkerThread
    UserInfo updateCurrentNickName(String nickName) throws OrgException, DaoException;

    /**
     * 更新当前登录用户个性签名
     *
     * @param sign 个性签名
     * @return 用户基本信息
     * @throws DaoException 数据接口异常
     */
    @WorkerThread
    UserInfo updateCurrentSignature(final String sign) throws OrgException, DaoException;

    /**
     * 更新当前登录用户扩展信息
     *
     * @param extData map对象
     * @return 更新后的用户信息
     * @throws DaoException 数据接口异常
     */
    @WorkerThread
    UserInfo updateCurrentUserExtInfo(final Map<String, Object> extData) throws OrgException, DaoException;

    /**
     * get child node list of the parent node.
     *
     * @param nodeId parent node id
     * @param start 分页参数, 开始序号
     * @param limit 分页参数, 数量
     * @return 搜索到的结果列表
     * @throws DaoException 数据接口异常
     */
    @WorkerThread
    List<NodeInfo> getChildNodes(final long nodeId, int start, int limit) throws OrgException, DaoException;

    /**
     * 获取用户在用户根结点下的详细信息
     *
     * @param instId 用户根结点Id
     * @param start  分页参数，开始序号
     * @param limit  分页参数，数量
     * @return 用户列表
     * @throws DaoException 数据接口异常
     */
    @WorkerThread
    List<UserInfo> getUserInfos(final long instId, int start, int limit) throws OrgException, DaoException;

    /**
     * get user count of the node.
     *
     * @param nodeId parent node id
     * @return the user count
     * @throws DaoException 数据接口异常
     */
    @WorkerThread
    long getUserInfoCount(long nodeId) throws OrgException, DaoException;

    /**
     * get node information.
     *
     * @param nodeId the node id
     * @return the NodeInfo
     * @throws DaoException 数据接口异常
     */
    @WorkerThread
    NodeInfo getNode(final long nodeId) throws OrgException, DaoException;

    /**
     * 根据结点Id列表获取结点列表信息
     *
     * @param nodeIds 结点Id列表
     * @return 结点列表
     * @throws DaoException 数据接口异常
     */
    List<NodeInfo> getNodes(final List<Long> nodeIds) throws OrgException, DaoException;

    /**
     * get all parent nodes from user(node) to the root node.
     *
     * @param nodeId the node id
     * @return all ids of parent nodes
     * @throws DaoException 数据接口异常
     */
    @WorkerThread
    List<Long> getParentNodes(final long nodeId) throws OrgException, DaoException;

    /**
     * 批量获取指定用户列表信息
     *
     * @param uids : 用户UID列表
     * @return 用户列表
     * @throws DaoException 数据接口异常
     */
    @WorkerThread
    List<UserInfo> getUserInfos(final List<Long> uids) throws OrgException, DaoException;
}
