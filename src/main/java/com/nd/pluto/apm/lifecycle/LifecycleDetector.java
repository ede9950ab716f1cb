/*
 * Listens to activity lifecycle callbacks, records each event as a behavior line, and asks an
 * IWorker to upload loader data when a throttle allows it. Creating an activity may trigger a
 * FOREGROUND sync at most once per 10 minutes. Stopping an activity while the pause flag is still
 * set may trigger a BACKGROUND sync at most once per 15 minutes. Both throttles are static, so
 * their last-pass times are shared by every detector instance. The constructor registers the
 * behavior share block with the bridge, and destroy removes it again.
 */
package com.nd.pluto.apm.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

import com.nd.apm.MafLog;
import com.nd.apm.Strategy;
import com.nd.apm.utils.AppUtils;
import com.nd.pluto.apm.PlutoApmLoaderBridge;
import com.nd.pluto.apm.behavior.BehaviorRecorder;
import com.nd.pluto.apm.lifecycle.strategy.ActivityStrategy;
import com.nd.pluto.apm.lifecycle.strategy.BackgroundSyncStrategy;
import com.nd.pluto.apm.lifecycle.strategy.ForegroundSyncStrategy;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Description : 生命周期检测器
 */
@RequiresApi(api = android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class LifecycleDetector implements Application.ActivityLifecycleCallbacks {

    /**
     * Set on pause and cleared on resume. When moving from activity A to B, the order is A paused,
     * B resumed, A stopped, so the flag is false at A's stop and no background sync runs. When the
     * app is left, A paused followed by A stopped sees true.
     */
    private boolean isBackground = false;

    private static ActivityStrategy foregroundSyncStrategy;
    private static ActivityStrategy backgroundSyncStrategy;

    private PlutoApmLoaderBridge bridge;
    private IWorker      iWorker;
    private BehaviorRecorder behavior;

    public LifecycleDetector(Context context, PlutoApmLoaderBridge bridge, IWorker worker) {
        this.bridge    = bridge;
        this.iWorker   = worker;
        behavior = new BehaviorRecorder(this.bridge);
        behavior.register();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void saveBehavior(Activity activity, String content) {
        if(activity == null || behavior == null) {
            return;
        }

        // Each line reads like "com.example.MainActivity -> onResumed" before BehaviorRecorder
        // adds the timestamp.
        behavior.saveBehaviorString(activity.getClass().getName() + " -> " + content);
    }

    /**
     * check() both tests the throttle and, when it passes, records the current time, so a true
     * result uses up the interval.
     */
    private boolean checkForegroundSyncStrategy(Context context) {
        if(foregroundSyncStrategy == null) {
            foregroundSyncStrategy = new ForegroundSyncStrategy(context);
        }

        return foregroundSyncStrategy.check();
    }

    private boolean checkBackgroundSyncStrategy(Context context) {
        if(backgroundSyncStrategy == null) {
            backgroundSyncStrategy = new BackgroundSyncStrategy(context);
        }

        return backgroundSyncStrategy.check();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        saveBehavior(activity, "onCreated");
        // Passing the Application rather than the Activity keeps the static strategy from holding
        // on to a single activity.
        if(checkForegroundSyncStrategy(activity.getApplication())) {
            syncLoaderData(activity.getApplicationContext(), Strategy.Opportunity.FOREGROUND);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        saveBehavior(activity, "onStarted");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        saveBehavior(activity, "onResumed");
        isBackground = false;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        saveBehavior(activity, "onPaused");
        isBackground = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        saveBehavior(activity, "onStopped");

        // The && short-circuits, so the background throttle is only tested, and its time only
        // recorded, when the pause flag is set.
        if(isBackground && checkBackgroundSyncStrategy(activity.getApplication())) {
            syncLoaderData(activity.getApplicationContext(), Strategy.Opportunity.BACKGROUND);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        saveBehavior(activity, "onDestroyed");
    }

    /**
     * Does nothing without a worker; otherwise the bridge must be non-null because its config is
     * read. A full-quantity upload is requested on Wi-Fi or when mobile sync is allowed. For
     * example, a mobile network with isMobileSync false builds the strategy with
     * fullQuantity(false).
     */
    private void syncLoaderData(Context context, Strategy.Opportunity opportunity) {
        if(iWorker != null) {
            boolean isWifi = AppUtils.isWifi(context);

            boolean isMobileSync = bridge.getPlutoApmConfig().isMobileSync();

            MafLog.log("syncLoaderData " + opportunity.name() + " , wifi is " + isWifi + " , allow Mobile is " + isMobileSync);

            boolean isFullSync = (isMobileSync || isWifi);
            Strategy strategy = new Strategy.Builder()
                    .fullQuantity(isFullSync)
                    .state(opportunity)
                    .build();
            iWorker.onUpload(context, bridge, strategy);
        }
    }

    public void destroy () {
        // Undoes the register call made in the constructor.
        behavior.unregister();
    }

    /**
     * Receives the context, bridge and built Strategy whenever a foreground or background sync is
     * due.
     */
    public interface IWorker {
        void onUpload (Context context, PlutoApmLoaderBridge bridge, Strategy strategy);
    }
}
