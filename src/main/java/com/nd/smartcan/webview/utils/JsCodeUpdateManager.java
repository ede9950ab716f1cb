package com.nd.smartcan.webview.utils;

import org.json.JSONArray;

/**
 * Holds the scripts that put video pages of given domains into and out of full screen:
 * index 0 of the array maps each domain to its enter script, index 1 to its exit script.
 */
public final class JsCodeUpdateManager {

    private static final JsCodeUpdateManager INSTANCE = new JsCodeUpdateManager();

    private JSONArray mJsCodeData;

    private JsCodeUpdateManager() {
    }

    public static JsCodeUpdateManager getInstance() {
        return INSTANCE;
    }

    /** @return the scripts, or null: no update has brought any */
    public JSONArray getJsCodeData() {
        return mJsCodeData;
    }
}
