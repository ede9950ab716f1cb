/*
 * Forwards each activity's resume and pause to CloudAtlasImpl once registered as the application's
 * lifecycle callbacks; the other five callbacks are empty, so creation, start, stop, saving and
 * destruction are not recorded.
 */
package com.nd.cloudatlas;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Records every activity's resume and pause, in place of calls in each screen.
 */
class CloudAtlasLifecycleHelper implements Application.ActivityLifecycleCallbacks {

    /**
     * Runs on the main thread, once for each resume of any activity.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        CloudAtlasImpl.onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        CloudAtlasImpl.onPause(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
