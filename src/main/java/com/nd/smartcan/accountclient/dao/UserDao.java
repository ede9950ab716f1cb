package com.nd.smartcan.accountclient.dao;

import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 用户接口层
 *
 * 用户接口请求,URL都是.../users/...均可理解为是常规用户接口,不能理解为一个专门查询人员的接口
 */
public interface UserDao {
    /**
     * 获取当前组织用户列表
     *
     * @param orgId   请填写开放组织id
     * @param nodeId  请填写开放组织的子节点id
     * @param size    返回数据数量
     * @param pageNum 分页页码
     * @return 当前组织用户列表
     * @throws DaoException 用户接口异常
     */
    List<User> list(long orgId, long nodeId, int size, int pageNum) throws DaoException;

    /**
     * 获取用户列表
     *
     * @param orgId   请填写开放组织id
     * @param nodeId  请填写开放组织的子节点id
     * @param size    返回数据数量
     * @param pageNum 分页页码
     * @return 当前组织用户列表
     * @throws DaoException 用户接口异常
     */
    List<User> search(String key, long orgId, long nodeId, int size, int pageNum) throws DaoException;

    /**
     * 获取用户列表
     *
     * @param orgId   请填写开放组织id
     * @param nodeId  请填写开放组织的子节点id
     * @param size    返回数据数量
     * @param pageNum 分页页码
     * @return 当前组织用户列表
     * @throws DaoException 用户接口异常
     */
    List<User> search(String key, String filter, long orgId, long nodeId, int size, int pageNum) throws DaoException;

    /**
     * 获取用户列表
     *
     * @param key    请填写搜索关键字,搜索的字段包括获取用户字段列表中的字段
     * @param size    返回数据数量
     * @param pageNum 分页页码
     * @return 当前组织用户列表
     * @throws DaoException 用户接口异常
     */
    List<User> search(String key, int size, int pageNum) throws DaoException;

    /**
     * 获取用户信息
     *
     * @param uid   用户id
     * @param realm 领域名称
     * @return 用户详细信息
     * @throws DaoException 用户接口异常
     */
    User get(long uid, String realm) throws DaoException;

    /**
     * 获取用户信息
     *
     * @param uids   用户id列表
     * @param realm 领域名称
     * @return
     */
    List<User> getUserInfo(long[] uids, String realm) throws DaoException;

    /**
     * 获取用户信息
     *
     * @param uid   用户id
     * @param realm 领域名称
     * @param force 是否强制从网络获得
     * @return 用户详细信息
     * @throws DaoException 用户接口异常
     */
    User get(long uid, String realm, boolean force) throws DaoException;

    /**
     * 触发组织开放下的用户同步
     *
     * @param orgId 开放组织id
     */
    void triggerSynchronize(long orgId) throws DaoException;

    /**
     * @param orgId   请填写开放组织id
     * @param size    分页大小
     * @param pageNum 分页页码数
     * @param force   是否强制从网络获得
     * @return 用户列表
     * @throws DaoException
     */
    List<User> listAll(long orgId, int size, int pageNum, boolean force) throws DaoException;

    /**
     * 设置用户偏好部门
     *
     * @param orgId  请填写开放组织id
     * @param userId 用户id
     * @param nodeId 部门节点id
     * @return
     * @throws DaoException
     */
    User setCurrentNode(long userId, long orgId, long nodeId) throws DaoException;

    /**
     * 从缓存获取用户信息
     *
     * @param uid   用户id
     * @param realm 领域名称
     * @return
     */
    User getUserDetailFromCache(long uid, String realm);

    /**
     * 异步，从缓存、网络获取用户信息
     *
     * @param uid      用户id
     * @param realm    领域名称
     * @param callback 执行回调
     */
    void getUserInfo(long uid, String realm, boolean force, IDataRetrieveListener<User> callback);
}
