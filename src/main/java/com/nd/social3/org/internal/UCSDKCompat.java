/*
 * Implements the organization manager queries on top of the UC account client SDK. Users, counts,
 * child nodes, searches and current-user updates are read or written through UCManager, the UC
 * user cache and DAOs created from UCDaoFactory, and the SDK objects are turned into NodeInfo and
 * UserInfo by Converter. Most node methods first read the UC organization id from the OrgDagger
 * component and compare the requested node id with it. A match means the organization itself,
 * which goes through the organization DAO or passes ROOT_NODE_ID as the node; any other id goes to
 * the node DAO. Paged methods turn offset and limit into a page number, and user results pass
 * through Util.compatSignature before they are returned.
 */
package com.nd.social3.org.internal;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.OrgNodeDao;
import com.nd.smartcan.accountclient.dao.OrganizationDao;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.dao.UserDao;
import com.nd.smartcan.accountclient.utils.UCUserCacheManager;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.NodeItem;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.ValidInfo;
import com.nd.social3.org.internal.bean.NodeInfoInternal;
import com.nd.social3.org.internal.di.OrgCmp;
import com.nd.social3.org.internal.di.OrgDagger;
import com.nd.social3.org.internal.http_dao.uc.GetNodeCountDao;
import com.nd.social3.org.internal.http_dao.uc.GetNodeUserCountDao;
import com.nd.social3.org.internal.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * UC SDK Compat
 */
final class UCSDKCompat extends DefaultOrgManager {

    /**
     * Node id given to the UC DAOs in place of the organization id when a caller asks for the
     * organization itself. getUserInfo(uid) and the background refresh also pass it as the
     * optional node.
     */
    private static final int ROOT_NODE_ID = 0;

    /**
     * UC Default Realm.
     */
    private static final String mDefaultRealm = "";

    UCSDKCompat() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取用户信息。
     *
     * @param optionalNodeId 所属优选用户的所在机构树结点
     * @param uid            用户id
     * @return 用户信息
     * @throws OrgException 调用异常
     */
    @Override
    public UserInfo getUserInfo(long optionalNodeId, long uid) throws OrgException, DaoException {
        // Reads the user through UCManager.getUserById, then converts it and adjusts its signature
        // with Util.compatSignature before returning it.
        User user = UCManager.getInstance().getUserById(uid, null, false);
        UserInfo newUser = Converter.user2UserInfo(user);
        Util.compatSignature(newUser);
        return newUser;
    }

    /**
     * 获取用户信息
     *
     * @param uid 用户id
     * @return 用户信息
     * @throws OrgException 调用异常
     */
    @Override
    public UserInfo getUserInfo(long uid) throws OrgException, DaoException {
        // Delegates with ROOT_NODE_ID as the node.
        return getUserInfo(ROOT_NODE_ID, uid);
    }

    /**
     * 获取用户列表
     *
     * @param nodeId 机构树结点ID
     * @param offset 偏移
     * @param limit  限制
     * @return 用户信息列表
     * @throws OrgException 调用异常
     */
    @Override
    public List<UserInfo> getUserInfos(long nodeId, int offset, int limit) throws OrgException, DaoException {
        long orgId = getUCOrgId();
        // Integer division turns the offset into a page index: offset 40 with limit 20 gives page
        // 2, and offset 30 gives page 1, so offsets that are not multiples of limit round down.
        // Limit must be non-zero, or this throws ArithmeticException.
        int pageNum = offset / limit;
        List<User> users;
        // Asking for the organization id itself lists users under ROOT_NODE_ID instead of looking
        // for a node with that id.
        if (nodeId == orgId) {
            users = newUserDao().list(orgId, ROOT_NODE_ID, limit, pageNum);
        } else {
            users = newUserDao().list(orgId, nodeId, limit, pageNum);
        }

        // Wraps the converted users in a new ArrayList typed as UserInfo before the signature
        // pass.
        List<UserInfo> newUsers = new ArrayList<UserInfo>(Converter.users2UserInfos(users));
        Util.compatSignature(newUsers);
        return newUsers;
    }

