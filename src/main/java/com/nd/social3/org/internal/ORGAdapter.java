/*
 * Validates each IOrgManager call, then forwards it to one backend that is created lazily:
 * OrgManager when the app is migrated, otherwise UCSDKCompat. Arguments are checked through
 * ParamChecker, and most calls also assert they are not on the main thread. Most calls that return
 * UserInfo pass the result, together with the app context, to UserExtInfoSupport before returning
 * it. Biz uid selection skips the backend and goes to BizUidManager instead. The nested Dagger
 * module hands out one shared adapter for both ORGAdapter and IOrgManager, so every injection
 * point uses the same backend choice.
 */
package com.nd.social3.org.internal;

import android.content.Context;
import android.support.annotation.Nullable;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.AccountUser;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.social3.org.IOrgManager;
import com.nd.social3.org.LoginResult;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.NodePath;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.ThirdAccounts;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.ValidInfo;
import com.nd.social3.org.internal.di.OrgCmp;
import com.nd.social3.org.internal.di.OrgDagger;
import com.nd.social3.org.uid.BizUidManager;

import dagger.Provides;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * ORG 领域适配器
 */
public class ORGAdapter implements IOrgManager {

    /**
     * Marker for a backend not yet built; getIOrgManager replaces it with a real object exactly
     * once, so a reference comparison is enough to tell the two states apart.
     */
    private static final Object UNINITIALIZED = new Object();

    /**
     * volatile so the lock-free first read in getIOrgManager sees a backend fully published by
     * another thread.
     */
    private volatile Object mDefaultOrgManager = UNINITIALIZED;

