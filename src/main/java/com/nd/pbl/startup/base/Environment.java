package com.nd.pbl.startup.base;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

/**
 * The startup component's environment: the base url of its server, the "baseHost" of its service
 * settings.
 */
public final class Environment {

    private static final Environment sInstance = new Environment();

    private Environment() {
    }

    public static Environment getInstance() {
        return sInstance;
    }

    /** Null when the app's config has no base host for the component. */
    public String getBaseUrl() {
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        IConfigBean bean = configManager == null ? null : configManager.getServiceBean(Constant.COMPONENT_NAME);
        return bean == null ? null : bean.getProperty(Constant.ENV_KEY_BASE_HOST, null);
    }
}
