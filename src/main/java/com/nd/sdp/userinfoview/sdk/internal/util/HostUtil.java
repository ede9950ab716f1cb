/*
 * Resolves a service host for a component from the app configuration and keeps it in one shared
 * instance, created lazily through a nested holder class the first time instance() is called.
 */
package com.nd.sdp.userinfoview.sdk.internal.util;

import com.nd.ent.EntStringUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

public class HostUtil {

    private String mHost;

    private HostUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static HostUtil instance() {
        return Loader.INSTANCE;
    }

    /**
     * Only a call that finds mHost empty reads the configuration; after that, every later call
     * returns the cached host whatever componentId it passes.
     */
    public String getHost(String componentId) {
        if (EntStringUtil.isEmpty(mHost)) {
            mHost = getHostInternal(componentId);

        }
        return this.mHost;
    }

    private String getHostInternal(String componentId) {
        // Falls back to unknown_host when the component's service bean has no host property; that
        // fallback is non-empty, so it is cached too.
        return AppFactory.instance().getConfigManager().getServiceBean(componentId).getProperty("host", "unknown_host");
    }

    private static final class Loader {
        private static final HostUtil INSTANCE = new HostUtil();

        private Loader() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
