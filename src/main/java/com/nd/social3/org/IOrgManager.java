package com.nd.social3.org;

import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;
import java.util.Map;

/**
 * 组织结构管理类
 */
public interface IOrgManager extends IOrgBaseManager {

    /**
     * Upper bound for one multi-user info request; larger uid lists need to be split into batches
     * of at most 50.
     */
    int MAX_MULTI_USER_INFO_LIST = 50;
    /**
     * Zero node id, used where a node id may be left out.
     */
    long OPTIONAL_NODE_ID = 0L;
    /**
     * Default expiry of 86400 seconds, which is 24 hours.
     */
    int DEFAULT_EXPIRE = 86400;

    /**
     * 根据配置 : 分类获取对应结点Id
     *
     * @return NodeInfo
     */
    @WorkerThread
    NodeInfo getSelectedOrgTypeNode() throws OrgException, DaoException;

    /**
     * get current user's information.
     *
     * @param uid 用户ID
     * @return the current UserInfo
     * @throws DaoException 数据接口异常
     */
    @WorkerThread
    UserInfo getUserInfo(final long uid) throws OrgException, DaoException;

    /**
     * 从内存缓存中获取用户信息
     *
     * @param uid 用户ID
     * @return UserInfo：没有返回null，有返回对象
     * @throws DaoException 数据接口异常
     */
    UserInfo getUserInfoFromMemory(final long uid) throws OrgException, DaoException;

    /**
     * 从内存缓存中获取用户信息
     *
     * @param uid         用户ID
     * @param needNotNull 等于false：有就返回、没有则返回空对象, 等于true：无返回null、有返回对象
     * @return UserInfo
     * @throws DaoException 数据接口异常
     */
    UserInfo getUserInfoFromMemory(final long uid, final boolean needNotNull) throws OrgException, DaoException;

    /**
     * 从网络获取用户信息
     *
     * @param uid 用户ID
     * @return the current UserInfo
     * @throws DaoException 数据异常
     */
    @WorkerThread
    UserInfo getUserInfoFromNet(final long uid) throws OrgException, DaoException;

    /**
     * 搜索 uid 的上级路径，用于返回逻辑树
     *
     * @param uid    用户id
     * @return 下级结点或用户列表
     * @throws DaoException 数据接口异常
     */
    List<List<NodeInfo>> getUserParentNodes(final long uid) throws OrgException, DaoException;

    /**
     * 获取 uid 的父路径集合
     *
     * @param uid      用户id
     * @return 父路径集合
     * @throws DaoException 数据接口异常
     */
    @WorkerThread
    List<NodePath> getParentNodePaths(final long uid) throws OrgException, DaoException;

    /**
     * 获取 node 的用户数，包括子结点的用户数
     *
     * @param nodeId 结点id
     * @throws DaoException 数据接口异常
     */
    @WorkerThread
    long getNodeAmount(final long nodeId) throws OrgException, DaoException;

    /**
     * 获取 node 的子用户数
     *
     * @param nodeId 结点id
     * @throws DaoException 数据接口异常
     */
    @WorkerThread
    long getUserAmount(final long nodeId) throws OrgException, DaoException;

    /**
     * 获取企业租户uid(或cid?)
     */
    long getBizUid(final String key) throws OrgException;

    /**
     * 设置企业租户当前选中uid
     */
    @WorkerThread
    void setBizUid(final String key, final long uid) throws OrgException;

    /**
     * 设置企业租户当前选中uid和分类cid
     */
    @WorkerThread
    void setBizSelected(final String key, final long uid, final long cid) throws OrgException;

    /**
     * @param nodeId 结点Id
     * @param keyword      查询关键字
     * @param pinyinFuzzy  拼音是否模糊查询，为false，表示按输入模糊查询，为true，表示根据输入字符分割，做and模糊查询
     * @param start   分页参数, 开始序号
     * @param limit  分页参数, 数量
     * @return 查询到的结果列表
     */
    @WorkerThread
    List<NodeInfo> searchChildNodeTrees(final long nodeId, final String keyword, final boolean pinyinFuzzy, int start, int limit) throws OrgException, DaoException;

