/*
 * Stands for the camera entry among picker items; it carries no file, so getPath and getMediaType
 * both return null.
 */
package com.nd.android.sdp.common.photopicker.cameraext;

import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.MediaType;
import com.nd.sdp.imapp.fix.Hack;

public class Camera implements IPickerData {

    public Camera() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getPath() {
        return null;
    }

    @Override
    public MediaType getMediaType() {
        return null;
    }
}
