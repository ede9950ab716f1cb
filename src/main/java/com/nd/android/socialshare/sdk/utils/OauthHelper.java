/*
 * Keeps each platform's sign-in in one private preferences file, under keys made of the platform's
 * string form plus a suffix such as _usid, _token or _expires. Each setter writes one key or a
 * pair and applies it asynchronously, and isAuthenticatedAndTokenNotExpired reads the token, usid
 * and expiry back. remove clears the usid, tokens and refresh data but not _expires, which
 * removeTokenExpiresIn clears on its own, while clearQauth wipes the file for every platform at
 * once.
 */
package com.nd.android.socialshare.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.android.socialshare.sdk.bean.SHARE_MEDIA;

/**
 * The sign-in of each platform, kept in the app's preferences: the user id, the tokens and when
 * the token expires.
 */
public class OauthHelper {

    private static final String PREFS = "umeng_socialize_oauth";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Clears every key in the file, so all platforms lose their sign-in together.
     */
    public static void clearQauth(Context context) {
        prefs(context).edit().clear().apply();
    }

    /**
     * Returns null when no usid has been stored for the platform.
     */
    public static String getUsid(Context context, SHARE_MEDIA platform) {
        return prefs(context).getString(platform + "_usid", null);
    }

    public static void setUsid(Context context, SHARE_MEDIA platform, String usid) {
        prefs(context).edit().putString(platform + "_usid", usid).apply();
    }

    /** Signed in with a token that has not expired (a token without an expiry does not). */
    public static boolean isAuthenticatedAndTokenNotExpired(Context context, SHARE_MEDIA platform) {
        SharedPreferences p = prefs(context);
        // Both the token and the usid must be non-empty; a missing key reads as null, which
        // TextUtils.isEmpty counts as empty.
        if (TextUtils.isEmpty(p.getString(platform + "_token", null))
                || TextUtils.isEmpty(p.getString(platform + "_usid", null))) {
            return false;
        }
        // A missing _expires reads as 0, which counts as never expiring; a stored 1000 ms with the
        // clock at 2000 ms gives false.
        long expires = p.getLong(platform + "_expires", 0);
        return expires == 0 || expires > System.currentTimeMillis();
    }

    public static void saveAccessToken(Context context, SHARE_MEDIA platform, String token, String secret) {
        prefs(context).edit().putString(platform + "_token", token).putString(platform + "_secret", secret).apply();
    }

    /** @param expiresIn seconds from now */
    public static void saveTokenExpiresIn(Context context, SHARE_MEDIA platform, String expiresIn) {
        // A null or empty value leaves any earlier expiry in place.
        if (TextUtils.isEmpty(expiresIn)) {
            return;
        }
        try {
            // Converts seconds from now into an absolute time in milliseconds: "7200" with the
            // clock at 1,000,000 ms stores 8,200,000.
            long at = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
            prefs(context).edit().putLong(platform + "_expires", at).apply();
        } catch (NumberFormatException e) {
            // a token with an unreadable expiry keeps none
        }
    }

    public static void removeTokenExpiresIn(Context context, SHARE_MEDIA platform) {
        prefs(context).edit().remove(platform + "_expires").apply();
    }

    public static void saveRefreshToken(Context context, SHARE_MEDIA platform, String refreshToken) {
        prefs(context).edit().putString(platform + "_refresh_token", refreshToken).apply();
    }

    public static void saveRefreshTokenExpires(Context context, SHARE_MEDIA platform, long expires) {
        // Stored as given, with no conversion from seconds as saveTokenExpiresIn does.
        prefs(context).edit().putLong(platform + "_refresh_expires", expires).apply();
    }

    /** Forgets the platform's sign-in. */
    public static void remove(Context context, SHARE_MEDIA platform) {
        prefs(context).edit().remove(platform + "_usid").remove(platform + "_token")
                .remove(platform + "_secret").remove(platform + "_refresh_token")
                .remove(platform + "_refresh_expires").apply();
    }
}
