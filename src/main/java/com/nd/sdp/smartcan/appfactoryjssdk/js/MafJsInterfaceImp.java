/*
 * Bridges JavaScript calls to three native services under the module name Maf-Utils: saving and
 * reading string values in shared preferences, and resolving a host name to IP addresses. The two
 * storage methods are synchronous and return a protocol message string built by ProtocolUtils. The
 * lookup method is asynchronous and answers through the success or fail callback of the
 * INativeContext it receives. All stored values share the single SharedPreferencesUtil created in
 * the constructor from the application context, so a value written by setLocalValue can be read
 * back by getLocalValue with the same component and key.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import android.text.TextUtils;

import com.nd.android.smartcan.network.dns.DnsOptimizer;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.net.InetAddress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MafJsInterfaceImp implements IJsModule {

    public static final String MODULE_NAME = "Maf-Utils";
    public static final String TAG = "MafJsInterfaceImp";
    /**
     * Created once per module instance from the application context; setLocalValue writes through
     * it and getLocalValue reads through it.
     */
    private SharedPreferencesUtil mSharedPreferencesUtils;

    public MafJsInterfaceImp() {
        mSharedPreferencesUtils = new SharedPreferencesUtil(AppFactory.instance().getApplicationContext());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsMethod(sync = true)
    public String setLocalValue(INativeContext iNavtiveContext, JSONObject object) {

        String responseString;
        if (object == null) {
            Logger.w(TAG, "param is null");
            return (responseString = ProtocolUtils.getErrorMessage(false, "param is null"));
        }

        // optString yields an empty string for a missing field, so an absent value is stored as
        // empty text, while an empty component or key is rejected before any write. For component
        // "app" and key "token" the stored key becomes "app.token".
        String com = object.optString("component");
        String key = object.optString("key");
        String value = object.optString("value");
        if (TextUtils.isEmpty(com)) {
            return (responseString = ProtocolUtils.getErrorMessage(false, "com param  is null"));
        }

        if (TextUtils.isEmpty(key)) {
            return (responseString = ProtocolUtils.getErrorMessage(false, "key param  is null"));
        }
        // 以 "component.key" 作为存储的键
        boolean ret = mSharedPreferencesUtils.putString(com + "." + key, value);
        // putString reports whether the write succeeded; a false result becomes an error message
        // with no specific reason.
        if (ret) {
            responseString = ProtocolUtils.getSuccessMessage(true);
        } else {
            responseString = ProtocolUtils.getErrorMessage(false, "unknow resson");
        }

        return responseString;
    }

    @JsMethod(sync = true)
    public String getLocalValue(INativeContext iNativeContext, JSONObject object) {

        String responseString;
        if (object == null) {
            Logger.w(TAG, "param is null");
            return (responseString = ProtocolUtils.getErrorMessage(false, "param is null"));
        }

        String com = object.optString("component");
        String key = object.optString("key");
        if (TextUtils.isEmpty(com)) {
            return (responseString = ProtocolUtils.getErrorMessage(false, "com param  is null"));
        }

        if (TextUtils.isEmpty(key)) {
            return (responseString = ProtocolUtils.getErrorMessage(false, "key param  is null"));
        }

        // 以 "component.key" 作为存储的键
        String value = mSharedPreferencesUtils.getString(com + "." + key, "");

        // A key that was never written reads back as an empty string, so the caller cannot tell it
        // apart from a stored empty value.
        responseString = ProtocolUtils.getSuccessMessage(true, "value", value);

        return responseString;
    }

    /**
     * 通过域名获取IP信息
     *
     * @param iNativeContext 对象
     * @param paramsObj      参数
     */
    @JsMethod(sync = false)
    public void getIpByHost(INativeContext iNativeContext, JSONObject paramsObj) {

        String responseString;
        if (paramsObj == null) {
            String str = "param is null";
            Logger.w(TAG, str);
            iNativeContext.fail(ProtocolUtils.getErrorMessage(false, str));
            return;
        }

        String host = paramsObj.optString("host");
        if (TextUtils.isEmpty(host)) {
            responseString = ProtocolUtils.getErrorMessage(false, "host param  is null");
            iNativeContext.fail(responseString);
            return;
        }
        // Resolution goes through DnsOptimizer rather than calling InetAddress directly; each
        // returned address is turned into its textual IP form in the order received.
        InetAddress[] inetAddresses = DnsOptimizer.getBetterHostByName(host);
        int index = 0;
        JSONArray ips = new JSONArray();
        try {
            for (InetAddress address : inetAddresses) {
                // put with an explicit index can throw JSONException, which is caught below and
                // reported through fail instead of success.
                ips.put(index++, address.getHostAddress());
            }

            responseString = ProtocolUtils.getSuccessMessage("result", ips);
            iNativeContext.success(responseString);
        } catch (JSONException e) {
            Logger.w(TAG, e.getMessage());
            iNativeContext.fail(ProtocolUtils.getErrorMessage(false, "JSONException" + e.getMessage()));
        }
    }

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }
}
