package com.nd.social3.org.internal.utils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

/**
 * Reads the org service hosts from the app's configuration: a component's properties first, then
 * its service bean.
 */
public final class HostManager {

    private static final HostManager INSTANCE = new HostManager();

    private HostManager() {
    }

    public static HostManager instance() {
        return INSTANCE;
    }

    /**
     * @return the configured host without a trailing slash, or "" when none is configured
     */
    public String getHost(String componentId, String key) {
        String host = "";
        IConfigManager manager = AppFactory.instance().getConfigManager();
        if (manager != null) {
            IConfigBean bean = manager.getComponentConfigBean(componentId);
            if (bean != null) {
                host = bean.getProperty(key, "");
            }
            if (host == null || host.isEmpty()) {
                bean = manager.getServiceBean(componentId);
                if (bean != null) {
                    host = bean.getProperty(key, "");
                }
            }
        }
        if (host == null) {
            return "";
        }
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }
}
