package com.nd.android.sdp.common.photoviewpager;

import android.widget.ImageView;

/**
 * Hands the viewer the caller's thumbnail for a picture, by its preview URL; the viewer shows it
 * while the full image loads.
 */
public interface Callback {
    ImageView getPreviewView(String previewUrl);
}
