/*
 * Turns a universal-image-loader ImageAware into a Glide Target for Monet. A wrapped ImageView
 * gets Glide's own drawable target. Any other ImageAware gets ImageLoaderTarget, which passes
 * every placeholder, error and result drawable to the ImageAware and asks for the image at its
 * original size. ImageLoaderTarget keeps its request in a field and also as a tag on the wrapped
 * view, so a later target built for the same view can still find the request.
 */
package com.nostra13.universalimageloader.adapt;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.velsavan.android.monet.core.target.TargetAdapter;

public class IMLGlideAdapter implements TargetAdapter<ImageAware, Target> {

    public IMLGlideAdapter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Target adapt(ImageAware imageAware) {
        View v = imageAware.getWrappedView();
        // The instanceof test also rejects null, so the null check does not change the result.
        return v != null && (v instanceof ImageView) ? new GlideDrawableImageViewTarget((ImageView) v) :
                new ImageLoaderTarget(imageAware);
    }

    @Override
    public Class<ImageAware> getSourceClass() {
        return ImageAware.class;
    }

    @Override
    public Class<Target> getResultClass() {
        return Target.class;
    }

    /**
     * Fallback target for an ImageAware that does not wrap an ImageView. It sends each drawable to
     * the ImageAware.
     */
    private static class ImageLoaderTarget implements Target<Drawable> {

        private final ImageAware mImageAware;

        private Request request;

        ImageLoaderTarget(ImageAware imageAware) {
            mImageAware = imageAware;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * This and the next two lifecycle callbacks do nothing, because this target holds no state
         * to pause or release.
         */
        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            mImageAware.setImageDrawable(placeholder);
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            mImageAware.setImageDrawable(errorDrawable);
        }

        @Override
        public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
            mImageAware.setImageDrawable(resource);
            // An animated result, such as a GIF, only plays after start() is called, so it is
            // started here once it is shown.
            if (resource instanceof GlideDrawable) {
                ((GlideDrawable) resource).start();
            }
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            mImageAware.setImageDrawable(placeholder);
        }

        @Override
        public void getSize(SizeReadyCallback cb) {
            // Answers at once with SIZE_ORIGINAL, so Glide decodes the full image without waiting
            // to measure a view.
            cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        }

        @Override
        public void setRequest(Request request) {
            this.request = request;
            View v = mImageAware.getWrappedView();
            if (v != null) {
                // Storing the request on the view lets a newly created target for this view find
                // and manage it in getRequest.
                v.setTag(com.nd.smartcan.selfimageloader.R.id.sdp_imageloader_tag_request, request);
            }
        }

        @Override
        public Request getRequest() {
            // When this instance never got a request, it falls back to the tag a previous target
            // left on the view.
            if (this.request == null) {
                View v = mImageAware.getWrappedView();
                if (v != null) {
                    return (Request) v.getTag(com.nd.smartcan.selfimageloader.R.id.sdp_imageloader_tag_request);
                }
            }

            return this.request;
        }
    }
}
