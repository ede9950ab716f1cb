/*
 * Answers user-info requests from the database DAO and copies each hit into the cache, so later
 * cache lookups find it. Uids with no DB row are left out, and hits get status 0 with the uid's
 * request source type. Priority 101 places it between the cache provider (102) and the network
 * provider (100) in compareTo order. queryByDataSource reads raw DB rows for one uid and data
 * source without touching the cache.
 */
package com.nd.sdp.userinfoview.sdk.internal.provider;

import android.support.annotation.NonNull;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.StatusUid;
import com.nd.sdp.userinfoview.sdk.internal.cache.ICacheDao;
import com.nd.sdp.userinfoview.sdk.internal.db.IDbDao;
import com.nd.sdp.userinfoview.sdk.internal.di.Dagger;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;

import dagger.Lazy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * 逻辑数据层
 * 负责获取DB数据
 * 接口可能会抛出异常;需要记录日志
 */
public class DbProvider implements IProvider {

    private static final String TAG = "DbProvider";

    /**
     * The DB DAO is created on the first get() and reused afterwards, not created at injection
     * time.
     */
    @Inject
    Lazy<IDbDao> mIDbDao;
    @Inject
    ICacheDao mICacheDao;
    @Inject
    ILog mILog;

    public DbProvider() {
        Dagger.instance.getSDKCmp().inject(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取DB数据, 并写入Cache
     */
    @Override
    @NonNull
    public List<DMUserInfo> getInfos(String scenes, List<StatusUid> unsatisfiedIds, Map<String, String> extParams, long deadline) {
        ArrayList<DMUserInfo> dmUserInfos = new ArrayList<>();
        try {
            for (int index = 0; index < unsatisfiedIds.size(); index++) {
                StatusUid statusUid = unsatisfiedIds.get(index);
                final long uid = statusUid.getUid();
                DMUserInfo dmUserInfo = mIDbDao.get().query(scenes, uid, extParams);
                if (dmUserInfo != null) {
                    dmUserInfo = UIVSUtil.setDMStatusRequestSourceType(dmUserInfo, 0, statusUid.getRequestSourceType());
                    dmUserInfos.add(dmUserInfo);
                }
            }
            // Cache writes happen only after every DB lookup succeeds. If a lookup throws, the
            // hits gathered so far are still returned, but none of them is cached.
            for (DMUserInfo dmUserInfo : dmUserInfos) {
                mICacheDao.update(dmUserInfo);
            }
        } catch (Exception ex) {
            // Any failure, from the DB or the cache, is logged and swallowed, so callers always
            // get a list, possibly a partial one.
            mILog.w(TAG, "getItems on error, provider=[" + TAG + "]", ex);
        }
        return dmUserInfos;
    }

    public List<DBUserInfo> queryByDataSource(long uid, String dataSource) {
        List<DBUserInfo> infos = null;
        try {
            // Only InterruptedException is caught, and in that case the method returns null. Any
            // other exception reaches the caller.
            infos = mIDbDao.get().query(uid, dataSource);
        } catch (InterruptedException e) {
            mILog.w(TAG, "queryByDataSource on error, provider=[" + TAG + "]", e);
        }
        return infos;
    }

    @Override
    public int getPriority() {
        return 101;
    }

    @Override
    public int compareTo(@NonNull IProvider another) {
        // Against NetProvider, 100 - 101 = -1, so this provider sorts ahead of it.
        return another.getPriority() - getPriority();
    }
}
