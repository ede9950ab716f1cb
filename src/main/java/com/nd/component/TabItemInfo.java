/*
 * Holds one tab as MainContainerActivityHelper.getMainAcTabInfo builds it from a configuration
 * item, and hands it to the presenter through ITabInfo. Every field set by the constructor is
 * final; only the text colour and the extra bundle can be set later.
 */
package com.nd.component;

import android.content.res.ColorStateList;
import android.os.Bundle;

import com.nd.component.mvc.data.ITabInfo;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * One tab of the main container, as its page config item gives it.
 */
public class TabItemInfo implements ITabInfo {

    private final String mName;
    /**
     * The page url with its parameters, which is also the tab's key.
     */
    private final String mTabId;
    private final PageUri mPageUri;
    private final PageWrapper mPageWrapper;
    /**
     * The image file names as the configuration gives them, kept beside the drawable ids found for
     * them.
     */
    private final String mNormalIconPath;
    private final String mPressIconPath;
    /**
     * A drawable id of 0 means no drawable matched the image name.
     */
    private final int mIconIdNormal;
    private final int mIconIdPressed;
    private final boolean mSwitchTab;
    /**
     * Null until setTextColor is called.
     */
    private ColorStateList mTextColor;
    /**
     * Null until setExtendBundle is called.
     */
    private Bundle mExtendBundle;

    public TabItemInfo(String name, String tabId, PageUri pageUri, PageWrapper pageWrapper,
                       String normalIconPath, String pressIconPath, int iconIdNormal, int iconIdPressed, boolean switchTab) {
        mName = name;
        mTabId = tabId;
        mPageUri = pageUri;
        mPageWrapper = pageWrapper;
        mNormalIconPath = normalIconPath;
        mPressIconPath = pressIconPath;
        mIconIdNormal = iconIdNormal;
        mIconIdPressed = iconIdPressed;
        mSwitchTab = switchTab;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getTabId() {
        return mTabId;
    }

    @Override
    public PageUri getPageUri() {
        return mPageUri;
    }

    @Override
    public PageWrapper getExtendPageWrapper() {
        return mPageWrapper;
    }

    @Override
    public String getNormalIconPath() {
        return mNormalIconPath;
    }

    @Override
    public String getPressIconPath() {
        return mPressIconPath;
    }

    @Override
    public int getIconIdNormal() {
        return mIconIdNormal;
    }

    @Override
    public int getIconIdPressed() {
        return mIconIdPressed;
    }

    @Override
    public ColorStateList getTextColor() {
        return mTextColor;
    }

    public void setTextColor(ColorStateList textColor) {
        mTextColor = textColor;
    }

    @Override
    public Bundle getExtendBundle() {
        return mExtendBundle;
    }

    public void setExtendBundle(Bundle bundle) {
        mExtendBundle = bundle;
    }

    /**
     * False only when the configuration item set its not-switch-tab property to "true".
     */
    @Override
    public boolean onClickSwitchTab() {
        return mSwitchTab;
    }
}
