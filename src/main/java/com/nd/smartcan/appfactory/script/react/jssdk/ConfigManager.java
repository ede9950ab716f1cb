/*
 * Exposes a JS module named "ndConfigManager". Its updateConfig first refreshes the calling
 * component's light configuration. It then reads the service, component, page and widget
 * configurations from the app's config manager and returns them to JS as one JSON object. The only
 * reported failure is a missing config manager. A missing bean or bad JSON only leaves its part
 * empty or absent, and the call still succeeds.
 */
package com.nd.smartcan.appfactory.script.react.jssdk;

import com.nd.android.react.wrapper.NativeContext;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.script.config.LightConfigManager;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * react jssdk 配置类
 *
 */
public class ConfigManager implements IJsModule {
    public ConfigManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getEntryName() {
        return "ndConfigManager";
    }

    /**
     * 根据传入的pageId、widget更新相关联的配置数据
     * @param context 上下文
     * @param param page关联的widget数据
     *
     * {"pageId":"", "widgetIds":[]}
     */
    @JsMethod(sync = false)
    public void updateConfig(NativeContext context, JSONObject param) {
        // Read from the same "component_id" key that ReactContainerFragment.getContextObjects puts
        // into its context objects.
        String componentId = (String)context.getValue("component_id");
        // The refresh is called before any configuration is read below.
        LightConfigManager lightConfigManager = new LightConfigManager(context.getContext(), componentId, 1, null);
        //刷新配置
        lightConfigManager.refresh();
        //获取配置
        IConfigManager iConfigManager = AppFactory.instance().getConfigManager();
        if (iConfigManager == null) {
            Logger.e(ConfigManager.class, "iConfigManager is null");
            context.fail(ProtocolUtils.getErrorMessage(false, "Config System error: ConfigManager is null"));
            return;
        }
        //service
        JSONObject service = null;
        // service stays null when there is no bean or its text is not valid JSON.
        IConfigBean serviceBean = iConfigManager.getServiceBean(componentId);
        if (serviceBean != null) {
            try {
                service = new JSONObject(serviceBean.toJsString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        //component
        JSONObject component = null;
        IConfigBean componentBean = iConfigManager.getComponentConfigBean(componentId);
        // Unlike service, invalid component JSON gives an empty object, while a missing bean still
        // gives null.
        if (componentBean != null) {
            try {
                component = new JSONObject(componentBean.toJsString());
            } catch (JSONException e) {
                component = new JSONObject();
                e.printStackTrace();
            }
        }
        //page
        JSONObject page = null;
        try {
            // A missing "pageId" throws into the catch, leaving page null. The widgets are still
            // collected.
            String pageId = param.getString("pageId");
            IConfigBean pageBean = iConfigManager.getPageConfigBean(pageId);
            if (pageBean != null) {
                page = new JSONObject(pageBean.toJsString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //widget
        JSONObject widgetsConfig = new JSONObject();
        try {
            // Without "widgetIds" the result holds an empty object. A bad entry ends the loop but
            // keeps the widgets already added. Ids without a bean are skipped, and a repeated id
            // overwrites its earlier entry.
            JSONArray widgetArr = param.getJSONArray("widgetIds");
            for (int i = 0; i < widgetArr.length(); i++) {
                String widgetId = widgetArr.getString(i);
                IConfigBean widgetBean = iConfigManager.getWidgetBean(widgetId);
                if (widgetBean != null) {
                    JSONObject jsonObject = new JSONObject(widgetBean.toJsString());
                    widgetsConfig.put(widgetId, jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // org.json's put with a null value removes the key, so any null config is simply absent
        // from the result.
        JSONObject result = new JSONObject();
        try {
            result.put("serviceConfig", service);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            result.put("componentConfig", component);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            result.put("pageConfig", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            result.put("widgetsConfig", widgetsConfig);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Success is reported even when every part came back empty.
        context.success(result);
    }
}
