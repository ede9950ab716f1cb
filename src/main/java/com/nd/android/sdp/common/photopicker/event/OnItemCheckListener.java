/*
 * Single-method callback that returns a boolean; implementers decide what it means.
 */
package com.nd.android.sdp.common.photopicker.event;

public interface OnItemCheckListener {
    boolean OnItemCheck();
}
