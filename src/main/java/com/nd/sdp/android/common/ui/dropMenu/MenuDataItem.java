/*
 * Holds the display data of one drop-menu entry: its text, an icon given as a URL or a resource
 * id, a badge, and a caller payload of type T. The setters return the item itself so calls can be
 * chained.
 */
package com.nd.sdp.android.common.ui.dropMenu;

import com.nd.sdp.android.common.ui.badge.IBadgeData;
import com.nd.sdp.android.common.ui.dropMenu.base.IDropMenuDataItem;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 下拉菜单中的数据项
 */
public class MenuDataItem<T> implements IDropMenuDataItem {
    private String mText;
    private String mIconUrl;
    /**
     * Stays 0 unless it is set by the int constructor or by setIconResId.
     */
    private int mIconResId;
    private IBadgeData mBadgeData;
    /**
     * The item never reads this payload itself; it only keeps it for getInfo.
     */
    private T mInfo;

    public MenuDataItem(String text) {
        mText = text;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    public MenuDataItem(String text, String iconUrl) {
        mText = text;
        mIconUrl = iconUrl;
    }

    public MenuDataItem(String text, int iconResId) {
        mText = text;
        mIconResId = iconResId;
    }

    @Override
    public String getText() {
        return mText;
    }

    /**
     * The return type is the raw MenuDataItem, so a chain loses T: after setText, setInfo takes
     * any object and getInfo returns Object.
     */
    public MenuDataItem setText(String text){
        mText = text;
        return this;
    }

    @Override
    public String getIconUrl() {
        return mIconUrl;
    }

    public MenuDataItem setIconUrl(String url){
        mIconUrl = url;
        return this;
    }

    public MenuDataItem setIconResId(int resId){
        mIconResId = resId;
        return this;
    }

    @Override
    public int getIconResId() {
        return mIconResId;
    }

    @Override
    public IBadgeData getBadgeData() {
        return mBadgeData;
    }

    @Override
    public MenuDataItem setBadgeData(IBadgeData badgeData) {
        mBadgeData = badgeData;
        return this;
    }

    public MenuDataItem setInfo(T info){
        mInfo = info;
        return this;
    }

    public T getInfo(){
        return mInfo;
    }
}
