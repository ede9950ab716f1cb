package com.soldedor.android.classical.view.photoview;

import android.widget.ImageView;

/**
 * A callback to be invoked when the Photo is tapped with a single tap.
 */
public interface OnPhotoTapListener {

    /**
     * A callback to receive where the user taps on a photo.
     *
     * @param view - View the user tapped.
     */
    void onPhotoTap(ImageView view, float x, float y, float rx, float ry);
}
