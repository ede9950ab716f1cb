/*
 * Answers user-info requests by uid status. getItems splits the request's uids with
 * UIVSUtil.getStatusUidList, queries the provider that matches each group and appends the results
 * in a fixed order: status 3, then 1, then 0. Status-0 uids go to the database first and then to
 * the network. onMemory reads one uid from the memory cache. The template methods yield no data.
 * mInvalidDuration, injected, sets the cutoff time passed to the providers.
 */
package com.nd.sdp.userinfoview.sdk.internal;

import android.support.annotation.VisibleForTesting;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.IUIVSOperator;
import com.nd.sdp.userinfoview.sdk.Request;
import com.nd.sdp.userinfoview.sdk.StatusUid;
import com.nd.sdp.userinfoview.sdk.TemplateRequest;
import com.nd.sdp.userinfoview.sdk.UIVException;
import com.nd.sdp.userinfoview.sdk.internal.di.Dagger;
import com.nd.sdp.userinfoview.sdk.internal.di.InvalidDuration;
import com.nd.sdp.userinfoview.sdk.internal.entity.BizTemplate;
import com.nd.sdp.userinfoview.sdk.internal.entity.BizUserData;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.provider.CacheProvider;
import com.nd.sdp.userinfoview.sdk.internal.provider.DbProvider;
import com.nd.sdp.userinfoview.sdk.internal.provider.IProvider;
import com.nd.sdp.userinfoview.sdk.internal.provider.NetProvider;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;

import dagger.Provides;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 用户信息获取：按状态从缓存、数据库或网络取数据
 */
public final class UIVSOperator implements IUIVSOperator {
    private static final String TAG = "UIVSOperator";
    @Inject
    @InvalidDuration
    long mInvalidDuration;
    @Inject
    ILog mILog;
    private final CacheProvider mCacheProvider;
    private final DbProvider mDbProvider;
    private final NetProvider mNetProvider;

