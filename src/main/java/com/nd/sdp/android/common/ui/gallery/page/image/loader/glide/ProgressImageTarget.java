/*
 * Display target for loadImage that draws into a gallery ViewAdapter and decides for each result
 * whether to play Glide's transition. onLoadStarted records the start time, and onLoadCleared and
 * onLoadFailed reset it to zero. onResourceReady uses the elapsed time to skip the animation for
 * fast loads.
 */
package com.nd.sdp.android.common.ui.gallery.page.image.loader.glide;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.ViewAdapter;
import com.nd.sdp.android.gallery.logger.GalleryLogger;
import com.nd.sdp.imapp.fix.Hack;

public class ProgressImageTarget extends ViewTarget<View, GlideDrawable> {
    /**
     * Glide-facing wrapper of the gallery adapter, handed to animations and used for every
     * drawable change.
     */
    private final GlideAnimation.ViewAdapter mView;
    private static final long NO_ANIMATION_INTERVAL = 150L;

    /**
     * Uptime in milliseconds at which the current load started; zero means no start is recorded.
     */
    private long startTime = 0L;

    /**
     * 包装传入的 ViewAdapter 作为加载目标
     */
    protected ProgressImageTarget(ViewAdapter view) {
        super(view.getView());
        mView = new GallleryViewAdapter(view);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        super.onLoadCleared(placeholder);
        startTime = 0;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        startTime = SystemClock.uptimeMillis();
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        startTime = 0;
        // Replaces the view's content with the error drawable supplied by the request.
        mView.setDrawable(errorDrawable);
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        long elapsedTime = SystemClock.uptimeMillis() - startTime;
        GalleryLogger.i("ResourceReady:"+elapsedTime);

        // Results arriving within 150 ms, or with no recorded start, drop the animation: a start
        // at 1000 and a result at 1100 gives 100 < 150, so the drawable is set directly, while a
        // result at 1300 would animate. Resetting to zero makes later results on this target skip
        // the animation until the next load starts.
        if (startTime == 0 || elapsedTime < NO_ANIMATION_INTERVAL) {
            startTime = 0;
            glideAnimation = null;
        }
        // animate returning false means the transition did not set the drawable, so it is set
        // here.
        if (glideAnimation == null || !glideAnimation.animate(resource, mView)) {
            GalleryLogger.i("setDrawable");
            mView.setDrawable(resource);
        }
        // Starts animated drawables such as GIFs on both paths; on the animated path animate() is
        // responsible for showing the drawable.
        resource.start();
    }


    /**
     * Adapts the gallery ViewAdapter to Glide's animation ViewAdapter by delegating each call.
     */
    private class GallleryViewAdapter implements GlideAnimation.ViewAdapter {
        private final ViewAdapter mGalleryViewAdapter;

        public GallleryViewAdapter(ViewAdapter galleryViewAdapter) {
            mGalleryViewAdapter = galleryViewAdapter;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public View getView() {
            return mGalleryViewAdapter.getView();
        }

        public Drawable getCurrentDrawable() {
            return mGalleryViewAdapter.getCurrentDrawable();
        }

        public void setDrawable(Drawable drawable) {
            mGalleryViewAdapter.setDrawable(drawable);
        }
    }
}
