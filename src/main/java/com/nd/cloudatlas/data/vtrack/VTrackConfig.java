/*
 * Holds the full-tracking switch and its device list, and converts them to and from JSON of the
 * form {"vtrack":{"enabled":true,"devices":"a,b"}}. On the JSON side the device list is a single
 * comma-joined string. createFromJSONObject splits that string into a list, and
 * transformToJSONObject joins the list back into a string. The string helpers wrap these two
 * methods. getVTrackDevices gives callers a copy instead of the stored list.
 */
package com.nd.cloudatlas.data.vtrack;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.cloudatlas.data.JsonAble;
import com.nd.cloudatlas.log.LogProxy;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全埋点配置
 */
public class VTrackConfig implements JsonAble<VTrackConfig> {
    private static final String V_TRACK = "vtrack";
    private static final String V_TRACK_ENABLE = "enabled";
    private static final String V_TRACK_DEVICES = "devices";

    private boolean mVTrackEnable = false;
    /**
     * Stays null until a non-empty devices string has been parsed.
     */
    private List<String> mVTrackDevices;

    public VTrackConfig() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isVTrackEnable() {
        return mVTrackEnable;
    }

    @NonNull
    public List<String> getVTrackDevices() {
        // The caller gets a new mutable list, empty rather than null when nothing was parsed, so
        // changes to it never reach the stored list.
        List<String> devices = new ArrayList<>();
        if(mVTrackDevices != null){
            devices.addAll(mVTrackDevices);
        }
        return devices;
    }

    @Override
    public VTrackConfig createFromJSONObject(JSONObject jo) {
        if(jo != null){
            JSONObject vTrackJo = jo.optJSONObject(V_TRACK);
            // If the "vtrack" object is missing, the earlier enabled flag and devices are kept.
            if(vTrackJo != null){
                mVTrackEnable = vTrackJo.optBoolean(V_TRACK_ENABLE);
                String devicesStr = vTrackJo.optString(V_TRACK_DEVICES);
                // An empty or missing devices string also keeps the earlier list. String.split
                // drops trailing empty parts, so "a,b," gives [a, b] while "a,,b" gives [a, "",
                // b].
                if(!TextUtils.isEmpty(devicesStr)){
                    String[] devicesArr = devicesStr.split(",");
                    if(devicesArr != null){
                        // Arrays.asList returns a fixed-size list backed by the split array.
                        mVTrackDevices = Arrays.asList(devicesArr);
                    }
                }
            }
        }
        return jo != null? this : null;
    }

    /**
     * Returns null for a null or empty string, or when parsing fails. Otherwise it fills and
     * returns this instance.
     */
    public VTrackConfig createFromJSONString(String jsonStr){
        VTrackConfig trackConfig = null;
        if(!TextUtils.isEmpty(jsonStr)){
            try {
                JSONObject jo = new JSONObject(jsonStr);
                trackConfig = createFromJSONObject(jo);
            } catch (JSONException e) {
                LogProxy.e(e.getMessage(), e);
            }

        }
        return trackConfig;
    }

    @Override
    public JSONObject transformToJSONObject() {
        // Stays null, and the whole method returns null, if a JSONException occurs.
        JSONObject object = null;
        try {
            object = new JSONObject();
            JSONObject vTrackJo = new JSONObject();
            object.putOpt(V_TRACK, vTrackJo);
            vTrackJo.putOpt(V_TRACK_ENABLE, mVTrackEnable);
            String devicesStr = null;
            if(mVTrackDevices != null){
                StringBuilder sb = new StringBuilder();
                final int deviceCount = mVTrackDevices.size();
                for(int i=0; i<deviceCount; i++){
                    sb.append(mVTrackDevices.get(i));
                    if(i != deviceCount - 1){
                        sb.append(",");
                    }
                }
                devicesStr = sb.toString();
            }
            // putOpt skips a null value, so a null device list writes no "devices" key. An empty
            // list writes "", which createFromJSONObject treats as absent.
            vTrackJo.putOpt(V_TRACK_DEVICES, devicesStr);
        } catch (JSONException e) {
            LogProxy.e(e.getMessage(), e);
            object = null;
        }
        return object;
    }

    public String transformToJSONString(){
        // Null when transformToJSONObject failed.
        String trackConfigStr = null;
        JSONObject jo = transformToJSONObject();
        if(jo != null){
            trackConfigStr = jo.toString();
        }
        return trackConfigStr;
    }



    @Override
    public String toString() {
        return "VTrackConfig{" +
                "mVTrackEnable=" + mVTrackEnable +
                ", mVTrackDevices=" + mVTrackDevices +
                '}';
    }
}
