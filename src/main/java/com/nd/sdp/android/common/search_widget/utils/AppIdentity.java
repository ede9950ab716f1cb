package com.nd.sdp.android.common.search_widget.utils;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * The app as the portal server and the portal cache know it: the app id of the build's config.
 */
public final class AppIdentity {

    private AppIdentity() {
    }

    public static String getAppCode() {
        return AppFactory.instance().getEnvironment("appid", "");
    }
}
