/*
 * Callback for a confirmed single tap on a gallery item, with view, data and index.
 */
package com.nd.sdp.android.common.ui.gallery.pagerloader.listener;

import android.view.View;

public interface OnSingleTapListener<T> {
    void onSingelTapConfirmed(View p, T t, int index);
}
