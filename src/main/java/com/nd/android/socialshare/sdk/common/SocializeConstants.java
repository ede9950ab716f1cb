package com.nd.android.socialshare.sdk.common;

/** The share service's settings. */
public class SocializeConstants {
    /** The app's key at the share service (the share component's youmen_app_key_android). */
    public static String APPKEY;
}
