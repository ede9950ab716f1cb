package com.nd.sdp.smartcan.appfactoryjssdk.js;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsInstance;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The script class "sdp.kvDataProvider": a page makes one with {"providerName": ..} and reads the
 * values of that key-value provider of the app factory's data center.
 */
public class KVDataProviderModule implements IJsInstance {

    public static final String MODULE_NAME = "sdp.kvDataProvider";
    private static final String TAG = "KVDataProviderModule";

    private IKvDataProvider mProvider;

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }

    @Override
    public void setConstructParam(JSONObject constructParam) {
        String name = constructParam == null ? null : constructParam.optString("providerName", null);
        mProvider = name == null ? null : AppFactory.instance().getDataCenter().getKvProvider(name);
        if (mProvider == null) {
            Logger.w(TAG, "no key-value provider " + name);
        }
    }

    /** {"key": ..} -> {"value": the provider's value, or none when it has none}. */
    @JsMethod(sync = true)
    public JSONObject getString(INativeContext context, JSONObject param) throws JSONException {
        JSONObject result = new JSONObject();
        if (mProvider != null && param != null) {
            result.putOpt("value", mProvider.getString(param.optString("key")));
        }
        return result;
    }
}
