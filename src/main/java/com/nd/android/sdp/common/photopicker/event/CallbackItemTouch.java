/*
 * Callback that reports an item moving from one list position to another.
 */
package com.nd.android.sdp.common.photopicker.event;

public interface CallbackItemTouch {
    void itemTouchOnMove(int oldPosition, int newPosition);
}
