/*
 * Fetches user infos over the network for the pending uids, unless the interceptor blocks the
 * scene. A successful response is converted, passed through the processor manager and
 * nickname-handled. It is then written to the DB in full, and to the cache after invalid items are
 * filtered out. On failure the code records DAO errors with the interceptor, deletes stored
 * entries for uids whose request source type is not "normal", empties the caller's uid list, and
 * returns whatever infos were already built, filtered. UIVUnCatchableException is the one error
 * passed on to the caller.
 */
package com.nd.sdp.userinfoview.sdk.internal.provider;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.ent.EntLog;
import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.StatusUid;
import com.nd.sdp.userinfoview.sdk.UIVUnCatchableException;
import com.nd.sdp.userinfoview.sdk.internal.cache.ICacheDao;
import com.nd.sdp.userinfoview.sdk.internal.dao.UserInfoViewDao;
import com.nd.sdp.userinfoview.sdk.internal.db.IDbDao;
import com.nd.sdp.userinfoview.sdk.internal.di.AppContext;
import com.nd.sdp.userinfoview.sdk.internal.di.Dagger;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.SMUserInfos;
import com.nd.sdp.userinfoview.sdk.internal.interceptor.IInterceptor;
import com.nd.sdp.userinfoview.sdk.internal.name.INameCache;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;
import com.nd.sdp.userinfoview.sdk.process.IProcessorManager;
import com.nd.sdp.userinfoview.sdk.process.UserInfo;
import com.nd.smartcan.frame.exception.DaoException;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * Provide info from Net
 */
public final class NetProvider implements IProvider {

    /**
     * The lowest of the three provider priorities, so it sorts after the cache (102) and DB (101)
     * providers.
     */
    static final int PRIORITY = 100;

    private static final String TAG = "NetProvider";

    /**
     * Decides per scene whether to skip the network, and collects HTTP failures.
     */
    @Inject
    IInterceptor mIInterceptor;
    /**
     * Held lazily, so intercepted requests and empty responses never create the DB DAO.
     */
    @Inject
    Lazy<IDbDao> mIDbDao;
    @Inject
    ICacheDao mICacheDao;
    @Inject
    IProcessorManager mIProcessorManager;
    @Inject
    ILog mILog;
    @Inject
    INameCache mINameCache;

    /**
     * The application context under the AppContext qualifier, used only for nickname handling.
     */
    @AppContext
    @Inject
    Context mAppContext;

