/*
 * Reports a login to the app factory's data analytics by firing appfactory_data_analytics_event
 * with an onEventValue operation. The event id and the LoginInfo value depend on whether a
 * third-party platform name was given.
 */
package com.nd.sdp.uc.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;

/**
 * 数据采集，上报事件工具类
 */
public final class EventAnalyzeUtil {

    private static final String TAG = "EventAnalyzeUtil";

    public EventAnalyzeUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置数据分析的用户登录能力
     *
     * @param context 上下文对象
     */
    public static void sendLoginEvent(Context context, String thirdLoginPlatformType) {
        Log.d(TAG, "sendLoginEvent() called with: " + "context = [" + context + "]");
        // With no context nothing is sent; the warning carries a stack trace that shows the
        // caller.
        if (context == null) {
            Log.w(TAG, "sendLoginEvent() called with: " + "context = [" + context + "]", new Throwable());
            return;
        }
        MapScriptable table = new MapScriptable();
        table.put("operate_name", "onEventValue");

        HashMap<String, String> map = new HashMap<>();
        // Province and city are always sent empty.
        map.put("province", "");
        map.put("city", "");
        String eventId;
        // A non-empty platform name gives uc_third_party_login with that name as LoginInfo; null
        // or empty gives uc_login with accountLogin.
        if (!TextUtils.isEmpty(thirdLoginPlatformType)) {
            eventId = "uc_third_party_login";
            map.put("LoginInfo", thirdLoginPlatformType);
        } else {
            eventId = "uc_login";
            map.put("LoginInfo", ACCOUNT_LOGIN);
        }
        Log.d(TAG, "login thirdLoginPlatformType=[" + thirdLoginPlatformType + "]");
        table.put("operate_param", eventId);
        table.put("operate_param_map", map);
        AppFactory.instance().triggerEvent(context, "appfactory_data_analytics_event", table);
    }

    private static final String ACCOUNT_LOGIN = "accountLogin";
}
