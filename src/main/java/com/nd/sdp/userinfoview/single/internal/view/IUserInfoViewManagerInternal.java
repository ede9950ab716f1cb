/*
 * Manager contract with one extra main-thread entry point, through which downloaded user info is
 * pushed back to the live views.
 */
package com.nd.sdp.userinfoview.single.internal.view;

import android.support.annotation.MainThread;

import com.nd.sdp.userinfoview.sdk.internal.entity.DMUserInfo;
import com.nd.sdp.userinfoview.single.IUserInfoViewManager;

/**
 * 统一下载回调
 */
public interface IUserInfoViewManagerInternal extends IUserInfoViewManager {
    @MainThread
    void dmUserInfoCallback(DMUserInfo entity);
}