    /**
     * 批量获取用户信息 接口调用时会缓存到本地
     *
     * @param uids 用户uid
     * @return 用户列表信息
     * @throws OrgException 调用异常
     */
    @Override
    public List<UserInfo> getUserInfos(List<Long> uids) throws OrgException, DaoException {
        // Unboxes the ids into a long array in list order. A null element throws
        // NullPointerException during unboxing, and a null list fails on size().
        int size = uids.size();
        long[] uidRealValue = new long[size];
        for (int i = 0; i < size; i++) {
            uidRealValue[i] = uids.get(i);
        }
        // Fetches all requested users in one DAO call rather than one call per id.
        List<User> users = newUserDao().getUserInfo(uidRealValue, mDefaultRealm);

        //update cache
        if (users != null) {
            for (User user : users) {
                UCUserCacheManager.getInstance().updateUserInfo(user);
            }
        }

        List<UserInfo> newUsers = new ArrayList<UserInfo>(Converter.users2UserInfos(users));
        Util.compatSignature(newUsers);
        return newUsers;
    }

    /**
     * 获取结点人数
     *
     * @param nodeId 根机构结点
     * @return 结点下的人数
     * @throws OrgException 网络访问异常，或者其他异常
     */
    @Override
    public long getUserInfoCount(long nodeId) throws OrgException, DaoException {
        long orgId = getUCOrgId();

        GetNodeUserCountDao dao = new GetNodeUserCountDao();
        // The organization id maps to ROOT_NODE_ID. The count comes from GetNodeUserCountDao with
        // its flag set to true.
        if (nodeId == orgId) {
            return (int) dao.get(orgId, ROOT_NODE_ID, true).getUserCount();
        }
        return (int) dao.get(orgId, nodeId, true).getUserCount();
    }

    /**
     * 获取结点人数
     *
     * @param nodeId 根机构结点
     * @return 结点下的人数
     * @throws OrgException 网络访问异常，或者其他异常
     */
    @Override
    public long getUserAmount(long nodeId) throws OrgException, DaoException {
        long orgId = getUCOrgId();

        long userAmount;

        // For the organization, the amount is read from the Organization object; otherwise the
        // node DAO is asked for that node's user amount.
        if (nodeId == orgId) {
            Organization mOrganization = newOrgDao().get(orgId);
            userAmount = mOrganization.getUserAmount();
        } else {
            userAmount = newNodeDao().getUserAmount(orgId, nodeId);
        }
        return userAmount;
    }

    /**
     * 获取子机构人数<key，value>键值对
     *
     * @param nodeId 机构树结点id
     * @param offset 偏移
     * @param limit  限制条数
     * @return 返回一个键值对，key 为结点id，value 为这个结点下的人数
     * @throws OrgException 接口调用异常
     */
    @Override
    public Map<Long, Integer> getChildNodesUserAmount(long nodeId, int offset, int limit) throws OrgException, DaoException {
        Map<Long, Integer> amounts = new HashMap<Long, Integer>();
        // Lists one page of child nodes, then makes one getUserAmount call per child. Null or
        // empty children give an empty map. Example: children 7 and 9 with 3 and 5 users give
        // {7=3, 9=5}.
        List<NodeInfo> nodes = getChildNodes(nodeId, offset, limit);
        if (nodes == null || nodes.isEmpty()) {
            return amounts;
        }

        for (NodeInfo node : nodes) {
            long id = node.getNodeId();
            long userAmount = getUserAmount(id);
            // The amount is narrowed to int to fit the map's value type.
            amounts.put(id, (int) userAmount);
        }
        return amounts;
    }

