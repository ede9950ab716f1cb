package com.soldedor.android.classical.view.photoview;

import android.view.MotionEvent;

/**
 * A callback to be invoked on a single fling.
 */
public interface OnSingleFlingListener {
    /**
     * True means the fling was handled.
     */
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
