/*
 * Holds component settings as an enum singleton, which gives one shared instance per process. The
 * server URL and the debug switch are read together from the component's config bean. The read
 * happens lazily, the first time the URL is requested while it is still empty.
 */
package com.quaviro.maf.sdp;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.quaviro.maf.QcMafComponent;

public enum QcMafComConfig {
    instance;

    /** current sdp qc server config */
    private static final String PROPERTY_SERVER_URL = "qc_default_server_url";

    /** debug switch config */
    private final String PROPERTY_DEBUG = "qc_android_debug";

    private String sServerUrl;
    private boolean sDebug = false;

    QcMafComConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initConfig() {

        IConfigBean configBean = AppFactory.instance().getConfigManager()
                .getComponentConfigBean(QcMafComponent.COMPONENT_ID);

        // Both values are filled in by the same call, so issDebug reports false until
        // getsServerUrl has run at least once.
        sDebug = configBean.getPropertyBool(PROPERTY_DEBUG, false);
        // The built-in URL is used when the config property is absent.
        sServerUrl = configBean.getProperty(PROPERTY_SERVER_URL, "https://qc-report-collection.example/v1");
    }

    public String getsServerUrl() {
        // An empty cached URL triggers a fresh read, so an empty configured value is looked up
        // again on every call.
        if (TextUtils.isEmpty(sServerUrl)) {
            initConfig();
        }
        return sServerUrl;
    }

    public boolean issDebug() {
        return sDebug;
    }
}