    /**
     * @param nodeId       结点id
     * @param key          关键字
     * @param needChildren
     * @param offset       偏移
     * @param limit        限制
     * @return 结点树下的用户信息
     * @throws OrgException 接口调用异常
     */
    @Override
    public List<UserInfo> searchChildUserInfo(long nodeId, String key, boolean needChildren, int offset, int limit) throws OrgException, DaoException {
        long orgId = getUCOrgId();
        // Uses the same offset-to-page conversion as getUserInfos. The key and page go to
        // UserDao.search under ROOT_NODE_ID for the organization id, or under the node itself
        // otherwise.
        int pageNum = offset / limit;
        List<User> users;
        if (nodeId == orgId) {
            users = newUserDao().search(key, orgId, ROOT_NODE_ID, limit, pageNum);
        } else {
            users = newUserDao().search(key, orgId, nodeId, limit, pageNum);
        }

        List<UserInfo> newUsers = new ArrayList<UserInfo>(Converter.users2UserInfos(users));
        Util.compatSignature(newUsers);
        return newUsers;
    }

    /**
     * 获取结点
     *
     * @param nodeId 结点id
     * @return 节点信息
     * @throws OrgException 接口访问异常
     */
    @Override
    public NodeInfo getNode(long nodeId) throws OrgException, DaoException {
        long orgId = getUCOrgId();
        NodeInfoInternal internal;
        // The organization id yields the Organization converted to a node; any other id yields the
        // OrgNode from the node DAO.
        if (nodeId == orgId) {
            Organization mOrganization = newOrgDao().get(orgId);
            internal = Converter.organization2NodeInfo(mOrganization);
        } else {
            OrgNode mOrgNode = newNodeDao().get(orgId, nodeId);
            internal = Converter.orgNode2NodeInfo(mOrgNode);
        }
        return internal;
    }

    /**
     * 获取根机构树的子机构树列表
     *
     * @param nodeId 结点id
     * @param offset 偏移量
     * @param limit  限制条数
     * @return 子机构列表
     * @throws OrgException 接口访问异常
     */
    @Override
    public List<NodeInfo> getChildNodes(long nodeId, int offset, int limit) throws OrgException, DaoException {
        long orgId = getUCOrgId();
        // Children of the organization come from the Organization object and children of a node
        // from its OrgNode, both paged by limit and the derived page number.
        int pageNum = offset / limit;
        List<OrgNode> orgNodes;
        if (nodeId == orgId) {
            Organization mOrganization = newOrgDao().get(orgId);
            orgNodes = mOrganization.getSubOrgNodes(limit, pageNum);
        } else {
            OrgNode mOrgNode = newNodeDao().get(orgId, nodeId);
            orgNodes = mOrgNode.getSubOrgNodes(limit, pageNum);
        }
        return new ArrayList<NodeInfo>(Converter.orgNodes2NodeInfos(orgNodes));
    }

    /**
     * 获取根机构树的子机构数量
     *
     * @param nodeId 根机构树结点id
     * @return count
     * @throws OrgException 接口访问异常
     */
    @Override
    public long getChildNodeCount(long nodeId) throws OrgException, DaoException {
        long orgId = getUCOrgId();
        GetNodeCountDao dao = new GetNodeCountDao();
        // Counts by fetching child nodes with limit -1 and page 0 and taking the list size; a null
        // list counts as 0.
        if (nodeId == orgId) {
            Organization organization = newOrgDao().get(nodeId);
            List<OrgNode> childNodes = organization.getSubOrgNodes(-1, 0);
            if (childNodes == null) {
                return 0;
            } else {
                return childNodes.size();
            }
        }
        OrgNode orgNode = newNodeDao().get(orgId, nodeId);
        List<OrgNode> childNodes = orgNode.getSubOrgNodes(-1, 0);
        if (childNodes == null) {
            return 0;
        } else {
            return childNodes.size();
        }
    }

    /**
     * @param nodeId 根机构树结点id
     * @return 机构树结点数量
     */
    @Override
    public long getNodeAmount(long nodeId) throws OrgException, DaoException {
        long orgId = getUCOrgId();

        // The sub-node amount comes from the organization DAO for the organization id, and from
        // the node DAO otherwise.
        if (nodeId == orgId) {
            return (int) newOrgDao().getSubNodeAmount(orgId);

        }
        return (int) newNodeDao().getSubNodeAmount(orgId, nodeId);
    }

