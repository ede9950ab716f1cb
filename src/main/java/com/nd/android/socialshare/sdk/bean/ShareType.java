package com.nd.android.socialshare.sdk.bean;

/** How a share was started: from the share board, or straight to one platform. */
public enum ShareType {
    NORMAL, SHAKE
}
