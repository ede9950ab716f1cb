package com.nd.android.socialshare.sdk.bean;

import com.nd.android.socialshare.sdk.controller.listener.SocializeListeners;

/**
 * One entry of the share board: its keyword, word and icon, and what a click on it does.
 */
public class SnsPlatform {
    public String mKeyword;
    public String mShowWord;
    public int mIcon;
    public int mGrayIcon;
    public boolean mOauth;
    public boolean mBind;
    public String mUsid;
    public SHARE_MEDIA mPlatform;
    public SocializeListeners.OnSnsPlatformClickListener mClickListener;

    public SnsPlatform(String keyword) {
        mKeyword = keyword;
        mPlatform = SHARE_MEDIA.convertToEmun(keyword);
    }
}
