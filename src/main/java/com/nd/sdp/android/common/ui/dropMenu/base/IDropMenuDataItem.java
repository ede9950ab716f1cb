/*
 * Contract for an entry shown in a drop menu: its text, an icon given by URL or by resource id,
 * and a badge that can be read and replaced.
 */
package com.nd.sdp.android.common.ui.dropMenu.base;

import com.nd.sdp.android.common.ui.badge.IBadgeData;

/**
 * DropMenu数据项需要实现的接口
 */
public interface IDropMenuDataItem {
    /**
     * 菜单项的文字描述
     */
    String getText();

    /**
     * 菜单项中的图标链接
     */
    String getIconUrl();

    /**
     * 菜单项中的图标的资源id
     */
    int getIconResId();

    /**
     * 徽标
     */
    IBadgeData getBadgeData();

    /**
     * MenuDataItem's version returns the item itself, so calls can be chained.
     */
    IDropMenuDataItem setBadgeData(IBadgeData data);
}
