package com.nd.sdp.android.common.ui.wheel.listener;

/**
 * Told when the centre row of a wheel changes while it scrolls, and when it comes to rest.
 */
public interface OnWheelChangedListener<T> {

    void onWheelScroll(int position, T item, boolean changeSize);

    void onWheelSelected(int position, T item, boolean byTouch);
}
