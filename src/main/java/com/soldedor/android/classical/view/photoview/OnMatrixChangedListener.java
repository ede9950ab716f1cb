package com.soldedor.android.classical.view.photoview;

import android.graphics.RectF;

/**
 * A callback to be invoked when the internal Matrix has changed for this View.
 */
public interface OnMatrixChangedListener {

    /**
     * Callback for when the Matrix displaying the drawable has changed.
     *
     * @param rect - Rectangle displaying the Drawable's new bounds.
     */
    void onMatrixChanged(RectF rect);

}
