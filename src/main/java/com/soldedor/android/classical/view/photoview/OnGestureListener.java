package com.soldedor.android.classical.view.photoview;

/** Handler of touch gestures in the View */
interface OnGestureListener {
    /**
     * Deltas since the last drag event, in pixels.
     */
    void onDrag(float dx, float dy);
    void onFling(float startX, float startY, float velocityX, float velocityY);

    /**
     * @param scaleFactor 缩放因子
     */
    void onScale(float scaleFactor, float focusX, float focusY);
}
