/*
 * Holds the RBAC base URL in an enum singleton and publishes it as the global argument
 * "rbac_baseURL". The DAO resource URIs reference that argument through the ${rbac_baseURL}
 * placeholder.
 */
package com.nd.social.rbacsdk;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;

/**
 * RBAC配置信息管理器.
 */
public enum RBACConfigManager {
    INSTANCE;

    private String mBaseUrl;

    RBACConfigManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置rbac所需要的所有配置
     *
     * @param baseUr rbac基础的url
     */
    public void setConfig(String baseUr) {
        // Stored first because the binding below reads it back through getBaseUrl.
        mBaseUrl = baseUr;
        try {
            // When the value is empty, getBaseUrl throws. The exception is logged below and the
            // global argument stays unbound.
            ClientResource.bindGlobalArgument("rbac_baseURL", getBaseUrl());
        } catch (IllegalArgumentException e) {
            Logger.e("RBACConfigManager", e.getMessage());
        }
    }

    public String getBaseUrl() {
        if (TextUtils.isEmpty(mBaseUrl)) {
            throw new IllegalArgumentException("RBA环境未配置");
        }
        // Adds the trailing slash once and writes it back to the field, so "base/v1" becomes
        // "base/v1/". The DAO paths "roles/my" and "resources" are appended directly after it.
        if (!TextUtils.isEmpty(mBaseUrl) && !mBaseUrl.endsWith("/")) {
            mBaseUrl = mBaseUrl + "/";
        }
        return mBaseUrl;
    }
}
