package com.soldedor.android.classical.view.photoview;

/**
 * A callback to be invoked when the scale changes.
 */

public interface OnScaleChangedListener {
    /**
     * Factor relative to the current scale, around the focus point.
     */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