    /**
     * 搜索关键字的用户列表
     *
     * @param nodeId 结点Id
     * @param keyword      查询关键字
     * @param extPinyin    拼音是否模糊查询，为false，表示按输入模糊查询，为true，表示根据输入字符分割，做and模糊查询
     * @param start   分页参数, 开始序号
     * @param limit  分页参数, 数量
     * @return 搜索到的结果列表
     * @throws DaoException 数据接口异常
     */
    @WorkerThread
    List<UserInfo> searchChildUserInfo(final long nodeId, final String keyword, final boolean extPinyin, int start, int limit) throws OrgException, DaoException;

    /**
     * 结点下人员列表，包括子结点
     *
     * @param nodeId     结点id
     * @param position   下标
     * @param limitCount 返回数量
     * @return List<AccountUser>
     * @throws DaoException 数据接口异常
     */
    @WorkerThread
    List<AccountUser> getAccountUser(final long nodeId, final int position, final int limitCount) throws OrgException, DaoException;

    /**
     * 获取本身下的所有子结点id以及人员数
     * <p>
     * {"key": User amount}
     *
     * @return Map<key, amount of user>
     */
    @WorkerThread
    Map<Long, Integer> getChildNodesUserAmount(final long nodeId, final int position,
                                               final int limitCount) throws OrgException, DaoException;

    /**
     * 获取本身下的所有子结点总数
     *
     * @param nodeId 上级结点id
     * @return 子结点总数
     * @throws DaoException 数据接口异常
     */
    @WorkerThread
    long getChildNodeCount(final long nodeId) throws OrgException, DaoException;

    /**
     * 获取结点扩展信息
     *
     * @param nodeId 结点id
     * @return 扩展信息
     * @throws DaoException 数据接口异常
     */
    @Deprecated
    @WorkerThread
    Map<String, Object> getNodeExtraInfo(final long nodeId) throws OrgException, DaoException;

    /**
     * get the intersection part of two lists.
     *
     * @param nodeId1 the first node id of the intersection
     * @param nodeId2 the second node id of the intersection
     * @param query query string of user/node name
     * @return the results of the user list and node list
     * @throws DaoException 数据接口异常
     */
    @WorkerThread
    List<List<NodeInfo>> getIntersections(final long nodeId1, final long nodeId2, @Nullable String query) throws OrgException, DaoException;

    /**
     * 取得企业组织根结点下必须填写的字段
     *
     * @return the ValidInfo
     * @throws DaoException 数据接口异常
     */
    @WorkerThread
    ValidInfo validUser() throws OrgException, DaoException;

    /** 当前用户关联的个人账号id，没有时为0 */
    @WorkerThread
    long getAccountIdByUid() throws OrgException, ResourceException;

    /** 用短信验证码修改当前用户的手机号 */
    @WorkerThread
    void updateMobile(String mobile, String smsCode, String countryCode) throws OrgException, ResourceException;

    /** 修改当前用户的密码，返回新的登录凭据 */
    @WorkerThread
    LoginResult updatePassword(String oldPassword, String newPassword) throws OrgException, ResourceException;

    /** 绑定或修改当前用户的邮箱 */
    @WorkerThread
    void updateEmail(int type, String email, String code) throws OrgException;

    @WorkerThread
    void unbindEmail() throws OrgException;

    /** 当前用户绑定的第三方账号 */
    @WorkerThread
    ThirdAccounts getThirdAccounts() throws OrgException;

    /** 向当前用户的手机发送验证码 */
    @WorkerThread
    void sendSmsCode(String identifyCode) throws OrgException, ResourceException;

    /** 校验发到当前用户原手机的验证码 */
    @WorkerThread
    void validOldMobile(String smsCode) throws OrgException, ResourceException;
}
