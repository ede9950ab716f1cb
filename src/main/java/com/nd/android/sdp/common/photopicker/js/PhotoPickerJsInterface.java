package com.nd.android.sdp.common.photopicker.js;

/**
 * The photo picker's script interface, the base of the pages' photo selector modules
 * (PhotoPickerModule here and in the JS SDK). Its callers only extend it.
 */
public class PhotoPickerJsInterface {
}
