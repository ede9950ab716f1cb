/*
 * Callback for a double tap on a gallery item, given its view, data and index.
 */
package com.nd.sdp.android.common.ui.gallery.pagerloader.listener;

import android.view.View;

public interface OnDoubleTapListener<T> {
    void onDoubleTap(View p, T t, int index);
}
