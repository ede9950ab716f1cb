/*
 * Shows an Android Toast whose text and length come from a JS call's JSON argument. A null
 * argument, or one without "message", shows nothing.
 */
package com.nd.android.react.wrapper.core.ndmodule;

import android.widget.Toast;

import com.nd.android.react.wrapper.NativeContext;
import com.nd.android.react.wrapper.SimpleJsModule;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class ToastModule extends SimpleJsModule {
    private static final String MODULE_NAME = "Toast";

    public ToastModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }


    @JsMethod
    public void show(final NativeContext nativeContext, final JSONObject param) throws JSONException {
        if (param != null) {
            // Length defaults to short; only a "during" of exactly 1 selects long, so 0, 2 or -1
            // all give short.
            int during = Toast.LENGTH_SHORT;
            if (param.has("during")) {
                during = param.getInt("during") == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            }
            if (param.has("message")) {
                String message = param.getString("message");
                // Toast text comes from the "message" key, and the context from the JS call.
                Toast.makeText(nativeContext.getContext(), message, during).show();
            }
        }
    }
}
