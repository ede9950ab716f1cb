/*
 * Singleton that resolves the short-URL base address and publishes it as a ClientResource global
 * argument. The argument uses the "shortUrl" key, the same key that ConstDefine's placeholder is
 * built from.
 */
package com.nd.social.commonsdk;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.social.commonsdk.common.ConstDefine;

/**
 * 短域名配置辅助类
 */
public enum ShortUrlConfigManager {
    INSTANCE;

    private IShortUrlConfig mConfigInterface;

    ShortUrlConfigManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setStoreConfig(IShortUrlConfig shortUrlConfig) {
        this.mConfigInterface = shortUrlConfig;
        // The binding happens only here, so later changes to the config's returned URL are not
        // picked up until setStoreConfig runs again.
        ClientResource.bindGlobalArgument(ConstDefine.UrlResourceConst.SHORT_URL_RESOURCE_KEY, getBaseUrl());
    }

    private String getBaseUrl() {
        String result;
        // A null config or an empty URL falls back to the built-in default address.
        if (mConfigInterface == null || TextUtils.isEmpty(mConfigInterface.getBaseUrl())) {
            result = "http://short-link.example/v0.1/";
        } else {
            result = mConfigInterface.getBaseUrl();
            if (!TextUtils.isEmpty(result) && !result.endsWith("/")) {
                result = String.format("%s/", result);
            }
        }
        return result;
    }
}
