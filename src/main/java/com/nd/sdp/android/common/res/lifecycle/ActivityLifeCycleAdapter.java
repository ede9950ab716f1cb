/*
 * Gives every IActivityLifeCycle callback an empty body, so a subclass overrides only the hooks it
 * needs. DividerApplyLifeCycle, RememberInitLifeCycle and SetThemeLifeCycle each override a single
 * method, and SkinLifeCycleAdapter builds on this class for skin handlers.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.os.Bundle;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Holds no state, so one instance can serve any number of activities, and a subclass that skips
 * calling super loses nothing because every body here is empty.
 */
public class ActivityLifeCycleAdapter implements IActivityLifeCycle {

    public ActivityLifeCycleAdapter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onActivityCreated(CommonBaseCompatActivity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityPostCreated(CommonBaseCompatActivity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(CommonBaseCompatActivity activity) {

    }

    @Override
    public void onActivityResumed(CommonBaseCompatActivity activity) {

    }

    @Override
    public void onActivityPaused(CommonBaseCompatActivity activity) {

    }

    @Override
    public void onActivityStopped(CommonBaseCompatActivity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(CommonBaseCompatActivity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(CommonBaseCompatActivity activity) {

    }

    @Override
    public void onApplyTheme(CommonBaseCompatActivity activity) {

    }

    @Override
    public void onThemeApplyComplete(CommonBaseCompatActivity activity, int themeRes) {

    }

    @Override
    public void onApplyThemeStyle(CommonBaseCompatActivity activity) {

    }
}
