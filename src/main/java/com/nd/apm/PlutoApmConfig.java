/*
 * Holds the monitoring settings that the report DAOs and loader bridges read: server host, app ID,
 * user ID, mobile-sync and debug flags, an optional custom DNS resolver and the lag threshold.
 * Instances are meant to come from Builder. Its build() fills in defaults and then copies its
 * fields through the private constructor, after which the object exposes getters only.
 */
package com.nd.apm;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.nd.apm.collect.IApmDns;

import java.util.UUID;

/**
 * 应用配置类
 */
@Keep
public class PlutoApmConfig {

    private String serverHost;
    private String appID;
    private String uid;
    private boolean isMobileSync;
    private boolean debug;
    /**
     * Null means requests resolve hosts with the HTTP client's default DNS; see
     * BaseQCDao.buildClient.
     */
    private IApmDns dns = null;
    //卡顿阈值，默认5秒
    private long blockThreshold = 5000;

    /**
     * Leaves every field at its initializer, so serverHost, appID and uid stay null and
     * blockThreshold stays 5000; isEmpty() reports true for such an instance.
     */
    @Deprecated
    public PlutoApmConfig() {
    }

    private PlutoApmConfig(Builder builder) {
        PlutoApmConfig.this.uid = builder.uid;
        PlutoApmConfig.this.serverHost = builder.serverHost;
        PlutoApmConfig.this.appID = builder.appID;
        PlutoApmConfig.this.isMobileSync = builder.isMobileSync;
        PlutoApmConfig.this.blockThreshold = builder.blockThreshold;
        PlutoApmConfig.this.debug = builder.debug;
        PlutoApmConfig.this.dns = builder.dns;
    }

    public String getServerHost() {
        return serverHost;
    }

    public String getAppID() {
        return appID;
    }

    public String getUid() {
        // Never returns null: a null or empty uid becomes an empty string.
        return TextUtils.isEmpty(uid) ? "" : uid;
    }

    public boolean isMobileSync() {
        return isMobileSync;
    }

    public boolean isDebug() {
        return debug;
    }

    public IApmDns getDns() {
        return dns;
    }

    @JsonIgnoreProperties
    public boolean isEmpty() {
        // Only serverHost is checked; an empty app ID or uid does not make the config count as
        // empty.
        boolean isEmpty = TextUtils.isEmpty(serverHost);
        if (isEmpty) {
            MafLog.log("PlutoApmConfig is incorrect");
        }
        return isEmpty;
    }

    public long getBlockThreshold() {
        return blockThreshold;
    }

    public static class Builder {
        private boolean isMobileSync = false;
        private static String serverHost;
        private static String appID;
        private static String uid;
        private boolean debug = false;
        private IApmDns dns;
        //卡顿阈值，默认5秒
        private long blockThreshold = 5000;

        public Builder uid(String theUid) {
            uid = theUid;
            return this;
        }

        public Builder server(final String domain) {
            serverHost = domain;
            return this;
        }

        public Builder appid(String theAppid) {
            appID = theAppid;
            return this;
        }

        public Builder isMobileSync(boolean isSync) {
            isMobileSync = isSync;
            return this;
        }

        public Builder blockThreshold(long threshold) {
            blockThreshold = threshold;
            return this;
        }

        /**
         * Returns void, unlike the other setters, so it and dns() cannot be used inside a call
         * chain.
         */
        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        public void dns(IApmDns dns) {
            this.dns = dns;
        }

        public PlutoApmConfig build() {
            // 如果不想进行配置，serverHost默认将采用外服地址
            if (TextUtils.isEmpty(serverHost)) {
                // Fills in the built-in external collector host; BaseCollectDao appends its path
                // to this value.
                server("https://report-collector.example/v1");
            }

            // 默认生成唯一标示
            if (TextUtils.isEmpty(uid)) {
                // A random UUID string, so each build without a uid gets a different identifier.
                uid = String.valueOf(UUID.randomUUID());
            }

            if (TextUtils.isEmpty(appID)) {
                appID = "";
            }

            return new PlutoApmConfig(this);
        }
    }

}
