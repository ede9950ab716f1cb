/*
 * Reads the push server address, service url and port from the app factory's config bean for this
 * component, and caches each in a static field so later calls skip the lookup. A value counts as
 * unread while its field is empty or, for the port, not positive, so a failed or zero read is
 * tried again on the next call. A missing config manager or an empty property raises
 * IllegalStateException instead of returning a default.
 */
package com.nd.sdp.android.im.push;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

/**
 * IM PUSH CONFIG
 */
public final class IMPushConfig {

    private static final String COM_ID = "com.nd.sdp.component.im.ndpush";

    /**
     * IM推送业务平台部署信息（尽量只读一次</p>
     */
    private static String sPushServerUrl;
    private static String sPushServiceUrl;
    /**
     * Zero until the first positive read; getPort treats any value of zero or below as not yet
     * loaded.
     */
    private static int sPort;

    private static final String KEY_PUSH_SERVER_URL = "PUSH_SERVER_URL";
    private static final String KEY_PUSH_SERVICE_URL = "KEY_PUSH_SERVICE_URL";
    private static final String KEY_PUSH_SERVER_PORT = "PUSH_SERVER_PORT";

    public IMPushConfig() {}

    public static String getPushServerUrl() {
        if (TextUtils.isEmpty(sPushServerUrl)) {
            sPushServerUrl = getPropertyFromAppFactory(KEY_PUSH_SERVER_URL);
        }
        return sPushServerUrl;
    }

    public static String getPushServiceUrl() {
        if (TextUtils.isEmpty(sPushServiceUrl)) {
            sPushServiceUrl = getPropertyFromAppFactory(KEY_PUSH_SERVICE_URL);
        }
        return sPushServiceUrl;
    }

    public static int getPort() {
        if (sPort <= 0) {
            String stringPort = getPropertyFromAppFactory(KEY_PUSH_SERVER_PORT);
            // A parsed value of zero or below leaves the cache looking unloaded, so a configured
            // "0" is read and parsed again on every call.
            sPort = Integer.parseInt(stringPort);
        }
        return sPort;
    }

    /**
     * 公共AppFactory读配置
     *
     * @param key String
     * @return String
     */
    private static String getPropertyFromAppFactory(String key) {
        String result = null;
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        // This throws the same "not config" error as an empty property, so callers cannot tell a
        // missing manager apart from a missing key.
        if (configManager == null) {
            throw new IllegalStateException("######IMPush " + key + " property not config######");
        }
        IConfigBean configBean = configManager.getServiceBean(COM_ID);
        if (configBean != null) {
            result = configBean.getProperty(key, null);
        }
        if (TextUtils.isEmpty(result)) {
            throw new IllegalStateException("######IMPush " + key + " property not config######");
        }
        return result;
    }

}
