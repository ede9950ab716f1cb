/*
 * Holds static helpers for the share service. Platform keys and secrets each live in their own
 * private preferences file; a save replaces the whole file and a read returns a new map. Errors
 * are logged and turned into a message through StatusCode, and objects are serialized to files.
 * Dialogs are shown or closed only while the Activity behind their context is not finishing.
 * deleteUris is a public, mutable set with no locking.
 */
package com.nd.android.socialshare.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.net.Uri;

import com.nd.android.socialshare.R;
import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;
import com.nd.android.socialshare.sdk.bean.StatusCode;
import com.nd.android.socialshare.sdk.common.SocializeConstants;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The share service's helpers: its keys, its error messages, its dialogs and its files. */
public class SocializeUtils {

    private static final String TAG = "SocializeUtils";
    private static final String KEYS = "umeng_socialize_keys";
    private static final String SECRETS = "umeng_socialize_secrets";

    /** Image uris made for shares, to delete when they are done. */
    public static Set<Uri> deleteUris = new HashSet<Uri>();

    /**
     * Ignores the context and returns the constant key.
     */
    public static String getAppKey(Context context) {
        return SocializeConstants.APPKEY;
    }

    public static void savePlatformKey(Context context, Map<String, Object> keys) {
        // The editor starts with clear(), so a save replaces every stored key, and a null map
        // leaves the file empty. String.valueOf turns a null value into "null", and numbers come
        // back as strings.
        SharedPreferences.Editor editor = context.getSharedPreferences(KEYS, Context.MODE_PRIVATE).edit().clear();
        if (keys != null) {
            for (Map.Entry<String, Object> e : keys.entrySet()) {
                editor.putString(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        editor.apply();
    }

    public static void savePlatformSecret(Context context, Map<String, String> secrets) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SECRETS, Context.MODE_PRIVATE).edit().clear();
        if (secrets != null) {
            for (Map.Entry<String, String> e : secrets.entrySet()) {
                editor.putString(e.getKey(), e.getValue());
            }
        }
        editor.apply();
    }

    public static Map<String, Object> getPlatformKey(Context context) {
        // Returns a new HashMap copy, so changing it does not touch the preferences; an empty file
        // gives an empty map.
        return new HashMap<String, Object>(context.getSharedPreferences(KEYS, Context.MODE_PRIVATE).getAll());
    }

    @SuppressWarnings("unchecked")
    public static Map<String, String> getPlatformSecret(Context context) {
        // The unchecked cast relies on this file holding only strings, which is what
        // savePlatformSecret writes.
        return new HashMap<String, String>(
                (Map<String, String>) context.getSharedPreferences(SECRETS, Context.MODE_PRIVATE).getAll());
    }

    /** Logs a failed call and shows its message. */
    public static void errorHanding(Context context, SHARE_MEDIA platform, int stCode) {
        // The context is not used; the code and platform go only into the log line.
        Logger.e(TAG, "share service error " + stCode + " on " + platform);
        StatusCode.showErrMsg(stCode, R.string.umeng_send_failed);
    }

    public static String reverse(String text) {
        // Null stays null; "abc" becomes "cba".
        return text == null ? null : new StringBuilder(text).reverse().toString();
    }

    public static void saveObject(Object object, String path) {
        File file = new File(path);
        // The path must have a parent directory, because getParentFile returns null otherwise; the
        // result of mkdirs is not checked.
        file.getParentFile().mkdirs();
        // try-with-resources closes the stream; a write failure is only logged, so the caller is
        // not told that the save failed.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        } catch (IOException e) {
            Logger.w(TAG, "cannot save " + path + ": " + e.getMessage());
        }
    }

    /** Shows the dialog unless its screen is closing. */
    public static void safeShowDialog(Dialog dialog) {
        // Skips a null dialog, one that is already showing, and one whose Activity is finishing.
        if (dialog != null && !isFinishing(dialog.getContext()) && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void safeCloseDialog(Dialog dialog) {
        // Dismisses only a showing dialog whose Activity is still alive; while the Activity is
        // finishing the dialog is left alone.
        if (dialog != null && dialog.isShowing() && !isFinishing(dialog.getContext())) {
            dialog.dismiss();
        }
    }

    private static boolean isFinishing(Context context) {
        // Unwraps ContextWrapper layers, such as the theme wrapper a Dialog uses, until it reaches
        // an Activity or a context that is not a wrapper.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // A context that leads to no Activity counts as not finishing, so dialogs on such contexts
        // are still shown and closed.
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
