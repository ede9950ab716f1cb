/*
 * Loads optional key/value settings from the classpath resource global_config.properties into one
 * static Properties object and looks them up by key.
 */
package com.nd.smartcan.frame.util;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.util.Properties;

/**
 * 全局配置选项, 非maf等全局配置
 *
 */
public final class GlobalOptions {

    private static Properties pro = new Properties();
    private GlobalOptions(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void loadGlobalConfig() {
        try {
            // If the resource is absent, load throws; the error is only logged and the properties
            // stay unchanged.
            pro.load(GlobalHttpConfig.class.getResourceAsStream("/global_config.properties"));
        } catch (Exception e) {
            Logger.i(GlobalHttpConfig.class, "global_config.properties not found , ignore");
        }
    }

    public static String getConfig(String key) {
        // Returns null for unknown keys, and for every key if loading never succeeded.
        return pro.getProperty(key);
    }
}
