/*
 * Exposes three synchronous script-callable methods that return app identity strings: the app id
 * from the app factory environment, the app key from AppInfoResolver, and the channel id from
 * CloudAtlas. The JSON parameter is ignored by all three.
 */
package com.nd.sdp.android.module.cloudatlas;

import com.nd.cloudatlas.CloudAtlas;
import com.nd.cloudatlas.utils.AppInfoResolver;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONObject;

public class CloudAtlasJsInterface {
    private static final String TAG = "CloudAtlasJsInterface";

    public CloudAtlasJsInterface() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsMethod(sync = true)
    public String getAppId(INativeContext context, JSONObject param){
        // Returns "" when the environment has no "appid" entry.
        return AppFactory.instance().getEnvironment("appid","");
    }

    @JsMethod(sync = true)
    public String getAppKey(INativeContext context, JSONObject param){
        return AppInfoResolver.getAppKey();
    }

    @JsMethod(sync = true)
    public String getChannelId(INativeContext context, JSONObject param){
        // Needs the native context's Android Context, because the channel id is looked up through
        // it.
        return CloudAtlas.getChannelId(context.getContext());
    }
}
