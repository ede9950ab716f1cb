/*
 * Adapts a BizUserData and a list of display items to the UserInfo interface. Component id, uid,
 * extra parameters and the processed flag are read from the wrapped BizUserData on each call, so
 * they always follow what it holds. The item list is returned exactly as it was passed to the
 * constructor.
 */
package com.nd.sdp.userinfoview.sdk.internal.entity;

import android.support.annotation.NonNull;

import com.nd.sdp.userinfoview.sdk.process.UserInfo;
import com.nd.sdp.userinfoview.sdk.process.UserInfoItem;

import java.util.List;
import java.util.Map;

/**
 * 业务用户信息
 */
public class BizUserInfo implements UserInfo {

    @NonNull
    private BizUserData mBizUserData;

    private List<? extends UserInfoItem> mUserInfoItemList;

    public BizUserInfo(@NonNull BizUserData bizUserData, List<? extends UserInfoItem> userInfoItemList) {
        this.mBizUserData = bizUserData;
        this.mUserInfoItemList = userInfoItemList;
    }

    @NonNull
    public BizUserData getBizUserData() {
        return mBizUserData;
    }

    @Override
    public List<? extends UserInfoItem> getUserInfoItemList() {
        return mUserInfoItemList;
    }

    @Override
    public String getComponentId() {
        return mBizUserData.getTemplateId();
    }

    @Override
    public long getUid() {
        return mBizUserData.getUid();
    }

    @Override
    public Map<String, String> getExtraParam() {
        return mBizUserData.getExtParams();
    }

    @Override
    public long getUpdateTime() {
        // Every instance reports 0 here; no update time is taken from the wrapped data.
        return 0;
    }

    /**
     * The hasProcessed flag the wrapped BizUserData was built with.
     */
    @Override
    public boolean hasProcessed() {
        return mBizUserData.isHasProcessed();
    }
}
