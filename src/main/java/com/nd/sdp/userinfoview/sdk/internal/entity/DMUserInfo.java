/*
 * Bundles the user-info result for one component id and one uid. It holds the extra parameters,
 * the list of UserInfoItem entries, an update time, a processed flag, a callback status and the
 * source type of the request. Every value is set once in the constructor and then read through
 * getters. The class has no setters.
 */
package com.nd.sdp.userinfoview.sdk.internal.entity;

import com.nd.ent.EntMapUtil;
import com.nd.sdp.userinfoview.sdk.Const;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;
import com.nd.sdp.userinfoview.sdk.process.UserInfo;
import com.nd.sdp.userinfoview.sdk.process.UserInfoItem;

import java.util.List;
import java.util.Map;

public final class DMUserInfo implements UserInfo {

    private final String mComponentId;
    private final long mUid;
    private final Map<String, String> mExtraParam;
    private List<? extends UserInfoItem> mUserInfoItemList;
    private final long mUpdateTime;
    private final boolean mHasProcessed;
    @Const.DataCallbackStatusEnum
    private final int mCallbackStatus;
    private final String mRequestSourceType;

    public DMUserInfo(String componentId, long uid, Map<String, String> extraParam, List<? extends UserInfoItem> userInfoItemList, long updateTime, boolean hasProcessed, @Const.DataCallbackStatusEnum int callbackStatus, String requestSourceType) {
        mComponentId = componentId;
        mUid = uid;
        // The map and list are passed through EntMapUtil and UIVSUtil before being stored. The
        // getters return whatever those helpers produced, not the caller's original arguments.
        mExtraParam = EntMapUtil.getUnmodifiableCopyMap(extraParam);
        mUserInfoItemList = UIVSUtil.immutableList(userInfoItemList);
        mUpdateTime = updateTime;
        mHasProcessed = hasProcessed;
        mCallbackStatus = callbackStatus;
        mRequestSourceType = requestSourceType;
    }

    @Override
    public List<? extends UserInfoItem> getUserInfoItemList() {
        return mUserInfoItemList;
    }

    @Override
    public String getComponentId() {
        return mComponentId;
    }

    @Override
    public long getUid() {
        return mUid;
    }

    @Override
    public Map<String, String> getExtraParam() {
        return mExtraParam;
    }

    @Override
    public long getUpdateTime() {
        return mUpdateTime;
    }

    @Override
    public boolean hasProcessed() {
        return mHasProcessed;
    }

    /**
     * The status carries the Const.DataCallbackStatusEnum annotation on the field, the constructor
     * parameter and this getter alike.
     */
    @Const.DataCallbackStatusEnum
    public int getCallbackStatus() {
        return mCallbackStatus;
    }

    public String getRequestSourceType() {
        return mRequestSourceType;
    }
}
