/*
 * Forwards configuration maps into the config manager held by AppFactory, but only for a caller
 * that passes LightUpdateHelper.class as its class argument. A null or any other class is logged
 * as a warning and the call returns. Every method fetches the manager from AppFactory.instance()
 * at call time and calls into it only after casting it to the concrete ConfigManager. The class
 * keeps no state of its own beyond the log tag.
 */
package com.nd.smartcan.appfactory.Config;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBean;
import com.nd.smartcan.appfactory.script.hotfix.Utils.LightUpdateHelper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

/**
 * Description:用于操作AppFactory中 不对外开放的方法
 */
public final class ConfigHelper {
    private final static String TAG = ConfigHelper.class.getSimpleName();

    public ConfigHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 向AppFactory中添加调试App需要的Service配置
     * 对于已经存在的Service做覆盖处理
     *
     * @param classObject         要操作AppFactory的类
     * @param localServiceJsonMap 需要放入AppFactory中的Map
     */
    public static void addServiceMap(Class classObject, Map<String, Map<String, Object>> localServiceJsonMap) {
        // Class.equals is an identity check, so a subclass of LightUpdateHelper is rejected just
        // like any unrelated class.
        if (classObject == null || !classObject.equals(LightUpdateHelper.class)) {
            Logger.w(TAG, "addServiceMap fail, class = " + classObject);
            return;
        }
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        // If the manager is null or is some other IConfigManager implementation, the method
        // returns without a log entry, unlike the rejected-caller case above.
        if (configManager != null && configManager instanceof ConfigManager) {
            ConfigManager manager = (ConfigManager) configManager;
            manager.addServiceMap(localServiceJsonMap);
        }
    }

    /**
     * 设置Service配置和声明文件配置
     *
     * @param classObject         要操作AppFactory的类
     * @param localServiceJsonMap 需要放入AppFactory中的Map
     * @param localHostMap        声明文件所用Map
     * @param opType              操作类型
     */
    public static void setMapData(Class classObject, Map<String, Map<String, Object>> localServiceJsonMap, Map<String, AnnounceJsonBean> localHostMap, int opType) {
        if (classObject == null || !classObject.equals(LightUpdateHelper.class)) {
            Logger.w(TAG, "setMapData fail, class = " + classObject);
            return;
        }
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager != null && configManager instanceof ConfigManager) {
            ConfigManager manager = (ConfigManager) configManager;
            // The service map, the host map and opType are passed on unchanged. What each opType
            // value does is decided inside ConfigManager.setMapData.
            manager.setMapData(localServiceJsonMap, localHostMap, opType);
        }
    }

    /**
     * 加载声明文件
     *
     * @param localHostMap 声明文件所用Map
     */
    public static void initAnnounceDb(Class classObject, Map<String, AnnounceJsonBean> localHostMap) {
        if (classObject == null || !classObject.equals(LightUpdateHelper.class)) {
            Logger.w(TAG, "initAnnounceDb fail, class = " + classObject);
            return;
        }
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager != null && configManager instanceof ConfigManager) {
            ConfigManager manager = (ConfigManager) configManager;
            // Only the hand-off to initAnnounceDbAsync happens here. Nothing is returned, so the
            // caller gets no result or error from loading the host map.
            manager.initAnnounceDbAsync(localHostMap);
        }
    }

    /**
     * 添加数据源协议
     *
     * @param classObject       要操作AppFactory的类
     * @param localDataSourceJsonMap 需要放入AppFactory中的Map
     */
    public static void addDataSourceConfig(Class classObject, Map<String, Map<String, Object>> localDataSourceJsonMap) {
        if (classObject == null || !classObject.equals(LightUpdateHelper.class)) {
            Logger.w(TAG, "addDataSourceConfig fail, class = " + classObject);
            return;
        }
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager != null && configManager instanceof ConfigManager) {
            ConfigManager manager = (ConfigManager) configManager;
            manager.addDataSourceMap(localDataSourceJsonMap);
        }
    }

    /**
     * 添加多页签配置文件
     *
     * @param classObject       要操作AppFactory的类
     * @param pageTabs 需要放入AppFactory中的Map
     */
    public static void addPageAttributesConfig(Class classObject, Map<String, Object> pageTabs) {
        if (classObject == null || !classObject.equals(LightUpdateHelper.class)) {
            Logger.w(TAG, "addPageAttributesConfig fail, class = " + classObject);
            return;
        }
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager != null && configManager instanceof ConfigManager) {
            ConfigManager manager = (ConfigManager) configManager;
            // Unlike the other methods, this one passes a flat Map<String, Object> of page tab
            // attributes rather than a map of per-key maps.
            manager.addPageAttributesMap(pageTabs);
        }
    }
}
