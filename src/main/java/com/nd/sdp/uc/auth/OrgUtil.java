/*
 * Works out which organization node paths the logged-in user may act under, and builds
 * organization-login parameters. getUserNodePath collects the current user id plus any associated
 * ids from UCAuthenticationManager and asks the organization SDK for each id's parent node paths.
 * It keeps only paths that touch the inst_id and node_id configured in the app environment, where
 * 0 means no restriction, and removes duplicates per user and last ORG node. The other helpers
 * list the uids of paths, record the chosen organization user, and split "account@orgCode" login
 * names.
 */
package com.nd.sdp.uc.auth;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.NodePath;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.uc.account.UCAccountManager;
import com.nd.uc.authentication.UCAuthenticationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrgUtil {
    private static final String TAG = "OrgUtil";

    public OrgUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取所关联用户的组织路径
     *
     * @param userNodePaths 组织路径
     */
    private static List<NodePath> getUserNodePath(List<NodePath> userNodePaths, long instId, long nodeId) throws OrgException, DaoException {
        // Returns an empty list, never null, when nothing is left; the caller decides what that
        // means.
        List<NodePath> result = new ArrayList<>();
        if (userNodePaths == null || userNodePaths.isEmpty()) {
            Logger.e(TAG, "从组织获取的用户节点路径为空");
        } else {
            // Filtering runs before de-duplication, so a path dropped by the filter cannot hide a
            // matching path with the same key.
            for (NodePath userNodePath : userNodePaths) {
                //过滤掉节点Id不匹配的节点关系
                if (isInNodePath(userNodePath, instId, nodeId)) {
                    result.add(userNodePath);
                }
            }

            //按UID和最后一个ORG节点Id进行去重
            result = distinctNodePaths(result);
        }
        if (result.isEmpty()) {
            Logger.e(TAG, "该用户不允许登录组织，instId=" + instId + ",nodeId=" + nodeId);
        }
        return result;
    }


    /**
     * The key is uid, "-", and last ORG node id, e.g. "1001-55". The first path with a key wins
     * and order is kept. Paths with no ORG node all get org id 0, so one user's ORG-less paths
     * collapse to a single entry.
     */
    private static List<NodePath> distinctNodePaths(List<NodePath> nodePaths) {
        List<NodePath> result = new ArrayList<>();
        if (nodePaths != null && !nodePaths.isEmpty()) {
            Set<String> uidSet = new HashSet<>();
            for (NodePath userNodePaths : nodePaths) {
                long orgId = getLastOrgNodeId(userNodePaths);
                String uid = userNodePaths.getUid() + "-" + orgId;
                if (!uidSet.contains(uid)) {
                    uidSet.add(uid);
                    result.add(userNodePaths);
                }
            }
        }
        return result;
    }

    /**
     * 判断该节点是否包含SDK初始化获取到的组织和单位
     */
    private static boolean isInNodePath(NodePath userNodePath, long instId, long nodeId) {
        // A path matches when any single node meets both conditions at once; 0 acts as a wildcard,
        // so instId 0 with nodeId 0 accepts every non-empty path. Null or empty paths never match.
        if (userNodePath != null && userNodePath.getPath() != null && !userNodePath.getPath().isEmpty()) {
            for (NodeInfo nodeInfo : userNodePath.getPath()) {
                if ((instId == 0 || instId == nodeInfo.getInstId()) && (nodeId == 0 || nodeId == nodeInfo.getNodeId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static long getEnvInstId() {
        // Defaults to "0" when the environment has no value, which turns the inst filter off;
        // getEnvNodeId does the same for node_id.
        return StringUtils.toLong(AppFactory.instance().getEnvironment("inst_id", "0"));
    }

    private static long getEnvNodeId() {
        return StringUtils.toLong(AppFactory.instance().getEnvironment("node_id", "0"));
    }

    /**
     * 获取当前用户的组织相关信息
     */
    public static List<NodePath> getUserNodePath() throws OrgException, DaoException {
        List<NodePath> nodePaths = new ArrayList<>();
        // Ids come from a set, so an id that is both current and associated is queried once. With
        // no current user the set is empty and the result is an empty list.
        Set<Long> authIds = getAuthIds();
        if (authIds != null && !authIds.isEmpty()) {
            for (long authId : authIds) {
                // Null or empty responses are skipped, but an OrgException from any id aborts the
                // whole lookup and propagates.
                List<NodePath> userNodePaths = Org.getIOrgManager().getParentNodePaths(authId);
                if (userNodePaths != null && !userNodePaths.isEmpty()) {
                    nodePaths.addAll(userNodePaths);
                }
            }
        }
        return getUserNodePath(nodePaths, getEnvInstId(), getEnvNodeId());
    }


    /**
     * 设置组织用户Id
     */
    public static void setOrgUserId(long userId, long nodeId) throws OrgException {
        // Stores the choice under the same component key that UCACurrentUser.getUserId reads with
        // getBizUid, so this call decides the user id reported there.
        Org.getIOrgManager().setBizSelected("com.nd.sdp.uc_component", userId, nodeId);
    }

    /**
     * 获取并集用户
     */
    public static List<Long> getAssociateUsers(List<NodePath> userNodePaths) {
        // One entry per path in order, without de-duplication: a uid with three paths appears
        // three times.
        List<Long> associateUserIds = new ArrayList<>();
        if (userNodePaths != null && !userNodePaths.isEmpty()) {
            for (NodePath userNodePath : userNodePaths) {
                associateUserIds.add(userNodePath.getUid());
            }
        }
        return associateUserIds;
    }

    /**
     * 获取用户路径最后一个节点为ORG的节点Id
     */
    public static long getLastOrgNodeId(NodePath userNodePath) {
        // Scans from the last node backwards and stops at the first node whose type is "ORG". The
        // result is 0 when the path is null, empty or has no ORG node.
        long orgId = 0;
        if (userNodePath != null && userNodePath.getPath() != null && !userNodePath.getPath().isEmpty()) {
            for (int i = userNodePath.getPath().size() - 1; i >= 0; i--) {
                NodeInfo nodeInfo = userNodePath.getPath().get(i);
                if ("ORG".equals(nodeInfo.getNodeType())) {
                    orgId = nodeInfo.getNodeId();
                    break;
                }
            }
        }
        return orgId;
    }

    /**
     * 组织登录的附加信息：认证类型为组织，并带上组织（或虚拟组织）代码
     */
    public static Map<String, Object> addOrgLoginInfo(Map<String, Object> loginInfo, String orgCode, boolean isVOrg) {
        // A given map is modified in place and returned; only a null map leads to a new HashMap.
        // An empty orgCode adds just the authentication type; otherwise the code goes under
        // "vorg_name" or "org_name".
        Map<String, Object> result = loginInfo == null ? new HashMap<String, Object>() : loginInfo;
        result.put(UCAccountManager.UC_MAF_AUTHENTICATION_TYPE_KEY, UCAccountManager.UC_MAF_AUTHENTICATION_TYPE_ORG);
        if (!TextUtils.isEmpty(orgCode)) {
            result.put(isVOrg ? "vorg_name" : "org_name", orgCode);
        }
        return result;
    }

    /**
     * 登录名可写成“账号@组织代码”，这时组织代码取“@”之后的部分，否则用 orgName
     */
    public static String getOrgCode(String loginName, String orgName) {
        // Splits on the last '@', so "a@b@org" gives "org" and "user@" gives an empty code, not
        // orgName. A null name or one without '@' gives orgName.
        int index = loginName == null ? -1 : loginName.lastIndexOf('@');
        return index >= 0 ? loginName.substring(index + 1) : orgName;
    }

    /** 去掉“@组织代码”后的账号 */
    public static String getLoginName(String loginName) {
        int index = loginName == null ? -1 : loginName.lastIndexOf('@');
        // Mirror of getOrgCode: "a@b@org" gives "a@b", and a null name stays null.
        return index >= 0 ? loginName.substring(0, index) : loginName;
    }

    /**
     * 获取权限Id集合
     */
    private static Set<Long> getAuthIds() {
        //如果内部存在有并集用户，则需要依次查询所有的并集用户
        Set<Long> userIds = new HashSet<>();
        // With no logged-in user the set stays empty. The set drops duplicates and does not keep
        // the order of the associated ids.
        if (UCAuthenticationManager.getInstance().getCurrentUser() != null) {
            userIds.add(UCAuthenticationManager.getInstance().getCurrentUser().getUserId());
            if (UCAuthenticationManager.getInstance().getCurrentUser().getAssociateUsers() != null && !UCAuthenticationManager.getInstance().getCurrentUser().getAssociateUsers().isEmpty()) {
                userIds.addAll(UCAuthenticationManager.getInstance().getCurrentUser().getAssociateUsers());
            }
        }
        return userIds;
    }
}
