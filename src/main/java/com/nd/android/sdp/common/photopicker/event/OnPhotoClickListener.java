/*
 * Callback for a click on a photo view, with its position and a camera flag.
 */
package com.nd.android.sdp.common.photopicker.event;

import android.view.View;

public interface OnPhotoClickListener {
    void onClick(View v, int position, boolean showCamera);
}
