package com.nd.smartcan.appfactory.businessInterface;

/**
 * Description : IWebViewMenuItem中更改getMenuIcon的版本
 * 需要更改现在组件对于IWebViewMenuItem已经实现的接口类
 */
public interface IWebViewMenuItemWithIcon extends IWebViewMenuItem {
    /**
     * 返回menuIcon,缺省的当前版本可以用此loadicon
     * Note: 在不同版本中声明的IWebViewMenuItem中jscall2.0中使用,_mobile.system_curicon_load
     */
    public String getMenuIconResName();
}
