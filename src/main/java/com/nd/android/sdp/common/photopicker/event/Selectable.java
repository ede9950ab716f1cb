/*
 * Contract for asking whether a Photo is selected and for getting the selected list.
 */
package com.nd.android.sdp.common.photopicker.event;

import com.nd.android.sdp.common.photopicker.entity.Photo;

import java.util.List;

public interface Selectable {

    boolean isSelected(Photo photo);

    List<Photo> getSelectedPhotos();
}
