/*
 * Resolves and caches the favorites service base URL in a single enum instance that every request
 * builder reads. getBaseUrl runs initHostUrl lazily while the cached value is empty. A non-empty
 * COLLECTIONS_ENVKEY property on the "com.nd.social.collection" service bean wins; otherwise the
 * app environment selects one of the fixed server constants. The enum also derives the
 * content-service name from the token manager's path and holds a process-wide WebP switch.
 */
package com.nd.module_collections.sdk.http;

import android.text.TextUtils;
import android.util.Log;

import com.nd.module_collections.sdk.token.TokenManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

/**
 * 收藏服务域名获取
 */
public enum CollectionsConfig {
    INSTANCE;

    private static final String COLLECTIONS_ENVKEY = "COLLECTIONS_ENVKEY";
    public static final String SERVER_DEV = "http://im-favorite.dev.example/v0.1";
    public static final String SERVER_TEST = "http://im-favorite.debug.example/v0.1";
    public static final String SERVER_PRESSUER_TEST = "http://im-favorite.qa.example/v0.1";
    public static final String SERVER_PRE_FORMAL = "http://im-favorite.beta.example/v0.1";
    public static final String SERVER_FORMAL = "https://im-favorite.social.example/v0.1";
    public static final String SERVER_AWS = "https://im-favorite.aws.example/v0.1";

    /**
     * Null until first resolved, and kept in the enum singleton, so every caller sees the same
     * value.
     */
    private String mBaseUrl;

    CollectionsConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getBaseUrl() {
        // Empty covers both null (never resolved) and "" (unknown environment), so an unresolved
        // URL is retried on every call instead of being cached.
        if (TextUtils.isEmpty(mBaseUrl)){
            // 初始化当前服务域名地址
            initHostUrl();
        }
        // Can still be null or empty when there is no config manager or the environment has no
        // mapping; callers append paths to it directly.
        return mBaseUrl;
    }

    /**
     * Public and can be run again: a non-empty override replaces the current value every time,
     * while the environment mapping only fills a value that is still empty.
     */
    public void initHostUrl() {
        IConfigManager configManager = AppFactory.instance().getConfigManager();

        if (null != configManager) {

            // The service bean is looked up by this fixed component id; a missing bean skips the
            // override step.
            IConfigBean cfg = configManager.getServiceBean("com.nd.social.collection");
            if (null != cfg) {
                setConfigBean(cfg);
            }

            // Read even when an override was applied, but used only if mBaseUrl is still empty
            // afterwards.
            ProtocolConstant.ENV_TYPE envType = configManager.getEnvironment();

            if (TextUtils.isEmpty(mBaseUrl)) {
                // getEnvironment() may return null, which leaves mBaseUrl empty.
                if (null != envType) {
                    setBaseUrl(envType);
                }
                // Logged whenever no override was set, including after setBaseUrl has filled in a
                // URL.
                Log.i("CollectionsConfig", "Getting assets environment failed. Current evironment is: " + envType);
            }
        }
    }

    private void setBaseUrl(ProtocolConstant.ENV_TYPE env) {

        switch (env) {
            case DEV:
                mBaseUrl = SERVER_DEV;
                break;
            case TEST:
                mBaseUrl = SERVER_TEST;
                break;
            case PRESSUER_TEST:
                mBaseUrl = SERVER_PRESSUER_TEST;
                break;
            case PRE_FORMAL:
                mBaseUrl = SERVER_PRE_FORMAL;
                break;
            case FORMAL:
                mBaseUrl = SERVER_FORMAL;
                break;
            case AWS:
                mBaseUrl = SERVER_AWS;
                break;
            // Any environment not listed maps to "", which getBaseUrl treats the same as
            // unresolved.
            default:
                mBaseUrl = "";
                break;
        }

    }

    private void setConfigBean(IConfigBean cfg) {
        // A missing or empty property leaves the current value untouched; any non-empty value is
        // used as the base URL exactly as given, with no check of its form.
        String envKey = cfg.getProperty(COLLECTIONS_ENVKEY, null);
        if(!TextUtils.isEmpty(envKey)){
            mBaseUrl = envKey;
        }
    }

    /**
     * The content service's name for the favorites' files: the first segment of the path that the
     * favorites server gives (TokenManager.getPath, a blocking call).
     */
    public String getCsServerName() {
        String path = TokenManager.getInstance().getPath();
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        // Example: "/abc/def" is trimmed to "abc/def", the slash is found at index 3, and "abc" is
        // returned; "abc" has no slash and is returned whole; a null or empty path is returned
        // unchanged.
        String trimmed = path.startsWith("/") ? path.substring(1) : path;
        int slash = trimmed.indexOf('/');
        return slash < 0 ? trimmed : trimmed.substring(0, slash);
    }

    /**
     * 是否开启 webp 格式图片
     */
    private static boolean sWebpEnable = false;

    /**
     * Static, so the switch is shared across the process and not tied to INSTANCE; only the setter
     * is synchronized.
     */
    public static synchronized void setWebpEnable(boolean enable) {
        sWebpEnable = enable;
    }

    public static boolean isWebpEnable() {
        return sWebpEnable;
    }
}
