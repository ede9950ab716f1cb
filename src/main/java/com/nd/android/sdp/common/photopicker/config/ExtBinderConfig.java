/*
 * Holds two shared constants: request code 2 for taking a photo and a string key for the captured
 * image path.
 */
package com.nd.android.sdp.common.photopicker.config;

import com.nd.sdp.imapp.fix.Hack;

public class ExtBinderConfig {
    public static final int REQUEST_TAKE_PHOTO_EXT = 2;
    public static final String RESULT_CAPTURE_IMAGE_PATH = "captureImagePath";

    public ExtBinderConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
