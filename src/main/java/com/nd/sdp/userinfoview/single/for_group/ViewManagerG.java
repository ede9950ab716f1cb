/*
 * Freshness is judged by comparing an entry's update time with the injected mInvalidDuration. A
 * copy found in memory reaches the group views before that check, so even a stale copy is shown
 * while its refresh is pending. Buffer results come back through dmUserInfoCallback and
 * dmUserInfoFailCallback. The private constructor fills its fields from the user info view
 * component, so that component must exist before Module.v() runs.
 */
package com.nd.sdp.userinfoview.single.for_group;

import com.nd.ent.ILog;
import com.nd.sdp.userinfoview.sdk.IUIVSOperator;
import com.nd.sdp.userinfoview.sdk.InfoKey;
import com.nd.sdp.userinfoview.sdk.internal.di.InvalidDuration;
import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;
import com.nd.sdp.userinfoview.single.di.UserInfoViewDagger;
import com.nd.sdp.userinfoview.single.internal.GroupViewCallbackManager;
import com.nd.sdp.userinfoview.single.internal.buffer.IBuffer;

import java.util.List;
import java.util.Map;

import dagger.Lazy;
import dagger.Provides;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * 组视图的管理: a group view's request is answered from memory when it can be, and otherwise (or
 * when the memory's copy is stale) posted to the buffer; the buffer's results go to the group
 * views through {@link GroupViewCallbackManager}.
 */
public final class ViewManagerG implements IViewManagerG {

    private static final String TAG = "ViewManagerG";

    @Inject
    ILog mILog;
    /**
     * Being lazy, the buffer is only obtained on the first request that reaches it, and the same
     * instance is reused afterwards.
     */
    @Inject
    Lazy<IBuffer> mIBufferLazy;
    @Inject
    IUIVSOperator mIUIVSOperator;
    @InvalidDuration
    @Inject
    long mInvalidDuration;

    private ViewManagerG() {
        UserInfoViewDagger.instance.getUserInfoViewCmp().inject(this);
    }

    @Override
    public void post(IRequest request) {
        InfoKey infoKey = request.getInfoKey();
        mILog.d(TAG, "post cmp=" + infoKey.getComponent() + ", uid=" + infoKey.getUid() + ", ext=" + UIVSUtil.flat(infoKey.getExtraParams()));
        DMUserInfo entity = mIUIVSOperator.onMemory(infoKey.getComponent(), infoKey.getUid(), infoKey.getExtraParams());
        int dataStatus;
        if (entity == null) {
            dataStatus = 0;
        } else {
            GroupViewCallbackManager.get().callbackGroupDMUserInfo(false, entity);
            // The copy counts as fresh when it is no older than mInvalidDuration. With a duration
            // of 60000 and now at 1000000, an update time of 950000 passes (950000 >= 940000) and
            // nothing is posted. An update time of 930000 fails, and the request goes out with
            // data status 1.
            if (entity.getUpdateTime() >= System.currentTimeMillis() - mInvalidDuration) {
                return;
            }
            dataStatus = 1;
        }
        mIBufferLazy.get().postRequest(infoKey.getComponent(), infoKey.getUid(), infoKey.getExtraParams(), 1,
                dataStatus, request.getSourceType());
    }

    /**
     * Skips the memory check and always asks the buffer, with data status 3 in place of the 0 or 1
     * that post() chooses.
     */
    @Override
    public void postEventRefresh(IRequest request) {
        InfoKey infoKey = request.getInfoKey();
        mIBufferLazy.get().postRequest(infoKey.getComponent(), infoKey.getUid(), infoKey.getExtraParams(), 1,
                3, request.getSourceType());
    }

    @Override
    public void dmUserInfoCallback(DMUserInfo dmUserInfo) {
        // A result with no items is dropped instead of being passed to the group views.
        if (dmUserInfo == null || dmUserInfo.getUserInfoItemList() == null || dmUserInfo.getUserInfoItemList().isEmpty()) {
            return;
        }
        GroupViewCallbackManager.get().callbackGroupDMUserInfo(false, dmUserInfo);
    }

    @Override
    public void dmUserInfoFailCallback(String component, List<Long> uids, Map<String, String> extraParams) {
        // Sends one failure callback per uid, each with the same component and extra params; an
        // empty list sends none.
        for (Long uid : uids) {
            GroupViewCallbackManager.get().callbackGroupDMUserInfoFail(component, uid, extraParams);
        }
    }

    @dagger.Module
    public static class Module {

        @Provides
        @Singleton
        IViewManagerG v() {
            return new ViewManagerG();
        }
    }
}
