package com.nd.smartcan.appfactory.businessInterface;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * App主框架要加载的menuitem需要实现的功能
 */
@Deprecated
public interface IMenuItem {
    /**
     * 返回menu的icon
     */
    Drawable getMenuIcon();

    /**
     * 返回menu的名字
     */
    String getMenuName();

    /**
     * 返回menu的ID
     */
    String getMenuId();

    /**
     * 获取menu的文本颜色
     * @return
     */
    @Deprecated
    int getMenuTextColor();

    /**
     * 获取menu的文本颜色stateList，新版中统一使用ColorStateList
     * @return
     */
    @Deprecated
    ColorStateList getMenuTextColorStateList();

    /**
     * 获取menu文本尺寸
     * @return
     */
    @Deprecated
    float getMenuFontSize();

    /**
     * 点击menu时需要做的业务逻辑
     * @param context 上下文
     * @param containerRootView 当前Menu的Root View
     * @param menuID 当前Menu的ID
     * @return 是否覆盖父类的onclick， true就是覆盖
     */
    boolean doOnClick(Context context, View containerRootView, String menuID);
}
