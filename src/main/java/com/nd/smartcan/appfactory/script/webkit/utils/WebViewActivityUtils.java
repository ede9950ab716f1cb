/*
 * Helpers for web-view activities. getWebConfigManager builds an IWebConfigManager whose getters
 * return the URI-encoded package name, app name and language, plus a network type mapped from a
 * name. getFlagByParam turns the "_android_task_flag" intent extra into Intent launch flags.
 * allowMultiWeb reads the multi-web switch from the main component's properties. Every call goes
 * back to AppFactory for the application context, and nothing is kept between calls.
 */
package com.nd.smartcan.appfactory.script.webkit.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.system.SystemInfoUtil;
import com.nd.smartcan.webview.outerInterface.IWebConfigManager;

/**
 * 跟WebviewActivity 相关的工具类
 */
public class WebViewActivityUtils {

    private static final String TAG = WebViewActivityUtils.class.getSimpleName();

    public WebViewActivityUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取IWebconfig配置管理器的实现
     */
    public static IWebConfigManager getWebConfigManager(){
        // A new instance is returned on each call and it has no fields, so each getter reflects
        // the application state at the moment it runs.
        return new IWebConfigManager() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getPackageName() {
                return Uri.encode(AppFactory.instance().getApplicationContext().getPackageName());
            }

            @Override
            public String getAppName() {
                // Uri.encode percent-escapes characters outside the unreserved set, so an app name
                // such as "My App" comes back as "My%20App" and can be placed in a query string.
                return Uri.encode(SystemInfoUtil.getAppName(AppFactory.instance().getApplicationContext()));
            }

            @Override
            public String getLanguage() {
                return Uri.encode(ProtocolUtils.getLocalConfig());
            }

            @Override
            public NET_TYPE getNetState() {
                String network = SystemInfoUtil.getNetworkTypeName(AppFactory.instance().getApplicationContext());

                // Names are compared ignoring case, so "WiFi" and "WIFI" both map to WIFI.
                if ("2g".equalsIgnoreCase(network)) {
                    return NET_TYPE.MOBILE2G;
                } else if ("3g".equalsIgnoreCase(network)) {
                    return NET_TYPE.MOBILE3G;
                } else if ("4g".equalsIgnoreCase(network)) {
                    return NET_TYPE.MOBILE4G;
                } else if ("5g".equalsIgnoreCase(network)) {
                    return NET_TYPE.MOBILE5G;
                } else if ("wifi".equalsIgnoreCase(network)) {
                    return NET_TYPE.WIFI;
                } else if ("disconnect".equalsIgnoreCase(network)) {
                    return NET_TYPE.NONE;
                }
                // Any other name, including a null name from the lookup, ends here, so callers of
                // getNetState must handle a null type.
                return null;
            }
        };
    }

    /**
     * 获取当前的启动模式
     * @param intent
     * @return
     */
    public static int getFlagByParam(Intent intent) {
        int flag = 0;
        String IntentFlagStr = intent.getStringExtra("_android_task_flag");
        // A missing extra, or one that is only whitespace, gives 0 without any parsing.
        if (IntentFlagStr == null || TextUtils.isEmpty(IntentFlagStr.trim())) {
            Log.w(TAG, "addFlagByParam: 当前未传入flag task参数");
            return flag;
        }

        try {
            // A purely numeric extra such as "32" becomes the raw flag value. The text is not
            // trimmed first, so " 32" throws and leaves flag at 0. Non-numeric text also leaves 0
            // and goes on to name matching.
            flag = Integer.valueOf(IntentFlagStr);
        } catch (NumberFormatException ex) {
            Log.i(TAG, "addFlagByParam: 当前的task flag参数不是一个int类型");
        }
        // The bar is escaped because split takes a regex. For example, "FLAG_ACTIVITY_NEW_TASK |
        // FLAG_ACTIVITY_CLEAR_TOP" yields two items; each is trimmed and OR-ed into one value.
        String[] flags = IntentFlagStr.split("\\|");
        if (flags == null || flags.length == 0) {
            Log.w(TAG, "addFlagByParam: 当前未传入flag task参数");
            return flag;
        }

        // Names that match nothing are ignored. Repeated names do no harm, because OR-ing the same
        // bit twice changes nothing. A numeric value parsed above is kept as the base of the OR.
        for (String item : flags) {
            item = item.trim();
            if (item.equals("FLAG_ACTIVITY_MULTIPLE_TASK")) {
                flag = flag | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
            } else if (item.equals("FLAG_ACTIVITY_CLEAR_TASK")) {
                flag = flag | Intent.FLAG_ACTIVITY_CLEAR_TASK;
            } else if (item.equals("FLAG_ACTIVITY_CLEAR_TOP")) {
                flag = flag | Intent.FLAG_ACTIVITY_CLEAR_TOP;
            } else if (item.equals("FLAG_ACTIVITY_NEW_TASK")) {
                flag = flag | Intent.FLAG_ACTIVITY_NEW_TASK;
            } else if (item.equals("FLAG_ACTIVITY_SINGLE_TOP")) {
                flag = flag | Intent.FLAG_ACTIVITY_SINGLE_TOP;
            } else if (item.equals("FLAG_ACTIVITY_BROUGHT_TO_FRONT")) {
                flag = flag | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;
            } else if (item.equals("FLAG_ACTIVITY_NO_HISTORY")) {
                flag = flag | Intent.FLAG_ACTIVITY_NO_HISTORY;
            }
        }
        return flag;
    }

    /**
     * 获取是否允许打开多个WEB 页面的配置
     * @return
     */
    public static boolean allowMultiWeb() {
        // Reads KEY_ALLOW_MULTI_WEB; false when the main component is absent.
        boolean isShow = false;
        ComponentBase mainComponent = AppFactory.instance().getComponent(Constant.KEY_MAIN_COMPONENT);
        if (mainComponent != null) {
            // When the component exists but lacks the property, the default of false is used.
            isShow = mainComponent.getPropertyBool(Constant.KEY_ALLOW_MULTI_WEB, false);
        }
        return isShow;
    }
}
