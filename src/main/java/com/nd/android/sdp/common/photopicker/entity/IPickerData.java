/*
 * Pickable items expose a file path and a media type, and are Serializable.
 */
package com.nd.android.sdp.common.photopicker.entity;

import java.io.Serializable;

public interface IPickerData extends Serializable {

    public String getPath();

    MediaType getMediaType();
}
