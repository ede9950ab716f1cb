package com.nd.smartcan.webview.outerInterface;

/**
 * flg sets whether the web view connects to the JS bridge. getWebViewSetting reports the current
 * value.
 */
public interface IWebViewSettingListener {
    boolean getWebViewSetting();

    /**
     * webwiew 设置是否接入js bridge
     *
     * @param flg 接入与否的标识
     */
    void setWebViewSetting(boolean flg);
}
