package com.soldedor.android.classical.view.photoview;

import android.widget.ImageView;

/**
 * A callback to be invoked when the ImageView is tapped with a single
 * tap outside the visible bounds of the displayed photo.
 */
public interface OnOutsidePhotoTapListener {

    /**
     * Only the view is passed, since the tap lies outside the photo.
     */
    void onOutsidePhotoTap(ImageView imageView);

}
