package com.nd.smartcan.appfactory.businessInterface;

import org.json.JSONObject;

public interface INavigationBarInterface {
    /**
     * 设置NavigationBar是否存在
     * @param visible 设置是否存在
     */
    void setNavigationBar(final boolean visible);

    /**
     * 设置NavigationBar的menu可见性
     * @param params
     * 参数样式:
     *     menuId: "navigationbarbackmenu"
     *     visible: "0"/"1"
     *     其它更多样式
     */

    void setMenuVisible(final JSONObject params);

    /**
     * Returns the current navigation bar menus as a string.
     */
    String getNavigationBarMenus();
}
