package com.nd.android.sdp.userfeedback.sdk;

/** The feedback SDK library's build settings; its package names the SDK's log. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
