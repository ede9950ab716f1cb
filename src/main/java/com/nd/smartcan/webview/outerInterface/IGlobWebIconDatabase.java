package com.nd.smartcan.webview.outerInterface;

/**
 * 公共 WebIconDatabase 实现 web端icon 显示功能的工厂。
 * 根据这个类，实现让web端icon 显示功能。
 */
public interface IGlobWebIconDatabase {
    /**
     * Opens the icon database at the given path. It must be called before icons can be stored.
     */
    public void open(String path);
}
