/*
 * Listens to application-wide activity callbacks and turns resume and pause into asynchronous app
 * factory events named "appfactory_data_analytics_event_cloudatlas". Each event carries an
 * "operate_name" of "onactivityresume" or "onactivitypause". The other callbacks do nothing. Null
 * activities and the main container activity are skipped, so the container produces no events of
 * its own.
 */
package com.nd.sdp.android.module.cloudatlas;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

public class LifeCycleHelper implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "CloudAtlasComponent";
    /**
     * Compared against the activity's canonical class name, so only that exact class is excluded.
     */
    public static final String MAIN_CONTAINER = "com.nd.component.MainContainerActivity";

    public LifeCycleHelper() {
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
        // getCanonicalName can be null for anonymous or local classes. Calling equals on the
        // constant turns that case into false instead of an exception.
        if (activity == null || MAIN_CONTAINER.equals(activity.getClass().getCanonicalName())) {
            return;
        }

        Logger.d(TAG, "onResume");
        MapScriptable table = new MapScriptable();
        table.put("operate_name", "onactivityresume");
        // Dispatched asynchronously, so the resume callback does not wait for any analytics
        // handling.
        AppFactory.instance().triggerEventAsync(activity, "appfactory_data_analytics_event_cloudatlas", table);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == null || MAIN_CONTAINER.equals(activity.getClass().getCanonicalName())) {
            return;
        }

        Logger.d(TAG, "onPause");
        MapScriptable table = new MapScriptable();
        table.put("operate_name", "onactivitypause");
        AppFactory.instance().triggerEventAsync(activity, "appfactory_data_analytics_event_cloudatlas", table);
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
