/*
 * Keeps a process-wide set of named HTTP arguments. Each binding is mirrored into
 * DataSourceGlobalArgument and ClientResource so both layers see it, and into a local map that
 * getArgument and getKeys read. loadGlobalConfig seeds the set from a classpath properties file
 * through bindArgument.
 */
package com.nd.smartcan.frame.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.datalayer.DataSourceGlobalArgument;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 *  全局Http配置管理器
 */
public final class GlobalHttpConfig {
    private static Map<String, Object> mParamMap = new HashMap<String, Object>();
    private GlobalHttpConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void bindArgument(String name, Object argument) {
        DataSourceGlobalArgument.bindArgument(name, argument);
        ClientResource.bindGlobalArgument(name, argument);
        // Rebinding an existing name replaces its value in the local map.
        mParamMap.put(name, argument);
    }

    public static void unBindArgument(String name) {
        DataSourceGlobalArgument.unBindArgument(name);
        ClientResource.delbindGlobalArgument(name);
        mParamMap.remove(name);
    }

    public static Object getArgument(String name) {
        return mParamMap.get(name);
    }

    /** The names of the bound arguments. */
    public static List<String> getKeys() {
        return new ArrayList<String>(mParamMap.keySet());
    }

    /**
     * Any failure, including a missing resource (getResourceAsStream then yields null), is caught
     * and logged with the same not-found message. Names bound before the failure stay bound, and
     * properties are visited in no defined order.
     */
    public static void loadGlobalConfig() {
        try {
            Properties pro = new Properties();
            pro.load(GlobalHttpConfig.class.getResourceAsStream("/http_global_param.properties"));
            Enumeration<?> enu = pro.propertyNames();
            while (enu.hasMoreElements()) {
                String item = (String) enu.nextElement();
                Logger.i(GlobalHttpConfig.class, "load http global param ,name=" + item + " value=" + pro.getProperty(item));
                bindArgument(item, pro.getProperty(item));
            }
        }
        catch (Exception ex) {
            Logger.i(GlobalHttpConfig.class, "http_global_param.properties not found , ignore");
        }
    }
}