    /**
     * @param nodeId         结点id
     * @param key            关键字
     * @param needAllSubNode
     * @param offset         偏移量
     * @param limit          限制条数
     * @return 结点下面的机构树
     * @throws OrgException 接口访问异常
     */
    @Override
    public List<NodeInfo> searchChildNodeTrees(long nodeId, String key, boolean needAllSubNode, int offset, int limit) throws OrgException, DaoException {
        long orgId = getUCOrgId();
        int pageNum = offset / limit;
        List<OrgNode> orgNodes;
        // Search goes through Organization.searchOrgNodes for the organization id and through
        // OrgNode.searchOrgNodes otherwise, with offset divided by limit as the page.
        if (nodeId == orgId) {
            Organization mOrganization = newOrgDao().get(orgId);
            orgNodes = mOrganization.searchOrgNodes(key, limit, pageNum);
        } else {
            OrgNode mOrgNode = newNodeDao().get(orgId, nodeId);
            orgNodes = mOrgNode.searchOrgNodes(key, limit, offset / limit);
        }

        List<NodeInfoInternal> nodeInfos = Converter.orgNodes2NodeInfos(orgNodes);
        return new ArrayList<NodeInfo>(nodeInfos);
    }

    /**
     * 获取结点的所有父节点id
     *
     * @param nodeId 结点id
     * @return 父节点id列表
     * @throws OrgException 接口调用异常
     */
    @Override
    public List<Long> getParentNodes(long nodeId) throws OrgException, DaoException {
        long orgId = getUCOrgId();
        // The organization has no parents, so an immutable empty list is returned.
        if (orgId == nodeId) {
            return Collections.emptyList();
        }
        // Any failure while fetching the node or its parents, including a DaoException, is printed
        // and rethrown wrapped in OrgException.
        try {
            return newNodeDao().get(orgId, nodeId).getAllParentNodes();
        } catch (Exception e) {
            e.printStackTrace();
            throw new OrgException(e);
        }
    }

    /**
     * 获取结点的扩展信息
     *
     * @param nodeId 结点id
     * @return 扩展信息
     * @throws OrgException 接口调用异常
     */
    @Override
    public Map<String, Object> getNodeExtraInfo(long nodeId) throws OrgException, DaoException {
        // Resolves the node through getNode, so the organization id and node ids follow their
        // usual branches. A null node gives a null map.
        NodeInfo nodeInfo = getNode(nodeId);
        return nodeInfo != null ? nodeInfo.getExtInfo() : null;
    }

    /**
     * 更新当前登录用户的昵称
     *
     * @param nickName 昵称
     * @return 用户更新后的信息
     * @throws OrgException 接口访问异常
     */
    @Override
    @SuppressWarnings("deprecation")
    public UserInfo updateCurrentNickName(String nickName) throws OrgException, DaoException {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        try {
            // A missing current user is reported as OrgException. That exception is not an
            // AccountException, so it passes the catch unchanged, while an AccountException from
            // the update is wrapped.
            if (user == null) {
                throw new OrgException("not found user");
            }
            user.updateUserNickName(nickName);
        } catch (AccountException e) {
            throw new OrgException(e);
        }

        // The returned info is rebuilt from the CurrentUser's User after the update call.
        UserInfo newUser = Converter.user2UserInfo(user.getUser());
        Util.compatSignature(newUser);
        return newUser;
    }

    /**
     * 更新当前登录用户扩展信息
     *
     * @param extInfo 扩展信息
     * @return 用户更新后的信息
     * @throws OrgException 接口访问异常
     */
    @Override
    public UserInfo updateCurrentUserExtInfo(Map<String, Object> extInfo) throws OrgException, DaoException {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        try {
            if (user == null) {
                throw new OrgException("not found user");
            }
            // Converts the object map to strings with Util.transferExtInfo and sends it under the
            // fixed key passed to updateUserExInfo.
            Map<String, String> map = Util.transferExtInfo(extInfo);
            user.updateUserExInfo("uc.sdp.nd", map);
        } catch (AccountException e) {
            throw new OrgException(e);
        }
        UserInfo newUser = Converter.user2UserInfo(user.getUser());
        Util.compatSignature(newUser);
        return newUser;
    }

