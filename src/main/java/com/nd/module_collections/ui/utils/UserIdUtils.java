package com.nd.module_collections.ui.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * The user id that a mention link carries: its uid parameter, else its last path segment.
 */
public final class UserIdUtils {

    private UserIdUtils() {
    }

    public static String getUid(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String uid = uri.isHierarchical() ? uri.getQueryParameter("uid") : null;
        if (TextUtils.isEmpty(uid)) {
            uid = uri.getLastPathSegment();
        }
        return uid == null ? "" : uid;
    }
}
