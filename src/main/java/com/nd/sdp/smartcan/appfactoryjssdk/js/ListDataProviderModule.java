/*
 * Each script instance binds one list provider in setConstructParam, and query then reads from it,
 * so the construct parameter must be set before any rows can come back. A missing or unknown
 * provider name leaves the instance usable, and query then returns an empty array.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.ICursor;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IListDataProvider;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.IJsInstance;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The script class "sdp.listDataProvider": a page makes one with {"providerName": ..} and reads
 * the rows of that list provider of the app factory's data center.
 */
public class ListDataProviderModule implements IJsInstance {

    public static final String MODULE_NAME = "sdp.listDataProvider";
    private static final String TAG = "ListDataProviderModule";

    private IListDataProvider mProvider;

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }

    @Override
    public void setConstructParam(JSONObject constructParam) {
        // optString with a null fallback gives null only when providerName is absent, so a missing
        // name skips the data-center lookup.
        String name = constructParam == null ? null : constructParam.optString("providerName", null);
        mProvider = name == null ? null : AppFactory.instance().getDataCenter().getListProvider(name);
        if (mProvider == null) {
            Logger.w(TAG, "no list provider " + name);
        }
    }

    /** The provider's rows, each as an object of its columns. */
    @JsMethod(sync = true)
    public JSONArray query(INativeContext context, JSONObject param) {
        JSONArray rows = new JSONArray();
        // Both a missing provider and a null cursor end in the empty array below.
        ICursor cursor = mProvider == null ? null : mProvider.query();
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Each successful moveToNext adds one object, so a cursor of three rows yields
                    // an array of three.
                    rows.put(new JSONObject(cursor.toMap()));
                }
            } finally {
                // Closed in finally so the cursor is released even when building a row throws.
                cursor.close();
            }
        }
        return rows;
    }
}