    /**
     * 更新签名 便利接口，等同于调用 updateCurrentUserExtInfo 的一个特化
     *
     * @param signature 签名
     * @return 用户更新后的信息
     * @throws OrgException 接口访问异常
     */
    @Override
    public UserInfo updateCurrentSignature(String signature) throws OrgException, DaoException {
        // Builds a one-entry map keyed by signature, so the update carries only that field.
        Map<String, Object> extInfo = new HashMap<String, Object>();
        extInfo.put("signature", signature);
        return updateCurrentUserExtInfo(extInfo);
    }

    /**
     * 拿到当前已选定身份的结点
     *
     * @return 当前已选定身份的结点
     * @throws OrgException 接口访问异常
     */
    @Override
    public NodeInfo getSelectedOrgTypeNode() throws OrgException, DaoException {
        // Resolves the current user id to a User, takes its Organization and reads that id back
        // through getNode. A null user or organization throws NullPointerException.
        long uid = UCManager.getInstance().getCurrentUserId();
        User user = UCManager.getInstance().getUserById(uid, null, false);
        Organization orgNode = user.getOrganization();
        return getNode(orgNode.getOrgId());
    }

    /**
     * @param uid 用户id
     * @return 该用户切换身份列表
     * @throws OrgException 接口访问异常
     */
    @Override
    public List<NodeInfo> getAllOrgTypeNodes(long uid) throws OrgException, DaoException {
        // The list holds at most one node, built from the user's single Organization; a null
        // conversion result leaves it empty.
        List<NodeInfo> nodes = new ArrayList<NodeInfo>();

        User user = UCManager.getInstance().getUserById(uid, null, false);
        Organization orgNode = user.getOrganization();

        NodeInfo node = Converter.organization2NodeInfo(orgNode);
        if (node != null) {
            nodes.add(node);
        }
        return nodes;
    }

    /**
     * 直接通过网络读取用户，而不先从缓存中读
     *
     * @param uid 用户id
     * @return 具体信息
     * @throws OrgException 接口访问异常
     */
    @Override
    public UserInfo getUserInfoFromNet(long uid) throws OrgException, DaoException {
        // Reads through UserDao.get with its flag set to true instead of going through UCManager.
        User user = newUserDao().get(uid, mDefaultRealm, true);
        UserInfo newUser = Converter.user2UserInfo(user);
        Util.compatSignature(newUser);
        return newUser;
    }

    /**
     * 并不先尝试网络读取，直接仅读内存中的数据
     *
     * @param uid 用户id
     * @return 具体信息
     * @throws OrgException 接口访问异常
     */
    @Override
    public UserInfo getUserInfoFromMemory(long uid) throws OrgException, DaoException {
        // Reads only UCUserCacheManager's memory; a miss is passed to Converter as null.
        User user = UCUserCacheManager.getInstance().userInfoFromMemoryWithUid(uid);
        UserInfo newUser = Converter.user2UserInfo(user);
        Util.compatSignature(newUser);
        return newUser;
    }

