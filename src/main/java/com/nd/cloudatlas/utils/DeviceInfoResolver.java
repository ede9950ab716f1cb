/*
 * Builds the device description on each resolve call and compares it with the last one stored as
 * JSON; isDeviceInfoChanged stays true until resetDeviceInfo stores the current one.
 * resolveDeviceInfo must run first, as before it the other methods report no change, do nothing or
 * return null.
 */
package com.nd.cloudatlas.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.DisplayMetrics;

import com.nd.cloudatlas.data.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * The device's description and id. The id is made once and kept; the description is compared
 * with the one last reported, so a changed device is reported again.
 */
public final class DeviceInfoResolver {
    private static final String PREFS = "cloud_atlas_device";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_DEVICE_INFO = "device_info";

    private static DeviceInfo sDeviceInfo;
    private static DeviceInfo sReported;
    private static String sDeviceId;

    private DeviceInfoResolver() {
    }

    public static void resolveDeviceInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sDeviceId = prefs.getString(KEY_DEVICE_ID, null);
        if (sDeviceId == null) {
            sDeviceId = UUID.randomUUID().toString();
            // apply writes in the background; the id is already in the static field, so readers in
            // this process see it at once.
            prefs.edit().putString(KEY_DEVICE_ID, sDeviceId).apply();
        }

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        DeviceInfo info = new DeviceInfo();
        info.setModel(Build.MODEL);
        info.setBrand(Build.BRAND);
        info.setManufacturer(Build.MANUFACTURER);
        info.setSystemVersion(Build.VERSION.RELEASE);
        info.setScreenWidth(dm.widthPixels);
        info.setScreenHeight(dm.heightPixels);
        info.setChannelId(AppInfoResolver.getChannelId(context));
        info.setCarrier(SystemInfoUtil.getSimOperatorName(context));
        info.setValidSince(System.currentTimeMillis());
        sDeviceInfo = info;

        String reported = prefs.getString(KEY_DEVICE_INFO, null);
        sReported = null;
        if (reported != null) {
            try {
                // A stored description that fails to parse is treated as never reported, so the
                // device is reported again.
                sReported = new DeviceInfo().createFromJSONObject(new JSONObject(reported));
            } catch (JSONException e) {
                sReported = null;
            }
        }
    }

    public static boolean isDeviceInfoChanged() {
        // With nothing reported before, equals(null) must be false by the equals contract, so a
        // first run counts as changed.
        return sDeviceInfo != null && !sDeviceInfo.equals(sReported);
    }

    /**
     * Keeps the current description as the one reported.
     */
    public static void resetDeviceInfo(Context context) {
        if (sDeviceInfo != null) {
            // Stores the whole current description as JSON and updates the in-memory copy, so
            // isDeviceInfoChanged returns false until the next resolve builds a differing one.
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString(KEY_DEVICE_INFO, sDeviceInfo.transformToJSONObject().toString()).apply();
            sReported = sDeviceInfo;
        }
    }

    public static DeviceInfo getDeviceInfo() {
        return sDeviceInfo;
    }

    public static String getDeviceId() {
        return sDeviceId;
    }
}
