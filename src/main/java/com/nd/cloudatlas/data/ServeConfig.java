/*
 * Holds a single server-side switch, the auto track flag, stored in JSON under the key available.
 * It can be restored two ways: createFromJSONObject updates an existing instance, while the static
 * createFromString parses raw text into a new instance. transformToJSONObject writes the flag back
 * under the same key.
 */
package com.nd.cloudatlas.data;

import com.nd.cloudatlas.log.LogProxy;
import com.nd.cloudatlas.utils.ExceptionReporter;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONException;
import org.json.JSONObject;

public class ServeConfig implements JsonAble {
    private static final String AUTO_TRACK_ENABLE = "available";

    private boolean mAutoTrackEnable = false;

    public ServeConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Object createFromJSONObject(JSONObject jo) {

        ServeConfig result = this;

        if (jo != null) {
            // When the key is absent this path yields false, unlike createFromString, which yields
            // true; for the input {} the two give false and true respectively.
            mAutoTrackEnable = jo.optBoolean(AUTO_TRACK_ENABLE, false);
        } else {
            result = null;
        }

        return result;
    }

    @Override
    public JSONObject transformToJSONObject() {
        JSONObject jo;
        try {
            jo = new JSONObject();
            jo.putOpt(AUTO_TRACK_ENABLE, mAutoTrackEnable);
        } catch (JSONException e) {
            jo = null;
            LogProxy.e("Encode event failed", e);
        }
        return jo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ServeConfig that = (ServeConfig) o;

        // Equality depends only on the flag.
        return mAutoTrackEnable == that.mAutoTrackEnable;
    }

    @Override
    public String toString() {
        return "ServeConfig{" +
                "mAutoTrackEnable='" + mAutoTrackEnable + '}' ;
    }

    public boolean isAutoTrackEnable() {
        return mAutoTrackEnable;
    }

    public void setAutoTrackEnable(boolean autoTrackEnable) {
        this.mAutoTrackEnable = autoTrackEnable;
    }

    /**
     * 将JSON字符串恢复成对象
     *
     * @param dataStr JSON字符串
     * @return 对应的ServeConfig对象，如果字符串为空或失败返回null
     */
    public static ServeConfig createFromString(String dataStr) {
        // Null, empty or whitespace-only input returns null before any parsing is tried.
        if (dataStr == null || dataStr.trim().isEmpty()) {
            return null;
        }
        ServeConfig data = null;
        try {
            JSONObject jo = new JSONObject(dataStr);
            data = new ServeConfig();
            data.mAutoTrackEnable = jo.optBoolean(AUTO_TRACK_ENABLE, true);
        } catch (Exception e) {
            LogProxy.e("Restore data failed", e);
            ExceptionReporter.onSdkException(16);
            data = null;
        }
        return data;
    }
}
