package com.nd.module_collections.ui.utils;

import com.nd.smartcan.accountclient.UCManager;

/**
 * The signed-in user's id as a suffix (the per-user catalog database's name); "" for a guest.
 */
public final class UserSuffixUtils {

    private UserSuffixUtils() {
    }

    public static String getCurrentUserSuffix() {
        long uid = UCManager.getInstance().getCurrentUserId();
        return uid == 0 ? "" : String.valueOf(uid);
    }
}
