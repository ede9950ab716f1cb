/*
 * Reacts to a broadcast by saving a no-camera-permission status string in shared preferences and
 * opening the main component page. That page can then read the key and show its notice.
 */
package com.soldedor.android.classical.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soldedor.android.classical.Keys;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * 无相机权限时发出的广播
 */
public class NoCameraPermissionBroadcast extends BroadcastReceiver {

    public static final String NO_CAMERA_PERMISSION = "com.soldedor.android.classical.activity.NO_CAMERA_PERMISSION";

    /**
     * constructor
     */
    public NoCameraPermissionBroadcast() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The intent's action is never checked, so every intent delivered to this receiver stores
        // the flag and navigates.
        SharedPreferencesUtil mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
        mSharedPreferencesUtil.putString(Keys.KEY_NO_CAMERA_PERMISSION_STATUS, "no_camera_permission_toast");
        AppFactory.instance().goPage(AppContextUtils.getContext(), "cmp://com.nd.smartcan.appfactory.demo.main_component/main");

    }

}
