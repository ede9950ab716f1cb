package com.nd.smartcan.appfactory.script.config;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.ConfigHelper;
import com.nd.smartcan.appfactory.script.hotfix.Utils.LightUpdateHelper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The configuration of a light component: its service.json in the component's data folder goes
 * into the app's configuration when a page of the component is ready.
 */
public class LightConfigManager {

    private static final String TAG = "LightConfigManager";
    private static final String SERVICE_FILE = "service.json";

    private final String mComponentId;
    private final int mType;
    private final String mUrl;

    public LightConfigManager(Context context, String componentId, int type, String url) {
        mComponentId = componentId;
        mType = type;
        mUrl = url;
    }

    /** Reads the component's service.json, when it has one, into the app's configuration. */
    @SuppressWarnings("unchecked")
    public void refresh() {
        String dir = AppFactory.instance().getIApfApplication().getDataDir(mComponentId);
        File file = dir == null ? null : new File(dir, SERVICE_FILE);
        if (file == null || !file.isFile()) {
            Logger.d(TAG, mComponentId + " (" + mType + ", " + mUrl + ") has no " + SERVICE_FILE);
            return;
        }
        try {
            Map<String, Object> service = new ObjectMapper().readValue(file, Map.class);
            Map<String, Map<String, Object>> services = new HashMap<String, Map<String, Object>>();
            services.put(mComponentId, service);
            ConfigHelper.addServiceMap(LightUpdateHelper.class, services);
        } catch (Exception e) {
            Logger.w(TAG, "cannot read " + file + ": " + e.getMessage());
        }
    }
}
