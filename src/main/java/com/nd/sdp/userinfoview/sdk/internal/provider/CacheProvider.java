/*
 * Answers a user-info request from the cache DAO alone: each pending uid is looked up, hits get
 * status 0 and the uid's request source type, and misses are left out. Its priority of 102 makes
 * it sort ahead of the database and network providers under compareTo.
 */
package com.nd.sdp.userinfoview.sdk.internal.provider;

import android.support.annotation.NonNull;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.StatusUid;
import com.nd.sdp.userinfoview.sdk.internal.cache.ICacheDao;
import com.nd.sdp.userinfoview.sdk.internal.di.Dagger;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

/**
 * offer the data to ui from cache
 * must do this first
 */
public class CacheProvider implements IProvider {

    private static final String TAG = "CacheProvider";

    /**
     * Filled by the injection in the constructor, so both fields are set before any method runs.
     */
    @Inject
    ICacheDao mICacheDao;
    @Inject
    ILog mILog;

    public CacheProvider() {
        // Injection happens inside the constructor, so a new instance is ready without a separate
        // setup call, but the SDK component must already be available.
        Dagger.instance.getSDKCmp().inject(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @NonNull
    @Override
    public List<DMUserInfo> getInfos(String component, List<StatusUid> unsatisfiedIds, Map<String, String> extParams, long deadline) {
        ArrayList<DMUserInfo> dmUserInfos = new ArrayList<>();
        // The whole loop is inside one try block. An exception from any lookup stops the loop and
        // is logged, and the hits found so far are still returned, so the result is never null.
        try {
            for (StatusUid statusUid : unsatisfiedIds) {
                long uid = statusUid.getUid();
                DMUserInfo dmUserInfo = mICacheDao.query(component, uid, extParams);
                if (dmUserInfo != null) {
                    // The value returned by the helper, not the queried object, is what goes into
                    // the result.
                    dmUserInfo = UIVSUtil.setDMStatusRequestSourceType(dmUserInfo, 0, statusUid.getRequestSourceType());
                    dmUserInfos.add(dmUserInfo);
                }
            }
        } catch (Exception ex) {
            String providerName = getClass().getSimpleName();
            mILog.w(TAG, "getItems on error, provider=[" + providerName + "]", ex);
        }
        return dmUserInfos;
    }

    @Override
    public int getPriority() {
        return 102;
    }

    @Override
    public int compareTo(@NonNull IProvider another) {
        // This sorts providers by descending priority. Against DbProvider, 101 - 102 = -1, so the
        // cache provider sorts first.
        return another.getPriority() - getPriority();
    }
}