    /**
     * Private, so instances come only from Module.getORGAdapter. The branch below never runs
     * because Boolean.FALSE unboxes to false; it only leaves a reference to Hack.
     */
    private ORGAdapter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Double-checked locking: a lock-free read first, then a second read under the lock so two
     * racing threads do not both build a backend. The migrated flag is read only on this first
     * use, so a later change to it does not switch this adapter's backend.
     */
    private DefaultOrgManager getIOrgManager() {

        Object result = mDefaultOrgManager;

        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = mDefaultOrgManager;

                if (result == UNINITIALIZED) {

                    OrgCmp orgCmp = OrgDagger.instance.getOrgCmp();

                    // 已迁移的应用使用 OrgManager，否则使用 UCSDKCompat
                    if(orgCmp.isAppMigrated()) {
                        mDefaultOrgManager = result = new OrgManager();
                    } else {
                        mDefaultOrgManager = result = new UCSDKCompat();
                    }
                }
            }
        }

        return (DefaultOrgManager) result;
    }

    @Override
    public UserInfo getUserInfo(long nodeId, long uid) throws OrgException, DaoException {
        // Uses the optional node-id check rather than checkNodeId, which the one-argument overload
        // relies on because it passes 0L.
        ParamChecker.checkNodeIdAllowOptional(nodeId);
        ParamChecker.checkUid(uid);
        // Argument checks come before the thread check, so a bad argument is reported even when
        // the call is made from the main thread.
        ParamChecker.assertNotMainThread();

        UserInfo userInfo = getIOrgManager().getUserInfo(nodeId, uid);

        // The app context is fetched from the Dagger component on each call rather than kept in
        // the adapter; the ext-info fill-in then works on the object the backend returned.
        Context context = OrgDagger.instance.getOrgCmp().appContext();

        //临时用户属性填写
        UserExtInfoSupport.supportUserExtInfo(context, userInfo);

        return userInfo;
    }

    @Override
    public UserInfo getUserInfo(long uid) throws OrgException, DaoException {
        // Delegates with node id 0L, so this overload gets the same checks and ext-info fill-in as
        // the two-argument form.
        return getUserInfo(0L, uid);
    }

    @Override
    public List<UserInfo> getUserInfos(long nodeId, int offset, int limit) throws OrgException, DaoException {
        ParamChecker.checkNodeId(nodeId);
        ParamChecker.checkOffset(offset);
        ParamChecker.checkLimit(limit);
        // checkStableLimit looks at offset and limit together, after each has been checked alone.
        // This four-check set guards every offset/limit call in this class except getAccountUser.
        ParamChecker.checkStableLimit(offset, limit);
        ParamChecker.assertNotMainThread();

        List<UserInfo> userInfoList = getIOrgManager().getUserInfos(nodeId, offset, limit);

        Context context = OrgDagger.instance.getOrgCmp().appContext();

        //临时用户属性填写
        UserExtInfoSupport.supportUserExtInfo(context, userInfoList);

        return userInfoList;
    }

    @Override
    public List<UserInfo> getUserInfos(List<Long> uids) throws OrgException, DaoException {
        // Argument and thread checks run even when the list turns out to be empty and the backend
        // is then skipped.
        ParamChecker.checkUids(uids);
        ParamChecker.assertNotMainThread();

        List<UserInfo> userInfos = null;
        // A null or empty list that gets past checkUids never reaches the backend.
        if (uids != null && !uids.isEmpty())
        {
            userInfos  = getIOrgManager().getUserInfos(uids);

            Context context = OrgDagger.instance.getOrgCmp().appContext();

            //临时用户属性填写
            UserExtInfoSupport.supportUserExtInfo(context, userInfos);
        } else {
            // Collections.emptyList is immutable, so callers must not add to this result.
            userInfos = Collections.emptyList();
        }

        return userInfos;
    }

    @Override
    public long getUserInfoCount(long nodeId) throws OrgException, DaoException {
        ParamChecker.checkNodeId(nodeId);
        ParamChecker.assertNotMainThread();

        return getIOrgManager().getUserInfoCount(nodeId);
    }

    @Override
    public long getUserAmount(long nodeId) throws OrgException, DaoException {
        ParamChecker.checkNodeId(nodeId);
        ParamChecker.assertNotMainThread();

        return getIOrgManager().getUserAmount(nodeId);
    }

    @Override
    public Map<Long, Integer> getChildNodesUserAmount(long nodeId, int offset, int limit) throws OrgException, DaoException {
        ParamChecker.checkNodeId(nodeId);
        ParamChecker.checkOffset(offset);
        ParamChecker.checkLimit(limit);
        ParamChecker.checkStableLimit(offset, limit);
        ParamChecker.assertNotMainThread();

        return getIOrgManager().getChildNodesUserAmount(nodeId, offset, limit);
    }

    @Override
    public List<UserInfo> searchChildUserInfo(long nodeId, String key, boolean bRecursive, int offset, int limit) throws OrgException, DaoException {
        ParamChecker.checkNodeId(nodeId);
        // The search key must be non-empty; bRecursive is passed on unchecked.
        ParamChecker.checkNotEmpty(key);
        ParamChecker.checkOffset(offset);
        ParamChecker.checkLimit(limit);
        ParamChecker.checkStableLimit(offset, limit);
        ParamChecker.assertNotMainThread();

        List<UserInfo> userInfoList = getIOrgManager().searchChildUserInfo(nodeId, key, bRecursive, offset, limit);
        Context context = OrgDagger.instance.getOrgCmp().appContext();

        //临时用户属性填写
        UserExtInfoSupport.supportUserExtInfo(context, userInfoList);
        return userInfoList;
    }

    @Override
    public NodeInfo getNode(long nodeId) throws OrgException, DaoException {
        ParamChecker.checkNodeId(nodeId);
        ParamChecker.assertNotMainThread();

        return getIOrgManager().getNode(nodeId);
    }

    @Override
    public List<NodeInfo> getChildNodes(long nodeId, int num, int limit) throws OrgException, DaoException {
        ParamChecker.checkNodeId(nodeId);
        // num goes through the offset checks, so it is treated as the paging start, like offset in
        // the other paged calls.
        ParamChecker.checkOffset(num);
        ParamChecker.checkLimit(limit);
        ParamChecker.checkStableLimit(num, limit);
        ParamChecker.assertNotMainThread();

        return getIOrgManager().getChildNodes(nodeId, num, limit);
    }

    @Override
    public long getChildNodeCount(long nodeId) throws OrgException, DaoException {
        ParamChecker.checkNodeId(nodeId);
        ParamChecker.assertNotMainThread();

        return getIOrgManager().getChildNodeCount(nodeId);
    }

    @Override
    public long getNodeAmount(long nodeId) throws OrgException, DaoException {
        ParamChecker.checkNodeId(nodeId);
        ParamChecker.assertNotMainThread();

        return getIOrgManager().getNodeAmount(nodeId);
    }

    @Override
    public List<NodeInfo> searchChildNodeTrees(long nodeId, String key, boolean bRecursive, int offset, int limit) throws OrgException, DaoException {
        ParamChecker.checkNodeId(nodeId);
        ParamChecker.checkNotEmpty(key);
        ParamChecker.checkOffset(offset);
        ParamChecker.checkLimit(limit);
        ParamChecker.checkStableLimit(offset, limit);
        ParamChecker.assertNotMainThread();

        return getIOrgManager().searchChildNodeTrees(nodeId, key, bRecursive, offset, limit);
    }

    @Override
    public List<Long> getParentNodes(long nodeId) throws OrgException, DaoException {
        ParamChecker.checkNodeId(nodeId);
        ParamChecker.assertNotMainThread();

        return getIOrgManager().getParentNodes(nodeId);
    }

    @Override
    public Map<String, Object> getNodeExtraInfo(long nodeId) throws DaoException, OrgException {
        ParamChecker.checkNodeId(nodeId);
        ParamChecker.assertNotMainThread();

        return getIOrgManager().getNodeExtraInfo(nodeId);
    }

    @Override
    public List<AccountUser> getAccountUser(long userId, int pageIndex, int pageSize) throws OrgException, DaoException {
        // userId is checked as an auth id rather than with checkUid, and this paged call has no
        // stable-limit check.
        ParamChecker.checkAuthId(userId);
        ParamChecker.checkOffset(pageIndex);
        ParamChecker.checkLimit(pageSize);
        ParamChecker.assertNotMainThread();

        return getIOrgManager().getAccountUser(userId, pageIndex, pageSize);
    }

    @Override
    public List<NodePath> getParentNodePaths(long uid) throws OrgException, DaoException {
        // uid is checked with checkAuthId here, not checkUid.
        ParamChecker.checkAuthId(uid);
        ParamChecker.assertNotMainThread();

        return getIOrgManager().getParentNodePaths(uid);
    }

    @Override
    public List<List<NodeInfo>> getIntersections(long src, long dest, @Nullable String type) throws OrgException, DaoException {
        // Both ends are checked as uids; type may be null and is passed through unchecked.
        ParamChecker.checkUid(src);
        ParamChecker.checkUid(dest);
        ParamChecker.assertNotMainThread();

        return getIOrgManager().getIntersections(src, dest, type);
    }

    @Override
    public void setBizUid(String bizCode, long userId) throws OrgException {
        // Same as setBizSelected with selected node 0L.
        setBizSelected(bizCode, userId, 0L);
    }

    @Override
    public void setBizSelected(String bizCode, long userId, long selectedNodeId) throws OrgException {
        ParamChecker.checkNotEmpty(bizCode);
        ParamChecker.checkUid(userId);
        ParamChecker.assertNotMainThread();

        Context context = OrgDagger.instance.getOrgCmp().appContext();

        // Stored through BizUidManager rather than the backend, so it does not depend on the
        // migrated flag.
        BizUidManager.Companion.instance(context).saveBizSelected(bizCode, userId, selectedNodeId);
    }

    @Override
    public long getBizUid(String bizCode) throws OrgException {
        // Unlike setBizSelected there is no main-thread assertion here, only the key check.
        ParamChecker.checkNotEmpty(bizCode);

        Context context = OrgDagger.instance.getOrgCmp().appContext();
        return BizUidManager.Companion.instance(context).getBizUid(bizCode);
    }

    @Override
    public UserInfo updateCurrentNickName(String name) throws OrgException, DaoException {
        ParamChecker.checkNotEmpty(name);
        ParamChecker.assertNotMainThread();

        // The profile updates return the refreshed user, which gets the same ext-info fill-in as
        // the reads.
        UserInfo userInfo = getIOrgManager().updateCurrentNickName(name);

        Context context = OrgDagger.instance.getOrgCmp().appContext();

        //临时用户属性填写
        UserExtInfoSupport.supportUserExtInfo(context, userInfo);

        return userInfo;
    }

    @Override
    public UserInfo updateCurrentUserExtInfo(Map<String, Object> extInfo) throws OrgException, DaoException {
        ParamChecker.checkNotEmpty(extInfo);
        ParamChecker.assertNotMainThread();

        UserInfo userInfo = getIOrgManager().updateCurrentUserExtInfo(extInfo);
        Context context = OrgDagger.instance.getOrgCmp().appContext();

        //临时用户属性填写
        UserExtInfoSupport.supportUserExtInfo(context, userInfo);

        return userInfo;
    }

    @Override
    public UserInfo updateCurrentSignature(String signature) throws OrgException, DaoException {
        ParamChecker.checkNotEmpty(signature);
        ParamChecker.assertNotMainThread();

        UserInfo userInfo = getIOrgManager().updateCurrentSignature(signature);
        Context context = OrgDagger.instance.getOrgCmp().appContext();

        //临时用户属性填写
        UserExtInfoSupport.supportUserExtInfo(context, userInfo);

        return userInfo;
    }

    @Override
    public NodeInfo getSelectedOrgTypeNode() throws OrgException, DaoException {
        ParamChecker.assertNotMainThread();

        return getIOrgManager().getSelectedOrgTypeNode();
    }

    @Override
    public UserInfo getUserInfoFromNet(long uid) throws OrgException, DaoException {
        // Here the thread assertion runs before the uid check, the reverse of most methods in this
        // class.
        ParamChecker.assertNotMainThread();
        ParamChecker.checkUid(uid);

        UserInfo userInfo = getIOrgManager().getUserInfoFromNet(uid);
        Context context = OrgDagger.instance.getOrgCmp().appContext();

        //临时用户属性填写
        UserExtInfoSupport.supportUserExtInfo(context, userInfo);

        return userInfo;
    }

    @Override
    public UserInfo getUserInfoFromMemory(long uid) throws OrgException, DaoException {
        // Neither memory lookup asserts that it is off the main thread; only the uid is checked.
        ParamChecker.checkUid(uid);


        UserInfo userInfo = getIOrgManager().getUserInfoFromMemory(uid);
        Context context = OrgDagger.instance.getOrgCmp().appContext();

        //临时用户属性填写
        UserExtInfoSupport.supportUserExtInfo(context, userInfo);
        return userInfo;
    }

    @Override
    public UserInfo getUserInfoFromMemory(final long uid, boolean bReloadFromNet) throws OrgException, DaoException {
        ParamChecker.checkUid(uid);

        UserInfo userInfo = getIOrgManager().getUserInfoFromMemory(uid, bReloadFromNet);

        Context context = OrgDagger.instance.getOrgCmp().appContext();

        //临时用户属性填写
        UserExtInfoSupport.supportUserExtInfo(context, userInfo);

        return userInfo;
    }

    @Override
    public ValidInfo validUser() throws OrgException, DaoException {
        ParamChecker.assertNotMainThread();

        return getIOrgManager().validUser();
    }

    @Override
    public long getAccountIdByUid() throws OrgException, ResourceException {
        // From here through validOldMobile, calls go straight to the backend with no argument or
        // thread checks.
        return getIOrgManager().getAccountIdByUid();
    }

    @Override
    public void updateMobile(String mobile, String smsCode, String countryCode) throws OrgException, ResourceException {
        getIOrgManager().updateMobile(mobile, smsCode, countryCode);
    }

    @Override
    public LoginResult updatePassword(String oldPassword, String newPassword) throws OrgException, ResourceException {
        return getIOrgManager().updatePassword(oldPassword, newPassword);
    }

    @Override
    public void updateEmail(int type, String email, String code) throws OrgException {
        getIOrgManager().updateEmail(type, email, code);
    }

    @Override
    public void unbindEmail() throws OrgException {
        getIOrgManager().unbindEmail();
    }

    @Override
    public ThirdAccounts getThirdAccounts() throws OrgException {
        return getIOrgManager().getThirdAccounts();
    }

    @Override
    public void sendSmsCode(String identifyCode) throws OrgException, ResourceException {
        getIOrgManager().sendSmsCode(identifyCode);
    }

    @Override
    public void validOldMobile(String smsCode) throws OrgException, ResourceException {
        getIOrgManager().validOldMobile(smsCode);
    }

    @Override
    public List<NodeInfo> getNodes(List<Long> nodeIds) throws OrgException, DaoException {
        // Only the id list is checked; there is no thread assertion, and unlike getUserInfos(List)
        // an empty list is not short-circuited here.
        ParamChecker.checkNodeIds(nodeIds);


        return getIOrgManager().getNodes(nodeIds);
    }

    @Override
    public List<List<NodeInfo>> getUserParentNodes(long uid) throws OrgException, DaoException {

        // Only the uid is checked; no thread assertion.
        ParamChecker.checkUid(uid);

        return getIOrgManager().getUserParentNodes(uid);
    }

    /**
     * Dagger module that yields one process-wide adapter: instance is static, so separate Module
     * objects still hand out the same ORGAdapter.
     */
    @dagger.Module
    public static final class Module {

        private static final Object UNINITIALIZED = new Object();

        private static volatile Object instance = UNINITIALIZED;

        public Module() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Same double-checked lazy creation as the adapter's backend, here guarding the static
         * instance.
         */
        @Provides
        ORGAdapter getORGAdapter() {

            Object result = instance;
            if (result == UNINITIALIZED) {
                synchronized (this) {
                    result = instance;
                    if (result == UNINITIALIZED) {
                        instance = result = new ORGAdapter();
                    }
                }
            }

            return (ORGAdapter) result;
        }

        /**
         * Binds IOrgManager to the same singleton, so both injection types see one adapter and one
         * backend.
         */
        @Provides
        IOrgManager getIOrgManager() {
            return getORGAdapter();
        }
    }


}
