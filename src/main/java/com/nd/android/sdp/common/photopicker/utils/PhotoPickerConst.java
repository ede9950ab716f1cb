/*
 * String prefixes for content URIs of external MediaStore images and videos.
 */
package com.nd.android.sdp.common.photopicker.utils;

public class PhotoPickerConst {

    public static final String IMAGE_CONTENT_PREFIX = "content://media/external/images/media/";
    public static final String VIDEO_CONTENT_PREFIX = "content://media/external/video/media/";

}
