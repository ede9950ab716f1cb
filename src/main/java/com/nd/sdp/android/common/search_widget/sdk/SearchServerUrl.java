/*
 * Lazily reads the search service URL from the component's PORTAL_URL service property and keeps
 * it in a static field for later calls.
 */
package com.nd.sdp.android.common.search_widget.sdk;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

/**
 * 搜索服务地址
 */
public final class SearchServerUrl {

    private static String url = "";

    /**
     * Gets url.
     *
     * @return the url
     */
    public static String getUrl() {
        // An empty value means the URL has not been loaded yet. Once a non-empty URL is stored,
        // the configuration is not read again.
        if (TextUtils.isEmpty(url)) {
            url = loadUrl();
        }
        return url;
    }

    private static String loadUrl() {
        String url = null;
        /*从组件配置的PORTAL_URL属性读取，未配置时抛出异常*/
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager != null) {
            IConfigBean serviceBean = configManager.getServiceBean("com.nd.sdp.component.aggregationsearchcomponent");
            if (serviceBean != null) {
                url = serviceBean.getProperty("PORTAL_URL", null);
                if (!TextUtils.isEmpty(url)) {
                    return url;
                }
            }
        }
        // Reached when the config manager, the service bean or the property is missing or empty.
        // getUrl keeps throwing until the configuration supplies a URL.
        throw new IllegalStateException("######search widget server url not config######");
    }
}