    @VisibleForTesting
    UIVSOperator() {
        // Injection runs first so mILog and mInvalidDuration are set before any method can use
        // them; each operator builds its own three providers.
        Dagger.instance.getSDKCmp().inject(this);
        mCacheProvider = new CacheProvider();
        mDbProvider = new DbProvider();
        mNetProvider = new NetProvider();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<DMUserInfo> getItems(Request request) {
        mILog.d(TAG, "getItems/request=[cmp=" + request.mComponent
                + ", uid=" + UIVSUtil.getUidStrings(request.mStatusUids)
                + ", ext=" + UIVSUtil.flat(request.mExtraParams) + "]");

        List<StatusUid> statusUids = request.mStatusUids;
        // Cutoff in ms: with now = 1,000,000 and mInvalidDuration = 600,000 it is 400,000. The
        // status-3 query passes the current time instead.
        long expiration = System.currentTimeMillis() - mInvalidDuration;
        List<DMUserInfo> ret = new ArrayList<>();

        // 仅取强制获取服务端的id
        List<StatusUid> statusUidList = UIVSUtil.getStatusUidList(statusUids, 3);
        if ((null != statusUidList) && !statusUidList.isEmpty()) {
            List<DMUserInfo> dmUserInfoList = mNetProvider.getInfos(
                    request.mComponent, statusUidList, request.mExtraParams, System.currentTimeMillis());
            // Empty provider results add nothing and are not logged.
            if (!dmUserInfoList.isEmpty()) {
                logResult(mNetProvider, dmUserInfoList);

                ret.addAll(dmUserInfoList);
            }
        }

        // 仅取缓存过期的id
        statusUidList = UIVSUtil.getStatusUidList(statusUids, 1);
        if ((null != statusUidList) && !statusUidList.isEmpty()) {
            List<DMUserInfo> dmUserInfoList = mNetProvider.getInfos(
                    request.mComponent, statusUidList, request.mExtraParams, expiration);
            if (!dmUserInfoList.isEmpty()) {
                // Results for status-1 uids are given status 1, and the list setDMUserInfoStatus
                // returns replaces the provider's list.
                dmUserInfoList = UIVSUtil.setDMUserInfoStatus(dmUserInfoList, 1);
                logResult(mNetProvider, dmUserInfoList);

                ret.addAll(dmUserInfoList);
            }
        }

        // 仅取缓存没有的id
        statusUidList = UIVSUtil.getStatusUidList(statusUids, 0);
        if ((null != statusUidList) && !statusUidList.isEmpty()) {
            // 先取数据库的
            List<DMUserInfo> dmUserInfoList = mDbProvider.getInfos(
                    request.mComponent, statusUidList, request.mExtraParams, expiration);
            // changeUidStatus receives this group, the database rows and the cutoff. The status-0
            // filter after it, which decides what still goes to the network, reads the group's
            // statuses, so it has to run after this call.
            UIVSUtil.changeUidStatus(
                    statusUidList, dmUserInfoList, expiration);

            if (!dmUserInfoList.isEmpty()) {
                logResult(mDbProvider, dmUserInfoList);

                ret.addAll(dmUserInfoList);
            }

            // 再取网络请求的
            statusUidList = UIVSUtil.getStatusUidList(statusUidList, 0);
            // Only uids still at status 0 after the database pass are sent to the network.
            if ((null != statusUidList) && !statusUidList.isEmpty()) {
                dmUserInfoList = mNetProvider.getInfos(
                        request.mComponent, statusUidList, request.mExtraParams, expiration);
                if (!dmUserInfoList.isEmpty()) {
                    logResult(mNetProvider, dmUserInfoList);

                    ret.addAll(dmUserInfoList);
                }
            }
        }

        // An empty list when no uid has status 3, 1 or 0, or when every provider returned nothing.
        return ret;
    }

    @Override
    public DMUserInfo onMemory(String component, long uid, Map<String, String> extraParams) {
        mILog.d(TAG, "onMemory/request=[cmp=" + component
                + ", uid=" + uid
                + ", ext=" + UIVSUtil.flat(extraParams) + "]");

        ArrayList<StatusUid> uids = new ArrayList<>();
        // A single uid wrapped with status 2 and the tag shown; the cache provider is then called
        // with timestamp 0.
        uids.add(new StatusUid(2, uid, "normal"));

        List<DMUserInfo> dmUserInfoList = mCacheProvider.getInfos(component, uids, extraParams, 0);

        // Only the first cached entry is returned, or null on a miss.
        return !dmUserInfoList.isEmpty() ? dmUserInfoList.get(0) : null;
    }

    /**
     * This SDK's service (UserInfoViewDao) answers user data by component and serves no templates.
     */
    @Override
    public List<BizTemplate> getTemplate(List<TemplateRequest> templateRequests) throws UIVException {
        throw new UIVException("templates are not served: the user info service answers components");
    }

    /**
     * The memory cache holds user data by component, with no template item rows: nothing to answer.
     */
    @Override
    public BizUserData getUserDataFromMemory(String templateId, long uid, List<String> itemIdList,
                                             Map<String, String> extraParams) {
        return null;
    }

    private void logResult(IProvider provider, List<DMUserInfo> dmUserInfoList) {
        String providerName = provider.getClass().getSimpleName();
        StringBuilder builder = new StringBuilder();

        for (DMUserInfo dmUserInfo : dmUserInfoList) {
            // The item list is cast to List<DBUserInfo> unchecked, and each item's uid is appended
            // with single spaces between items.
            Iterator<DBUserInfo> iter = ((List<DBUserInfo>) dmUserInfo.getUserInfoItemList()).iterator();
            while (iter.hasNext()) {
                DBUserInfo info = iter.next();
                builder.append(info.getUid());
                if (iter.hasNext()) {
                    builder.append(" ");
                }
            }
            mILog.d(TAG, "getItems/result provider=[" + providerName + "]"
                    + " uidArray=[" + builder.toString() + "]");
        }
    }

    @dagger.Module
    public static class Module {
        public Module() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Provides
        @Singleton
        public IUIVSOperator getIUIVSOperator() {
            // Builds a new operator on each call; @Singleton lets the component keep one.
            return new UIVSOperator();
        }
    }
}
