package com.nd.android.sdp.common.photoviewpager.callback;

import android.widget.RelativeLayout;

/** Told once the viewer's root layout exists, so that a caller can add its own bars to it. */
public interface OnViewCreatedListenerV2 {
    void onViewCreated(RelativeLayout root);
}
