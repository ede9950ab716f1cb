package com.nd.sdp.smartcan.appfactoryjssdk.utils;

import com.nd.smartcan.frame.js.IJsInstance;

import org.json.JSONObject;

/**
 * The script class "hb.test" that JsSdkComponent registers beside the data providers; no line of
 * the program calls a method of it, so it has none beyond the bridge's own.
 */
public class DataProviderTest implements IJsInstance {

    public static final String MODULE_NAME = "hb.test";

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }

    @Override
    public void setConstructParam(JSONObject constructParam) {
    }
}
