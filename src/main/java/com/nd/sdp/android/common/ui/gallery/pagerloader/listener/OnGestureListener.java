/*
 * Combined gesture callback for gallery items; the two boolean methods report whether the gesture
 * was handled.
 */
package com.nd.sdp.android.common.ui.gallery.pagerloader.listener;

import android.support.annotation.NonNull;
import android.view.View;

public interface OnGestureListener<T> {
    boolean onSingleTapConfirmed(@NonNull View p, T t, int index);

    void onLongPress(@NonNull View p, T t, int index);

    boolean onDoubleTap(@NonNull View p, T t, int index);
}
