/*
 * Memory cache layer in front of a database chain. User and node reads check UserCache or
 * NodeCache first, fall back to OrgDatabaseChain for misses, and store what it returns in memory.
 * The three profile updates go to the database chain first and then refresh the user cache with
 * the returned record. Network reads go through OrgHttpChain; the reload form of
 * getUserInfoFromMemory fetches on an io thread and caches the result on the main thread, while
 * returning the current cached value at once.
 */
package com.nd.social3.org.internal;

import android.content.Context;

import com.nd.ent.EntAppContext;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.cache.NodeCache;
import com.nd.social3.org.internal.cache.UserCache;
import com.nd.social3.org.internal.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 组织架构领域 CACHE -> DB -> NET CHAIN
 */
public class OrgCacheChain extends DefaultOrgCacheManager {

    private UserCache mUserCache;
    private NodeCache mNodeCache;

    private OrgDatabaseChain mOrgDatabaseChain;
    private OrgHttpChain mOrgHttpChain;

    public OrgCacheChain() {
        Context context = EntAppContext.instance.getAppContext();
        mUserCache = UserCache.getInstance(context);
        mNodeCache = NodeCache.getInstance(context);


        // Each instance builds its own database and http chains, so these fallback layers are not
        // shared between OrgCacheChain objects.
        mOrgDatabaseChain = new OrgDatabaseChain();

        mOrgHttpChain = new OrgHttpChain();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public UserInfo getUserInfo(long nodeId, long uid) throws OrgException, DaoException {

        // The cache is keyed by uid alone, so nodeId matters only on the database path below.
        UserInfo userInfo = mUserCache.getUserInfo(uid);

        if (userInfo == null) {
            userInfo = mOrgDatabaseChain.getUserInfo(nodeId, uid);

            // The database answer is written to memory so that the next call for this uid is
            // served from the cache.
            mUserCache.update(userInfo);
        }

        return userInfo;
    }

    @Override
    public List<UserInfo> getUserInfos(List<Long> uids) throws OrgException, DaoException {

        List<UserInfo> result = new ArrayList<>();

        List<UserInfo> cacheResult = mUserCache.getUserInfo(uids); //find in memory cache
        // Misses are found by size alone. For example, 5 uids with 3 cached gives 3 != 5, so the 2
        // missing ids are sent to the database.
        if (cacheResult.size() != uids.size()) {

            List<Long> findUids = Util.findUnsatisfiedUids(cacheResult, uids);

            List<UserInfo> otherResult = mOrgDatabaseChain.getUserInfos(findUids);

            if(otherResult == null)
                otherResult = new ArrayList<>();

            mUserCache.update(otherResult);

            // Result order is cached entries first, then database entries, not the order of the
            // uids passed in.
            result.addAll(cacheResult);
            result.addAll(otherResult);
        } else {
            // When every id hits, the cache's own list is returned directly.
            result = cacheResult;
        }

        return result;
    }

    @Override
    public NodeInfo getNode(long nodeId) throws OrgException, DaoException {

        NodeInfo nodeInfo = mNodeCache.getNodeInfo(nodeId);

        if (nodeInfo == null) {

            nodeInfo = mOrgDatabaseChain.getNode(nodeId);

            //Just cache in memory
            mNodeCache.update(nodeInfo);
        }

        return nodeInfo;
    }

    @Override
    public UserInfo updateCurrentNickName(String name) throws OrgException, DaoException {
        // The database chain is written first; the cache is refreshed only with a non-null
        // returned record, so a null result leaves the old cached user in place.
        UserInfo userInfo = mOrgDatabaseChain.updateCurrentNickName(name);

        // 更新用户信息cache
        if (userInfo != null) {
            mUserCache.update(userInfo);
        }

        return userInfo;
    }

    @Override
    public UserInfo updateCurrentUserExtInfo(Map<String, Object> extInfo) throws OrgException, DaoException {
        UserInfo userInfo = mOrgDatabaseChain.updateCurrentUserExtInfo(extInfo);

        // 更新用户信息cache
        if (userInfo != null) {
            mUserCache.update(userInfo);
        }

        return userInfo;
    }

    @Override
    public UserInfo updateCurrentSignature(String signature) throws OrgException, DaoException {
        UserInfo userInfo = mOrgDatabaseChain.updateCurrentSignature(signature);

        // 更新用户信息cache
        if (userInfo != null) {
            mUserCache.update(userInfo);
        }

        return userInfo;
    }

    @Override
    public UserInfo getUserInfoFromMemory(long uid) throws OrgException, DaoException {
        // Memory only: null means not cached, and there is no database fallback.
        return mUserCache.getUserInfo(uid); //search in cache
    }

    @Override
    public UserInfo getUserInfoFromMemory(final long uid, boolean bReloadFromNet) throws OrgException, DaoException {
        UserInfo userInfo = getUserInfoFromMemory(uid);

        // A reload starts only on a miss with bReloadFromNet set; this call still returns null,
        // and a later call sees the user once the reload has been cached.
        if (userInfo == null && bReloadFromNet) {
            Observable.create(new Observable.OnSubscribe<UserInfo>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Subscriber subscriber) {
                    try {
                        // Runs on an io thread because of subscribeOn; both checked exception
                        // types are passed to onError.
                        UserInfo userInfo = getUserInfoFromNet(uid);

                        subscriber.onNext(userInfo);
                    } catch (OrgException e) {

                        subscriber.onError(e);

                    } catch (DaoException de) {

                        subscriber.onError(de);

                    } finally {
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserInfo>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(UserInfo userInfo) {
                    // Runs on the main thread because of observeOn, so the cache write happens
                    // there.
                    mUserCache.update(userInfo);
                }
            }, new Action1<Throwable>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                // Errors are swallowed, so a failed reload leaves the cache without the user.
                @Override
                public void call(Throwable throwable) {
                }
            });
        }

        return userInfo;
    }

    @Override
    public UserInfo getUserInfoFromNet(long uid) throws OrgException, DaoException {
        // Goes straight to the network chain, skipping memory and the database, and does not cache
        // the result itself.
        UserInfo userInfo = mOrgHttpChain.getUserInfoFromNet(uid);

        return userInfo;
    }

    @Override
    public List<NodeInfo> getNodes(List<Long> nodeIds) throws OrgException, DaoException {
        List<NodeInfo> result = new ArrayList<NodeInfo>();

        List<NodeInfo> cacheResult = mNodeCache.getNodeInfo(nodeIds); //find in memory cache
        // Same size-based miss detection as getUserInfos; the result lists cached nodes first,
        // then database nodes.
        if (cacheResult.size() != nodeIds.size()) {

            List<Long> findNodeIds = Util.findUnsatisfiedNodeIds(cacheResult, nodeIds);

            List<NodeInfo> otherResult = mOrgDatabaseChain.getNodes(findNodeIds);

            if(otherResult == null)
                otherResult = new ArrayList<NodeInfo>();

            mNodeCache.update(otherResult);

            result.addAll(cacheResult);
            result.addAll(otherResult);
        } else {
            result = cacheResult;
        }

        return result;
    }
}
