/*
 * Stores one boolean flag per logged-in user in a private SharedPreferences file. The key is a
 * fixed prefix plus the current user id from UCManager, so each user reads and writes their own
 * value. Reads open the file through getSharedPreference and writes through getEditor, and both
 * use the same file name.
 */
package com.nd.social.rbac.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;

/**
 * 缓存管理类.
 */
public class SharedPreferenceUtil {
    /**
     * Name of the preferences file used by both the read and the write path.
     */
    private static final String SP_FILE_NAME = "rbac_sf";

    public SharedPreferenceUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static SharedPreferences getSharedPreference(Context context, String filename) {
        // Returns null when context is null or the file name is empty.
        SharedPreferences sharedPreferences = (context != null && !TextUtils.isEmpty(filename)) ? context.getSharedPreferences(filename, Context.MODE_PRIVATE) : null;
        return sharedPreferences;
    }

    private static SharedPreferences.Editor getEditor(Context context, String filename) {
        SharedPreferences.Editor editor = (context != null && !TextUtils.isEmpty(filename)) ? getSharedPreference(context, filename).edit() : null;
        return editor;
    }

    public static boolean getBooleanPreference(Context context, boolean defValue) {
        SharedPreferences sharedPreferences = getSharedPreference(context, SP_FILE_NAME);
        // The key is rebuilt on every call, so after a user switch this reads the new user's
        // entry. A missing key yields defValue.
        return sharedPreferences.getBoolean(getSPSaveKey(), defValue);
    }

    public static void saveBooleanPreference(Context context, boolean yesOrNo) {
        if (context != null) {
            SharedPreferences.Editor editor = getEditor(context, SP_FILE_NAME);
            editor.putBoolean(getSPSaveKey(), yesOrNo);
            // commit writes synchronously and returns only after the value is stored.
            editor.commit();
        }
    }


    /**
     * 根据当前登陆用户动态改变存储的Key名称
     */
    private static String getSPSaveKey() {
        // For user id 1001 this gives the key "rbac_needrefresh1001".
        return "rbac_needrefresh" + String.valueOf(getUid());
    }

    /**
     * 动态获取UID
     */
    public static long getUid() {
        return UCManager.getInstance().getCurrentUserId();
    }

}
