/*
 * Exposes three script methods under the module name, each reading a JSON argument and handing it
 * to AppFactory, and reports results as ProtocolUtils success or error messages. goPage and
 * triggerEvent are synchronous and return the message string. goPageForResult is asynchronous and
 * answers through the native context's success or fail. A static helper splits a comma list of
 * menu locations into a set.
 */
package com.nd.smartcan.appfactory.js;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * The app factory's JS bridge ("AppFactory"): a page opens pages ({"page": url}) and triggers
 * events ({"event": name, "param": {...}}).
 */
public class AppFactoryJsInterfaceImp implements IJsModule {

    public static final String MODULE_NAME = "AppFactory";
    /** The request code of the pages a script opens for a result. */
    public static final int REQUEST_CODE = 0x0AF;

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }

    private static String getPage(JSONObject param) {
        if (param == null) {
            return null;
        }
        // A missing "page" key gives null through the fallback, and then "url" is tried, also
        // defaulting to null.
        String page = param.optString("page", null);
        return TextUtils.isEmpty(page) ? param.optString("url", null) : page;
    }

    @JsMethod(sync = true)
    public String goPage(INativeContext context, JSONObject param) {
        String page = getPage(param);
        if (TextUtils.isEmpty(page)) {
            return ProtocolUtils.getErrorMessage(false, "page is empty");
        }
        // The url is validated before navigation, so an invalid one returns an error message and
        // no page opens.
        if (!AppFactory.instance().isValidPageUrl(new PageUri(page))) {
            return ProtocolUtils.getErrorMessage(false, "invalid page " + page);
        }
        AppFactory.instance().goPage(context.getContext(), page);
        return ProtocolUtils.getSuccessMessage(true);
    }

    @JsMethod(sync = false)
    public void goPageForResult(INativeContext context, JSONObject param) {
        String page = getPage(param);
        if (TextUtils.isEmpty(page)) {
            context.fail(ProtocolUtils.getErrorMessage(false, "page is empty"));
            return;
        }
        Context ctx = context.getContext();
        // Only an Activity context can receive the result; any other context leaves the listener's
        // activity null.
        final Activity activity = ctx instanceof Activity ? (Activity) ctx : null;
        AppFactory.instance().goPageForResult(new PageUri(page), new ICallBackListener() {
            @Override
            public Activity getActivityContext() {
                return activity;
            }

            @Override
            public int getRequestCode() {
                return REQUEST_CODE;
            }
        });
        // Success is reported as soon as the page is requested, not when its result arrives.
        context.success(ProtocolUtils.getSuccessMessage(true));
    }

    @JsMethod(sync = true)
    public String triggerEvent(INativeContext context, JSONObject param) {
        // A null param gives the empty-event error here, before param is read again below.
        String event = param == null ? null : param.optString("event", null);
        if (TextUtils.isEmpty(event)) {
            return ProtocolUtils.getErrorMessage(false, "event is empty");
        }
        MapScriptable<String, Object> data = new MapScriptable<String, Object>();
        // Each top-level entry of "param" is copied as it is, so nested objects stay JSON; a
        // missing or non-object "param" sends an empty map.
        JSONObject json = param.optJSONObject("param");
        if (json != null) {
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                data.put(key, json.opt(key));
            }
        }
        AppFactory.instance().triggerEvent(context.getContext(), event, data);
        return ProtocolUtils.getSuccessMessage(true);
    }

    /** The places a menu item goes ("in", "out"), from "in,out"; none when empty. */
    public static Set<String> analyzeLocationArr(String location) {
        Set<String> set = new HashSet<String>();
        if (!TextUtils.isEmpty(location)) {
            // Items are trimmed and blanks dropped, so " in, ,out " gives {"in", "out"}, and
            // duplicates collapse into one.
            for (String item : location.split(",")) {
                if (item.trim().length() > 0) {
                    set.add(item.trim());
                }
            }
        }
        return set;
    }
}
