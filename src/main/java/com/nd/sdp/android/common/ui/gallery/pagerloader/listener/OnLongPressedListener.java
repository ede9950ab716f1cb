/*
 * Callback for a long press on a gallery item, given its view, data and index.
 */
package com.nd.sdp.android.common.ui.gallery.pagerloader.listener;

import android.view.View;

public interface OnLongPressedListener<T> {
    void onLongPress(View p, T t, int index);
}
