/*
 * Glide request listener for String-to-File loads that turns both outcomes into two optional
 * hooks, onSuccess with the file and onFail with the model; both do nothing by default, so
 * subclasses override only what they need.
 */
package com.nd.sdp.android.common.ui.gallery.page.image.loader.glide;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

abstract class GlideFileListener implements RequestListener<String, File> {

    GlideFileListener() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean onException(Exception e, String model, Target<File> target, boolean isFirstResource) {
        onFail(model);
        // Returning false in both methods lets Glide still deliver the outcome to the target.
        return false;
    }

    @Override
    public boolean onResourceReady(File resource, String model, Target<File> target, boolean isFromMemoryCache, boolean isFirstResource) {
        onSuccess(resource);
        return false;
    }

    public void onSuccess(File resource) {

    }

    public void onFail(String model) {

    }
}
