package com.nd.smartcan.appfactory.businessInterface;

import android.graphics.drawable.Drawable;

import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;

/**
 * Description : 插入webview的menu需要实现的接口
 */
public interface IWebViewMenuItem {
    /**
     * 返回menu的icon，如果不是插入native的已配置的menu，需要重载；
     * 使用Webview提供的load方法实现icon加载，icon的name用getMenuName来获取
     * params：WebView componentId
     *         String icon name
     */
    Drawable getMenuIcon();

    /**
     * 返回menu的字符串资源Id
     */
    String getMenuNameResourceId();

    /**
     * 返回menu的ID，必须唯一
     */
    String getMenuId();

    /**
     * 返回页面监听此menu的js事件key
     */
    String getCallbackEventName();

    /**
     * 返回监听menu点击的native的广播事件接收器
     */
    String getClickEventName();

    /**
     * 返回manu的附加信息
     * @return
     */
    String getExtendMsg();

    /**
     * 根据菜单类别返回不同菜单类别（普通菜单，应用菜单，工作菜单）
     * @return MenuType
     */
    WebViewConst.MenuType getType();
}
