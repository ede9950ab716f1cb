/*
 * Holds gateway settings that are built once through the nested Builder and read through IConfig;
 * the built Config has no setters, and afterInit does nothing. Builder setters return the builder
 * so calls chain, and build copies each field into a new Config.
 */
package com.nd.sdp.android.mixgateway;

import java.util.ArrayList;
import java.util.List;

public class Config implements IConfig {

    boolean mEnabled;
    String mHost;
    int mPeriod;
    int mMaxSize;
    boolean mStatistics;
    List<String> mFilterHosts;

    private Config() {
    }

    @Override
    public boolean isEnabled() {
        return mEnabled;
    }

    @Override
    public String getHost() {
        return mHost;
    }

    @Override
    public int getPeriod() {
        return mPeriod;
    }

    @Override
    public int getMaxSize() {
        return mMaxSize;
    }

    @Override
    public boolean isStatistics() {
        return mStatistics;
    }

    @Override
    public List<String> getFilterHosts() {
        return mFilterHosts;
    }

    @Override
    public void afterInit() {
    }

    /**
     * Values that are never set keep these defaults: disabled, the built-in host, period 150, max
     * size 8, statistics off and an empty filter-host list.
     */
    public static class Builder {
        boolean mEnabled = false;
        String mHost = "https://gateway-api.example";
        int mPeriod = 150;
        int mMaxSize = 8;
        boolean mStatistics;
        List<String> mFilterHosts = new ArrayList<>();

        public Builder() {
        }

        public Builder setEnabled(boolean enabled) {
            mEnabled = enabled;
            return this;
        }

        public Builder setHost(String host) {
            mHost = host;
            return this;
        }

        public Builder setPeriod(int period) {
            mPeriod = period;
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            mMaxSize = maxSize;
            return this;
        }

        public Builder setStatistics(boolean statistics) {
            mStatistics = statistics;
            return this;
        }

        public Builder setFilterHosts(List<String> filterHosts) {
            mFilterHosts = filterHosts;
            return this;
        }

        public Config build() {
            Config config = new Config();
            config.mEnabled = mEnabled;
            config.mHost = mHost;
            config.mPeriod = mPeriod;
            config.mMaxSize = mMaxSize;
            config.mStatistics = mStatistics;
            // The filter-host list is passed by reference, not copied, so each Config built from
            // this builder shares one list with the setFilterHosts caller or with the default
            // list, and later changes show in all of them.
            config.mFilterHosts = mFilterHosts;
            return config;
        }
    }
}
