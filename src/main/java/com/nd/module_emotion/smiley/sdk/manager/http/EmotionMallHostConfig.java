/*
 * Supplies the base URL of the emotion mall service. The URL is read lazily from the app
 * configuration entry for the emotion panel component, and a separate setter can instead pick one
 * of the fixed hosts in EmotionMallHost by environment type.
 */
package com.nd.module_emotion.smiley.sdk.manager.http;

import android.text.TextUtils;

import com.nd.module_emotion.smiley.sdk.manager.http.constants.EmotionMallHost;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public class EmotionMallHostConfig implements EmotionMallHost {

    private static EmotionMallHostConfig sInstance;
    private static final String EMOTIONMALL_ENVKEY = "EMOTIONMALL_ENVKEY";
    private String mBaseUrl;
    private static final String EMOTION_LIBRARY_COMPONENT_ID = "com.nd.sdp.component.ui-emotion-panel";

    public EmotionMallHostConfig() {

    }

    /**
     * Lazily creates one shared instance on first call; the public constructor still allows other
     * instances, each with its own base URL.
     */
    public static EmotionMallHostConfig INSTANCE() {

        if (null == sInstance) {
            sInstance = new EmotionMallHostConfig();
        }
        return sInstance;
    }


    /**
     * The config lookup is retried on every call while the URL is still null or empty, so a
     * missing config entry yields that null or empty value each time rather than a cached default.
     */
    public String getBaseUrl() {

        if (TextUtils.isEmpty(mBaseUrl)) {
            initHostUrl();
        }

        return mBaseUrl;
    }

    public void initHostUrl() {
        IConfigManager config = AppFactory.instance().getConfigManager();
        if (config != null) {
            IConfigBean businessSvrBean = config.getServiceBean(EMOTION_LIBRARY_COMPONENT_ID);
            if (businessSvrBean != null) {
                // A null, empty or absent property leaves mBaseUrl unchanged, so any earlier
                // value, such as one set by environment, is kept.
                String url = businessSvrBean.getProperty(EMOTIONMALL_ENVKEY, null);
                if (!TextUtils.isEmpty(url)) {
                    mBaseUrl = url;
                }
            }
        }

    }

    public void setBaseUrlByEnvForDebugOnly(ProtocolConstant.ENV_TYPE envType) {

        switch (envType) {

            case DEV:
                mBaseUrl = EMOTION_MALL_DEV;
                break;
            case TEST:
                mBaseUrl = EMOTION_MALL_TEST;
                break;
            case PRE_FORMAL:
                mBaseUrl = EMOTION_MALL_PRE_FORMAL;

                break;
            case FORMAL:
                mBaseUrl = EMOTION_MALL_FORMAL;
                break;
            case AWS:
                mBaseUrl = EMOTION_MALL_AWS;
                break;
            case PARTY_HOME:
                mBaseUrl = EMOTION_MALL_PARTY_HOME;
                break;

            // Unlisted environment types leave the current URL as it was.
            default:
                break;
        }

    }


}
