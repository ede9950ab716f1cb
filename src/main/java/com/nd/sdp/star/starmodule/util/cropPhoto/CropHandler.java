package com.nd.sdp.star.starmodule.util.cropPhoto;

import android.net.Uri;

/**
 * The party a photo is taken and cropped for: its crop params say where the photo goes, and it is
 * told once the cropped photo is there.
 */
public interface CropHandler {

    CropParams getCropParams();

    void onPhotoCropped(Uri uri);
}
