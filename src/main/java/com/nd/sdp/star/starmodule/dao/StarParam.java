/*
 * A HashMap of request parameters built from alternating key and value arguments. Static helpers
 * read and write the arguments held by GlobalHttpConfig, which bindUri falls back to when a
 * placeholder key is missing from the map. Further helpers report the current user ID and a local
 * IPv4 address.
 */
package com.nd.sdp.star.starmodule.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;

/**
 * 参数集合
 */
public class StarParam extends HashMap<String, Object> {

    /**
     * 保存全局参数
     * @param key key
     * @param value value
     */
    public static void putGlobal(String key, Object value) {
        // A bound value is seen by every later bindUri call whose own map lacks the key.
        GlobalHttpConfig.bindArgument(key, value);
    }

    /**
     * 读全局参数
     * @param key key
     * @return value
     */
    public static Object getGlobal(String key) {
        return GlobalHttpConfig.getArgument(key);
    }

    /**
     * 删除全局参数
     * @param key key
     */
    public static void removeGlobal(String key) {
        GlobalHttpConfig.unBindArgument(key);
    }

    /**
     * 构造函数
     * @param params 使用键-值方式填入参数，例如：new StarParam("key1", "value1", "key2", "value2")
     */
    public StarParam(Object... params) {
        // Pairs are read as indices (0,1), (2,3) and so on. With five arguments the fifth has no
        // partner and is skipped, and with fewer than two nothing is added. A repeated key keeps
        // its last value, and a null key is stored as "null".
        if (params != null && params.length >= 2) {
            for (int i = 1; i < params.length; i += 2) {
                put(String.valueOf(params[i - 1]), params[i]);
            }
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取用户ID
     * @return userId
     */
    public static long getUserId() {
        return UCManager.getInstance().getCurrentUserId();
    }

    /**
     * 获取ip
     *
     * @return ip
     */
    public static String getIp() {
        try {
            Enumeration<?> networkInfo = NetworkInterface.getNetworkInterfaces();
            while (networkInfo.hasMoreElements()) {
                NetworkInterface item = (NetworkInterface) networkInfo.nextElement();
                Enumeration<?> inetAddressInfo = item.getInetAddresses();
                while (inetAddressInfo.hasMoreElements()) {
                    InetAddress address = (InetAddress) inetAddressInfo.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Ignore
        }
        return "127.0.0.1";
    }
}
