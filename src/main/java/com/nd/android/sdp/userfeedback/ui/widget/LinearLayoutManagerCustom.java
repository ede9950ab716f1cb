package com.nd.android.sdp.userfeedback.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The vertical list layout that LinearLayoutCustom sets on the feedback list before measuring it
 * against the room left: measured AT_MOST, it takes the height of its rows, at most that room
 * (the support library's linear layout measures its rows itself).
 */
public class LinearLayoutManagerCustom extends LinearLayoutManager {

    public LinearLayoutManagerCustom(Context context) {
        super(context);
    }
}
