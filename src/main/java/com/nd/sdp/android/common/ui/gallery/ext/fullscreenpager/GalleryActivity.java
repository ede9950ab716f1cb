package com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

/**
 * An empty, see-through page that a gallery opens over (ActivityStartWrapper): the lifecycle hook
 * registered before the page starts hands the new page to its callback once, which shows the
 * pager in it and finishes the page when the pager leaves.
 */
public class GalleryActivity extends Activity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, GalleryActivity.class));
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Runs its callback on the next GalleryActivity created, then unregisters itself.
     */
    static class GalleryLifeCycle implements Application.ActivityLifecycleCallbacks {
        private final ActivityStartWrapper.ActivityWrapperCallback mCallback;

        GalleryLifeCycle(ActivityStartWrapper.ActivityWrapperCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (activity instanceof GalleryActivity) {
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                mCallback.start(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
