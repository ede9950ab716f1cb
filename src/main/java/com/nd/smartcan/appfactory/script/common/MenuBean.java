/*
 * Mutable holder describing one webview menu item through IWebViewMenuItemWithIcon. Every field
 * starts null, and each setter stores its value with no checks. Getters hand the same values back
 * to menu code. The menu id is what JsBridgeManager.regiesterMenu keys items by, so it should be
 * set before registering.
 */
package com.nd.smartcan.appfactory.script.common;

import android.graphics.drawable.Drawable;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IWebViewMenuItemWithIcon;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;

public class MenuBean implements IWebViewMenuItemWithIcon {
    private String mMenuId;
    /**
     * Menu kind as defined in WebViewConst; left null unless setType is called.
     */
    private WebViewConst.MenuType mType;
    /**
     * Returned by getClickEventName; its setter is named setOnClickEventName.
     */
    private String mOnClickEventName;
    private String mExtendMsg;
    /**
     * The icon can be given directly as a Drawable here or by name through mMenuIconResName; the
     * two are stored independently.
     */
    private Drawable mMenuIcon;
    private String mMenuName;
    /**
     * Returned by getMenuNameResourceId, and kept as a string rather than an int.
     */
    private String mMenuNameId;
    private String mMenuIconResName;
    /**
     * Returned by getCallbackEventName and set through setOnCallbackName.
     */
    private String mOnCallbackName;

    public MenuBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getMenuIconResName() {
        return mMenuIconResName;
    }

    public void setMenuIconResName(String menuIconResName) {
        this.mMenuIconResName = menuIconResName;
    }

    public String getMenuName() {
        return mMenuName;
    }

    public void setMenuName(String menuName) {
        this.mMenuName = menuName;
    }


    @Override
    public String getExtendMsg() {
        return mExtendMsg;
    }

    public void setExtendMsg(String extendMsg) {
        this.mExtendMsg = extendMsg;
    }

    @Override
    public Drawable getMenuIcon() {
        return mMenuIcon;
    }

    public void setMenuIcon(Drawable mMenuIcon) {
        this.mMenuIcon = mMenuIcon;
    }

    @Override
    public String getClickEventName() {
        return mOnClickEventName;
    }

    public void setOnClickEventName(String mOnClickEventName) {
        this.mOnClickEventName = mOnClickEventName;
    }


    @Override
    public String getMenuId() {
        return mMenuId;
    }

    public void setMenuId(String mMenuId) {
        this.mMenuId = mMenuId;
    }

    @Override
    public WebViewConst.MenuType getType() {
        return mType;
    }

    public void setType(WebViewConst.MenuType mType) {
        this.mType = mType;
    }

    @Override
    public String getCallbackEventName() {
        return mOnCallbackName;
    }

    public void setOnCallbackName(String callbackName) {
        this.mOnCallbackName = callbackName;
    }

    @Override
    public String getMenuNameResourceId() {
        return mMenuNameId;
    }

    public void setMenuNameResourceId(String mMenuNameId) {
        this.mMenuNameId = mMenuNameId;
    }


}
