/*
 * Opens the gallery through a separate GalleryActivity: each start method registers a
 * GalleryActivity.GalleryLifeCycle that wraps a StartGalleryCallback with the application, then
 * calls GalleryActivity.start. StartGalleryCallback.start builds the pager from its stored Gallery
 * inside the given activity, and ties that activity's lifetime to the pager. Subclasses override
 * afterStart to work on the pager once it has been built.
 */
package com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.nd.sdp.android.common.ui.gallery.pagerloader.utils.Preconditions;

public class ActivityStartWrapper {

    public static void start(@NonNull Activity activity, @NonNull Gallery gallery) {
        Preconditions.checkNotNull(gallery, "gallery cannot be null");
        Preconditions.checkNotNull(activity, "activity cannot be null");
        activity.getApplication().registerActivityLifecycleCallbacks(new GalleryActivity.GalleryLifeCycle(new StartGalleryCallback(gallery)));
        GalleryActivity.start(activity);
    }

    public static void start(Activity activity, StartGalleryCallback callback) {
        Preconditions.checkNotNull(callback, "callback cannot be null");
        activity.getApplication().registerActivityLifecycleCallbacks(new GalleryActivity.GalleryLifeCycle(callback));
        GalleryActivity.start(activity);
    }

    public static class StartGalleryCallback implements ActivityWrapperCallback{
        private Gallery mGallery;

        public StartGalleryCallback(Gallery gallery){
            mGallery = gallery;
        }

        @Override
        public void start(final Activity activity) {
            GalleryPager gallery = mGallery.start(activity);
            gallery.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {

                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // The pager removes itself from the decor view when its exit animation or fade
                    // ends, which detaches it here, so the host activity closes together with the
                    // gallery.
                    activity.finish();
                }
            });
            afterStart(gallery);
        }

        protected void afterStart(GalleryPager pager){

        }
    }

    interface ActivityWrapperCallback {
        void start(Activity activity);
    }
}