    public NetProvider() {
        Dagger.instance.getSDKCmp().inject(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 从网络请求,UIVUnCatchableException 交给上一级处理
     */
    @Override
    @NonNull
    public List<DMUserInfo> getInfos(String scenes, List<StatusUid> unsatisfiedIds, Map<String, String> extParams, long deadline) {
        // Starts empty so that the intercept, empty-response and early-failure paths all return a
        // non-null list.
        List<DMUserInfo> allDmUserInfos = new ArrayList<>();

        // A blocked scene returns at once, with no request sent and no change to the uid list.
        if (mIInterceptor.shouldIntercept(scenes)) {
            return allDmUserInfos;
        }

        List<Long> uidList = new ArrayList<>(unsatisfiedIds.size());
        for (StatusUid statusUid : unsatisfiedIds) {
            uidList.add(statusUid.getUid());
        }

        try {
            // All uids go in one batched request. The deadline is passed to the DAO here and is
            // used nowhere else.
            UserInfoViewDao userInfoViewDao = new UserInfoViewDao(scenes, uidList, extParams);
            SMUserInfos smUserInfos = userInfoViewDao.getUsersInfos(deadline);
            // A null response, a null list or an empty list all count as no data and return the
            // empty list, with nothing written or deleted.
            if (smUserInfos == null || smUserInfos.getSMUserInfos() == null || smUserInfos.getSMUserInfos().isEmpty()) {
                return allDmUserInfos;
            }
            allDmUserInfos = UIVSUtil.sm2dm(scenes, extParams, smUserInfos);
            allDmUserInfos = callProcessor(allDmUserInfos);
            UIVSUtil.handleNickName(allDmUserInfos, mINameCache, mAppContext);
            // Storing is the last step, so a failure in any earlier step leaves the DB and cache
            // DAOs without writes from this method.
            updateCacheAndDb(unsatisfiedIds, allDmUserInfos);
        } catch (Exception ex) {
            mILog.w(TAG, EntLog.getMessage(ex), ex);
            // A DaoException is reported to the interceptor and then goes through the same cleanup
            // as other failures.
            if (ex instanceof DaoException) {
                mIInterceptor.addHttpException(scenes, (DaoException) ex);
            } else if (ex instanceof UIVUnCatchableException) {
                // Rethrown before cleanup, so no entries are deleted and the uid list is kept.
                throw (UIVUnCatchableException) ex;
            }
            // Cleanup must run before the list is cleared, because refreshFailed walks the same
            // uid list.
            refreshFailed(scenes, unsatisfiedIds, extParams);
            // Clears the caller's list. With it empty, getValidDMUserInfo below only filters items
            // and leaves every request source type as it was.
            unsatisfiedIds.clear();
            //request failed
            for (int index = 0; index < allDmUserInfos.size(); index++) {
                // allDmUserInfos holds whatever existed at the failure. It is empty if the request
                // failed, the converted or processed list otherwise, with some entries already
                // replaced if updateCacheAndDb threw.
                DMUserInfo dmUserInfo = getValidDMUserInfo(allDmUserInfos.get(index), unsatisfiedIds);
                allDmUserInfos.set(index, dmUserInfo);
            }
        }
        return allDmUserInfos;
    }

    private void refreshFailed(String scenes, List<StatusUid> unsatisfiedIds, Map<String, String> extParams) {
        for (StatusUid statusUid : unsatisfiedIds) {
            // Only uids whose source type is not "normal" are purged; a null source type also
            // counts as not normal.
            if (!"normal".equals(statusUid.getRequestSourceType())) {
                try {
                    mIDbDao.get().deleteDBUserInfo(scenes, statusUid.getUid(), extParams);
                } catch (InterruptedException e) {
                    mILog.d(TAG, "event refresh failed, delete dbUserInfo throw exception", e);
                }
                mICacheDao.deleteDMUserInfo(scenes, statusUid.getUid(), extParams);
            }
        }
    }

    @NonNull
    private ArrayList<DMUserInfo> callProcessor(List<DMUserInfo> allDmUserInfos) {
        // Processed items go into a new list. Null entries are removed from the input through its
        // iterator and left out, so the result can be shorter than the input.
        ArrayList<DMUserInfo> newUserInfos = new ArrayList<>(allDmUserInfos.size());
        Iterator<DMUserInfo> iterator = allDmUserInfos.iterator();
        while (iterator.hasNext()) {
            DMUserInfo userInfo = iterator.next();
            if (null == userInfo) {
                iterator.remove();
                continue;
            }
            // The processor's result is cast back to DMUserInfo. Any other type makes the cast
            // throw inside the try block in getInfos.
            DMUserInfo callProcessorDmUserInfo = (DMUserInfo) mIProcessorManager.processor(userInfo);
            newUserInfos.add(callProcessorDmUserInfo);
        }
        return newUserInfos;
    }

    private void updateCacheAndDb(List<StatusUid> unsatisfiedIds, List<DMUserInfo> dmUserInfos) {
        for (int index = 0; index < dmUserInfos.size(); index++) {

            DMUserInfo dmUserInfo = dmUserInfos.get(index);
            // The DB receives the item list before filtering, so it keeps items that the cache and
            // the returned list drop.
            List<DBUserInfo> removeInvalidDataDbUserInfos = (List<DBUserInfo>) dmUserInfo.getUserInfoItemList();

            mIDbDao.get().update(removeInvalidDataDbUserInfos);

            // Filtering and the source-type stamp happen after the DB write, and the rebuilt
            // object replaces the list entry.
            dmUserInfo = getValidDMUserInfo(dmUserInfo, unsatisfiedIds);
            dmUserInfos.set(index, dmUserInfo);

            // The cache gets the filtered, stamped object.
            mICacheDao.update(dmUserInfo);
        }
    }

    private List<DBUserInfo> removeInvalidData(List<DBUserInfo> dbUserInfos) {
        // Works on a copy, so the caller's list is left unchanged; a null list throws.
        List<DBUserInfo> reList = new ArrayList<>(dbUserInfos);
        DBUserInfo userInfo;
        Collections.copy(reList, dbUserInfos);
        Iterator<DBUserInfo> iterator = reList.iterator();
        while (iterator.hasNext()) {
            userInfo = iterator.next();
            // Items failing isDataExtValid are dropped; an empty input gives an empty result.
            if (!UIVSUtil.isDataExtValid(userInfo)) {
                iterator.remove();
            }
        }
        return reList;
    }

    /**
     * Rebuilds the info through UserInfo.Builder with only the valid items. For the first uid
     * entry that matches its uid, it then sets that entry's request source type while keeping the
     * info's own callback status. With uids empty, as after a failure, nothing matches and only
     * the filtering applies.
     */
    private DMUserInfo getValidDMUserInfo(DMUserInfo dmUserInfo, @NonNull List<StatusUid> uids) {
        List<DBUserInfo> removeInvalidDataDbUserInfos = (List<DBUserInfo>) dmUserInfo.getUserInfoItemList();
        List<DBUserInfo> reList = removeInvalidData(removeInvalidDataDbUserInfos);
        UserInfo.Builder builder = new UserInfo.Builder(dmUserInfo);
        builder.setList(reList);
        dmUserInfo = (DMUserInfo) builder.build();
        for (StatusUid statusUid : uids) {
            if (dmUserInfo.getUid() == statusUid.getUid()) {
                dmUserInfo = UIVSUtil.setDMStatusRequestSourceType(dmUserInfo, dmUserInfo.getCallbackStatus(), statusUid.getRequestSourceType());
                break;
            }
        }
        return dmUserInfo;
    }

    @Override
    public int getPriority() {
        return PRIORITY;
    }

    @Override
    public int compareTo(@NonNull IProvider another) {
        // Against DbProvider, 101 - 100 = 1, so NetProvider sorts after it.
        return another.getPriority() - getPriority();
    }
}
