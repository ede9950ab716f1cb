/*
 * Keeps ViewCrawler's EditState in step with the foreground activities: an activity is added when
 * it resumes and removed when it pauses. Snapshots and event bindings therefore act only on
 * activities that are currently resumed. The other lifecycle callbacks are intentionally empty,
 * and because V_TRACK_ENABLE is the constant true, the early returns are never taken.
 */
package com.nd.cloudatlas.vtrack;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nd.cloudatlas.vtrack.util.VTrackLog;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 可视化埋点的 ActivityLifecycleCallbacks
 *
 */
class VTrackLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static final String LOGTAG = VTrackLifecycleCallbacks.class.getSimpleName();

    /**
     * Supplied by ViewCrawler when it registers this object, and used only to reach its
     * mEditState.
     */
    private ViewCrawler mViewCrawler;

    VTrackLifecycleCallbacks(ViewCrawler viewCrawler) {
        mViewCrawler = viewCrawler;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }


    @Override
    public void onActivityResumed(Activity activity) {
        if (!VTrackImpl.V_TRACK_ENABLE) {
            return;
        }

        String actName = activity.getClass().getCanonicalName();
        long startTime = System.currentTimeMillis();
        VTrackLog.d(LOGTAG, "onActivityResumed start,activity:" + actName);

        // Lifecycle callbacks arrive on the main thread, while the handler thread reads the same
        // EditState when it takes snapshots and applies bindings.
        mViewCrawler.mEditState.add(activity);

        long endTime = System.currentTimeMillis();
        VTrackLog.i(LOGTAG, "onActivityResumed end,activity:" + actName + ",cost " + (endTime - startTime) + "ms");
    }


    @Override
    public void onActivityPaused(Activity activity) {
        if (!VTrackImpl.V_TRACK_ENABLE) {
            return;
        }

        String actName = activity.getClass().getCanonicalName();
        long startTime = System.currentTimeMillis();
        VTrackLog.d(LOGTAG, "onActivityPaused start,activity:" + actName);

        // Removing on pause keeps a background activity out of later snapshots and binding
        // updates.
        mViewCrawler.mEditState.remove(activity);

        long endTime = System.currentTimeMillis();
        VTrackLog.i(LOGTAG, "onActivityPaused end,activity:" + actName + ",cost " + (endTime - startTime) + "ms");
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
