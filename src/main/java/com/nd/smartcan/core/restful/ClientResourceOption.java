/*
 * Offers one static switch that installs or removes the DNS optimizer singleton as the network
 * layer's URL converter and logs the change; the class itself cannot be instantiated.
 */
package com.nd.smartcan.core.restful;

import com.nd.android.smartcan.network.NetworkOptions;
import com.nd.android.smartcan.network.dns.DnsOptimizer;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * <strong>RestClient客户端功能扩展类</strong>
 *
 */
public final class ClientResourceOption {

    private static final String TAG = "ClientResourceOption";

    /**
     * 是否开启请求URL转换器
     *
     * @param isEnable
     *            true：启用 ；false：禁用
     */
    public static void enableNetworkConverter(boolean isEnable) {
        // 设置自定义 Url 转换器
        NetworkOptions.setUrlConverter(isEnable ? DnsOptimizer.getInstance() : null);
        // Passing false sets the converter to null, which clears any converter an earlier true
        // call installed.
        Logger.i(TAG, "enableNetworkConverter " + isEnable);
    }

    private ClientResourceOption() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
