/*
 * Pairs a Photo with an int position in public, mutable fields; the constructor only stores both.
 */
package com.nd.android.sdp.common.photopicker.entity;

import com.nd.sdp.imapp.fix.Hack;

public class PhotoWithPosition {

    public PhotoWithPosition(Photo photo, int position) {
        this.photo = photo;
        this.position = position;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    public Photo photo;
    public int position;

}
