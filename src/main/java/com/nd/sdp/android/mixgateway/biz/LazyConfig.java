/*
 * Supplies the gateway's settings by reading component properties from the app factory's config
 * manager, falling back to a built-in Config for any of them that is not set. The host comes from
 * the service bean, while the other settings come from the component config bean. Both beans and
 * the default Config are fetched on first use and then kept for the life of the instance.
 * afterInit starts the gateway and, when statistics are on, registers the statistics listener.
 */
package com.nd.sdp.android.mixgateway.biz;

import android.util.Log;

import com.nd.sdp.android.mixgateway.Config;
import com.nd.sdp.android.mixgateway.IConfig;
import com.nd.sdp.android.mixgateway.MixGateway;
import com.nd.sdp.android.mixgateway.biz.statistics.MixStatistics;
import com.nd.sdp.android.mixgateway.statistics.StatisticsEventCenter;
import com.nd.sdp.android.mixgateway.utils.DebugUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

import java.util.ArrayList;
import java.util.List;

public class LazyConfig implements IConfig {
    /**
     * Id under which both the component config bean and the service bean are looked up.
     */
    private static final String COMP_ID = "com.nd.sdp.component.mix-gateway-biz";
    private static final String P_HOST = "host";
    private static final String P_ENABLED = "enabled";
    private static final String P_PERIOD = "period";
    private static final String P_MAX_SIZE = "maxSize";
    private static final String P_STATISTICS = "statistics";
    private static final String P_FILTER_HOST = "filter_host";
    private static final String P_FILTER_HOST_KEY = "host";

    /**
     * Built on the first getDefaultConfig call from an empty Builder; its values are the fallbacks
     * for the host, enabled, period, max size and statistics getters.
     */
    private Config mDefaultConfig;
    private IConfigBean mCacheConfigBean;
    private IConfigBean mCacheServiceBean;

    public LazyConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    Config getDefaultConfig() {
        if (mDefaultConfig == null) {
            mDefaultConfig = new Config.Builder().build();
        }
        return mDefaultConfig;
    }

    public IConfigBean getCacheConfigBean() {
        if (mCacheConfigBean == null) {
            mCacheConfigBean = AppFactory.instance().getConfigManager().getComponentConfigBean(COMP_ID);
        }
        return mCacheConfigBean;
    }

    public IConfigBean getCacheServiceBean() {
        if (mCacheServiceBean == null) {
            mCacheServiceBean = AppFactory.instance().getConfigManager().getServiceBean(COMP_ID);
        }
        return mCacheServiceBean;
    }

    @Override
    public String getHost() {
        // Unlike the other settings, the host is read from the service bean, not from the
        // component config bean.
        return getCacheServiceBean().getProperty(P_HOST, getDefaultConfig().getHost());
    }

    @Override
    public boolean isEnabled() {
        return getCacheConfigBean().getPropertyBool(P_ENABLED, getDefaultConfig().isEnabled());
    }

    @Override
    public int getPeriod() {
        return getCacheConfigBean().getPropertyInt(P_PERIOD, getDefaultConfig().getPeriod());
    }

    @Override
    public int getMaxSize() {
        return getCacheConfigBean().getPropertyInt(P_MAX_SIZE, getDefaultConfig().getMaxSize());
    }

    @Override
    public boolean isStatistics() {
        return getCacheConfigBean().getPropertyBool(P_STATISTICS, getDefaultConfig().isStatistics());
    }

    @Override
    public List<String> getFilterHosts() {
        // Returns null, not an empty list, when the filter_host group has no items. Entries that
        // are null, empty or the text "null" in any case are dropped, so a group of 3 with one
        // "NULL" item yields a 2-element list.
        List<String> hosts = null;
        int count = getCacheConfigBean().getGroupItemCount(P_FILTER_HOST);
        if (count > 0 && count > 0) {
            hosts = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                String tempHost = getCacheConfigBean().getProperty(P_FILTER_HOST, i, P_FILTER_HOST_KEY);
                if (tempHost != null && tempHost.length() > 0 && !tempHost.equalsIgnoreCase("null")) {
                    hosts.add(tempHost);
                }
            }
        }

        return hosts;
    }

    @Override
    public void afterInit() {
        MixGateway.instance().addIgnoreHost("api.weixin.qq.com");
        MixGateway.instance().start();
        // Falls back to false here, not to the default Config's value that isStatistics() uses;
        // the listener is registered when either this flag or the debug switch is true.
        boolean isStatistics = getCacheConfigBean().getPropertyBool(P_STATISTICS, false);
        Log.i("MixGateway", "statistics = " + isStatistics);
        if (isStatistics || DebugUtils.isStatistics()) {
            StatisticsEventCenter.instance().registerEvent(MixStatistics.instance());
        }
    }
}
