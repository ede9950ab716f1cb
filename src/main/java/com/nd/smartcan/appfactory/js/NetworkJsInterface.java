/*
 * Exposes the sdp.network JS module, whose synchronous getStatus reports the current connection as
 * WiFi, WWAN or Unknown. It reads the active network from the application context's
 * ConnectivityManager and maps the network's type name to one of those strings. It falls back to
 * Unknown whenever the context, the service or a connected network is missing.
 */
package com.nd.smartcan.appfactory.js;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONObject;

/**
 * 交互接口-network
 */
public class NetworkJsInterface implements IJsModule {

    /**
     * Entry name returned by getEntryName, under which JS reaches this module.
     */
    public static final String MODULE_NAME = "sdp.network";
    public static final String NETWORK_TYPE_UNKNOWN = "Unknown";
    public static final String NETWORK_TYPE_WIFI = "WiFi";
    public static final String NETWORK_TYPE_WWAN = "WWAN";
    private static final String TAG = "NetworkJsInterface";

    public NetworkJsInterface() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }

    /**
     * 获取网络状态
     */
    @JsMethod(sync = true)
    public String getStatus(INativeContext context, JSONObject params) {
        // Starts as Unknown and returns it early for a null or context-less caller, a missing
        // ConnectivityManager, or no connected active network; params are never read.
        String netType = NETWORK_TYPE_UNKNOWN;
        if (null == context || null == context.getContext() || null == context.getContext()
                .getApplicationContext()) {
            Logger.w(TAG, "null == context || null == context.getApplicationContext()");
            return netType;
        }
        Context appContext = context.getContext().getApplicationContext();

        ConnectivityManager manager = (ConnectivityManager) appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null == manager) {
            return netType;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (null == info || !info.isConnected()) {
            return netType;
        }
        String typeName = info.getTypeName();

        // Type names are compared case-insensitively: WIFI maps to WiFi, MOBILE maps to WWAN, and
        // any other type, such as ETHERNET, stays Unknown.
        if ("WIFI".equalsIgnoreCase(typeName)) {
            netType = NETWORK_TYPE_WIFI;
        } else if ("MOBILE".equalsIgnoreCase(typeName)) {
            netType = NETWORK_TYPE_WWAN;
        } else {
            netType = NETWORK_TYPE_UNKNOWN;
        }
        return netType;
    }

}
