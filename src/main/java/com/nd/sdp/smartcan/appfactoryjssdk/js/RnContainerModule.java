/*
 * Turns a JS call into an app-wide event. hideTabbar reads the "hidden" flag from the parameters,
 * wraps it in a MapScriptable under the same key, and fires EVENT_HIDDEN_TAB through the
 * AppFactory event interface with the caller's Android context. getEntryName exposes the module
 * under MODULE_NAME.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.JsSdkError;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONObject;

/**
 * Rn容器Api
 */
public class RnContainerModule implements IJsModule {

    public static final String EVENT_HIDDEN_TAB = "event_hidden_tab";
    public static final String HIDDEN = "hidden";

    public static final String MODULE_NAME = "sdp.rncontainer";

    public RnContainerModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }

    @JsMethod(sync = false)
    public void hideTabbar(INativeContext context, JSONObject param) {
        if (context == null || param == null) {
            context.fail(JsSdkError.getStdErrMsg(-3, MODULE_NAME));
            return;
        }

        // optBoolean yields false when "hidden" is absent or cannot be read as a boolean, so a
        // bare call fires the event with hidden=false.
        boolean hidden = param.optBoolean(HIDDEN);
        MapScriptable eventData = new MapScriptable();
        eventData.put(HIDDEN, hidden);
        // No success or fail callback follows, so the JS side gets no reply once the event is
        // triggered.
        AppFactory.instance().getIApfEvent().triggerEvent(context.getContext(), EVENT_HIDDEN_TAB, eventData);
    }
}
