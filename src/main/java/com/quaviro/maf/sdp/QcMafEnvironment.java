/*
 * Resolves and caches the server host that the APM agent reports to. The service bean for the
 * component supplies the qc_maf_server property. The component's default server URL from
 * QcMafComConfig serves as the fallback. The result is stored in a static field and read lazily
 * through getQcMafServerHost.
 */
package com.quaviro.maf.sdp;

import android.text.TextUtils;

import com.torsavio.smartbaseutils.utils.L;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.quaviro.maf.QcMafComponent;

public class QcMafEnvironment
{
    private final static String TAG = "SmartLivePushEnvironment";

    private static String PROPERTY_SERVER = "qc_maf_server";

    private static String qcMafServerHost = null;

    public QcMafEnvironment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // 业务接口Host
    private static void initBaseURL() {
        IConfigBean bean = AppFactory.instance().getConfigManager()
                .getServiceBean(QcMafComponent.COMPONENT_ID);
        if (bean != null) {
            if (bean != null) {
                // The fallback comes from QcMafComConfig, which loads that config on first use;
                // for example, with no qc_maf_server entry, the configured qc_default_server_url
                // becomes the host.
                String tmpServerHost = bean.getProperty(PROPERTY_SERVER, QcMafComConfig.instance.getsServerUrl());
                // Only a non-empty value is cached; otherwise the host stays null, and the next
                // call to getQcMafServerHost tries again.
                if (!StringUtils.isEmpty(tmpServerHost)) {
                    qcMafServerHost = tmpServerHost;
                }
            } else {
                L.instance.logd(TAG, "getServiceBean return null");
            }
        } else {
            L.instance.logd(TAG, "setBaseURL configManager is null");
        }

        L.instance.logd(TAG, "liveServer : " + qcMafServerHost);
    }

    public static String getQcMafServerHost()
    {
        // Checks for both null and empty, so the lookup repeats until a usable host has been
        // found.
        if (TextUtils.isEmpty(qcMafServerHost)) {
            initBaseURL();
        }
        return qcMafServerHost;
    }
}