    /**
     * 并不先尝试网络读取，直接仅读内存中的数据
     *
     * @param uid          用户ID
     * @param refreshCache 内存没有数据时，是否刷新内存的缓存
     * @return 具体信息
     * @throws OrgException 接口访问异常
     */
    @Override
    public UserInfo getUserInfoFromMemory(final long uid, boolean refreshCache) throws OrgException, DaoException {
        UserInfo user = getUserInfoFromMemory(uid);
        // On a cache miss with refreshCache set, a background load starts, and this call still
        // returns the null value read above.
        if (user == null && refreshCache) {
            // The load runs getUserInfo with ROOT_NODE_ID on the RxJava io scheduler and delivers
            // on the Android main thread. Both subscriber callbacks are empty, so neither the user
            // nor an error reaches the caller.
            Observable.create(new Observable.OnSubscribe<UserInfo>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber subscriber) {
                    try {
                        UserInfo user = UCSDKCompat.this.getUserInfo(ROOT_NODE_ID, uid);
                        subscriber.onNext(user);
                    } catch (OrgException e) {
                        subscriber.onError(e);
                    } catch (DaoException e) {
                        subscriber.onError(e);
                    } finally {
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Action1<UserInfo>() {
                  {
                      if (Boolean.FALSE) {
                          System.out.println(Hack.class);
                      }
                  }

                  @Override
                  public void call(UserInfo userInfo) {
                  }
              }, new Action1<Throwable>() {
                  {
                      if (Boolean.FALSE) {
                          System.out.println(Hack.class);
                      }
                  }

                  @Override
                  public void call(Throwable throwable) {
                  }
              });
        }
        return user;
    }

    /**
     * 校验用户身份
     *
     * @return 新的用户身份
     * @throws OrgException 接口访问异常
     */
    @Override
    public ValidInfo validUser() throws OrgException, DaoException {
        return null;
    }

    @Override public List<NodeInfo> getNodes(List<Long> nodeIds) throws OrgException, DaoException {
        List<NodeInfo> list = null;
        // Null or empty input returns null rather than an empty list. Otherwise each id is
        // resolved by its own getNode call, and null nodes are dropped while input order is kept.
        if (nodeIds != null && !nodeIds.isEmpty()) {
            list = new ArrayList<NodeInfo>(nodeIds.size());
            for (Long id : nodeIds) {
                NodeInfo nodeInfo = getNode(id);
                if (nodeInfo != null) {
                    list.add(nodeInfo);
                }
            }
        }
        return list;
    }

    // 获取用户所有部门列表的网络实现
    @Override public List<List<NodeInfo>> getUserParentNodes(long uid) throws OrgException, DaoException {
        List<List<NodeInfo>> results = null;
        // Returns null when the user is missing or has no node items.
        UserInfo user = getUserInfo(uid);
        if (user != null) {
            List<NodeItem> list = (List<NodeItem>) user.getNodeItems();
            if (list != null && !list.isEmpty()) {
                results = new ArrayList<List<NodeInfo>>(list.size());
                for (NodeItem item : list) {
                    long nodeId = item.getNodeId();
                    NodeInfo nodeInfo = getNode(nodeId);
                    // Each path is the node's parents, resolved by getNodes in the order
                    // getParentNodes returns them, with the node appended last: a node 12 whose
                    // parents are 1 and 5 yields [1, 5, 12]. A node without parents makes getNodes
                    // return null, so that node adds no path.
                    List<Long> nodeIds = getParentNodes(nodeId);
                    List<NodeInfo> pathNodes = getNodes(nodeIds);
                    if (pathNodes != null && !pathNodes.isEmpty()) {
                        pathNodes.add(nodeInfo);
                        results.add(pathNodes);
                    }
                }
            }
        }
        return results;
    }

    /**
     * Each helper creates a fresh DAO from UCDaoFactory, with its flag set to false, on every
     * call; this class keeps no DAO.
     */
    private OrganizationDao newOrgDao() {
        return UCDaoFactory.getInstance().newOrganizationDao(false);
    }

    private OrgNodeDao newNodeDao() {
        return UCDaoFactory.getInstance().newOrgNodeDao(false);
    }

    private UserDao newUserDao() {
        return UCDaoFactory.getInstance().newUserDao(false);
    }

    /**
     * Reads the UC organization id from the OrgDagger component on every call, so a change there
     * is seen by the next query.
     */
    private long getUCOrgId() {
        OrgCmp cmp = OrgDagger.instance.getOrgCmp();
        return cmp.getUCOrgId();
    }

}
