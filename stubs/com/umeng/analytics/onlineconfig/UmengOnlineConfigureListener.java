package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

/** Stand-in for the Umeng analytics SDK (not served): told of online configuration. */
public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject data);
}
