package com.nd.component.mvc.data;

import android.content.res.ColorStateList;
import android.os.Bundle;

import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * Describes one tab: its identity, page target, icons, text color and extra data.
 */
public interface ITabInfo {


    /**
     * 获取TabItem的name
     */
    String getName();

    /**
     * 获取pageId
     */
    String getTabId();

    /**
     * 获取pageUri
     */
    PageUri getPageUri();

    /**
     * 获取PageWrapper
     */
    PageWrapper getExtendPageWrapper();

    /**
     * 获取 未选中的图片路径
     */
    String getNormalIconPath();

    /**
     * 获取 选中的 图片路径
     */
    String getPressIconPath();
    /**
     * 获取默认图标id（未选中）
     */
    int getIconIdNormal();

    /**
     * 获取选中图标id
     */
    int getIconIdPressed();

    /**
     * @return 文字颜色
     */
    ColorStateList getTextColor();

    /**
     * 获取 设置的 扩展信息
     */
    Bundle getExtendBundle();

    /**
     * 返回是否可以进行切换选项卡
     *
     * @return 是否继续执行tab的切换
     */
    boolean onClickSwitchTab();
}
