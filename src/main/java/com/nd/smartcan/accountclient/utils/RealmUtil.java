/*
 * Maps an empty or null realm to the literal "uc.sdp.nd", and tests a realm for equality with that
 * same literal.
 */
package com.nd.smartcan.accountclient.utils;

import android.text.TextUtils;

public class RealmUtil {

    public static String defaultRealm(String realm) {
        return TextUtils.isEmpty(realm) ? "uc.sdp.nd" : realm;
    }

    public static boolean equalsDefaultRealm(String realm) {
        return TextUtils.equals(realm, "uc.sdp.nd");
    }
}
