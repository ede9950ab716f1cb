package com.nd.smartcan.webview.outerInterface;

/**
 * The app details a web view tells its pages: package, app name, language and network.
 */
public interface IWebConfigManager {

    enum NET_TYPE {
        NONE, WIFI, MOBILE2G, MOBILE3G, MOBILE4G, MOBILE5G
    }

    String getPackageName();

    String getAppName();

    String getLanguage();

    /**
     * @return the current network, or null when its kind is not known
     */
    NET_TYPE getNetState();
}
