/*
 * Binds a LoadRequest to an ImageView target; all request state and its handling come unchanged
 * from LoadRequest.
 */
package com.velsavan.android.monet.core;

import android.widget.ImageView;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Request for bind imageView
 */
public class ImageViewLoadRequest extends LoadRequest<ImageView> {

    public ImageViewLoadRequest(LoadContext loadContext, String url, ImageView imageView) {
        super(loadContext, url, imageView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
