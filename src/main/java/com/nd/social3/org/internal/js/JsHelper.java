/*
 * Connects the org module to the app's JavaScript layer. It registers a public and a private
 * bridge object through an app-factory event, turns JSON id arrays into Long lists, and serializes
 * results to JSON strings. It also builds the error JSON that the bridge methods and
 * JsParamValidChecker pass to the native context when a call fails.
 */
package com.nd.social3.org.internal.js;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.internal.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * js桥接辅助类
 */
public class JsHelper {

    /**
     * Both registrations fire this same event. Only the key_js_object and key_js_name values tell
     * them apart.
     */
    private final static String EVENT_REGISTER_APP_FACTORY_JS_BRIDGE = "event_register_appfactory_jsbridge";

    public JsHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Registers OrgJsManager under "sdp.org" first, then the private object. Each registration
     * builds a fresh MapScriptable with its own manager instance.
     */
    public static void registerJsBridge(Context context) {
        MapScriptable param = new MapScriptable();
        param.put("key_js_object", new OrgJsManager());
        param.put("key_js_name", "sdp.org");
        AppFactory.instance().getIApfEvent().triggerEvent(context,
                EVENT_REGISTER_APP_FACTORY_JS_BRIDGE,
                param);
        registerJsBridgePrivate(context); // 注册私有js （不对外）
    }

    /** 注册私有js （不对外） */
    private static void registerJsBridgePrivate(Context context) {
        MapScriptable param = new MapScriptable();
        param.put("key_js_object", new OrgJsManagerPrivate());
        param.put("key_js_name", "sdp.org.private");
        AppFactory.instance().getIApfEvent().triggerEvent(context,
                EVENT_REGISTER_APP_FACTORY_JS_BRIDGE,
                param);
    }

    /**
     * 解析json数组中的ID列表
     */
    public static List<Long> parseUids(JSONObject param, String key) {
        List<Long> uids = new ArrayList<>();
        try {
            // getJSONArray throws JSONException when the key is missing or not an array. The catch
            // then returns the empty list.
            JSONArray jsonArray = param.getJSONArray(key);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optLong yields 0 for elements it cannot read as a number. For example,
                    // [1,"x",3] becomes [1,0,3].
                    long uid = jsonArray.optLong(i);
                    uids.add(uid);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return uids;
    }

    // to success string
    public static String obj2json(Object obj) {
        // A null object, or a serialization IOException, gives "{}". The overload is chosen by
        // static type, so a Collection typed as Object comes here and not to the "[]" version.
        String result = "{}";
        if (null != obj) {
            try {
                result = Util.obj2json(obj);
            } catch (IOException e) {
            }
        }
        return result;
    }

    public static String obj2json(Collection collection) {
        // A null collection, or a failed serialization, gives "[]".
        String result = "[]";
        if (collection != null) {
            try {
                result = Util.obj2json(collection);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String getErrorMessage(OrgException e) {
        String msg = e != null ? e.getMessage() : "org exception";
        return getErrorMessage(ErrorCode.ORG_EXCEPTION, msg);
    }

    public static String getErrorMessage(DaoException e) {
        String msg = (e == null) ? "error" : e.getMessage();

        // Falls back to UNKNOW_ERROR when there is no exception or it carries no extra error info.
        String code = ErrorCode.UNKNOW_ERROR;
        if (e != null && e.getExtraErrorInfo() != null) {
            code = e.getExtraErrorInfo().getCode();
        }
        return getErrorMessage(code, msg);
    }

    public static String getErrorMessage(String code, String msg) {
        // The values are concatenated without escaping and "time" is always empty. For example,
        // ("INVALID_ARGUMENT", "ids not exist.") gives {"module":"sdp.org","message":"ids not
        // exist.","time":"","code":"INVALID_ARGUMENT"}.
        return "{\"module\":\"sdp.org\",\"message\":\"" + msg + "\",\"time\":\"\",\"code\":\"" + code + "\"}";
    }

    static final class ErrorCode {
        ErrorCode() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        static final java.lang.String ORG_EXCEPTION = "ORG_EXCEPTION";
        static final java.lang.String INVALID_ARGUMENT = "INVALID_ARGUMENT";
        static final java.lang.String UNKNOW_ERROR = "UNKNOW_ERROR";
    }
}
