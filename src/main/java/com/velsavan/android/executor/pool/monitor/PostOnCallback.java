/*
 * Waits for the next activity resume in the app and runs a task then, a single time. register
 * starts the wait. Activity lifecycle callbacks are delivered on the main thread, so the task runs
 * there.
 */
package com.velsavan.android.executor.pool.monitor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Runs a task once, the next time an activity of the app comes to the front.
 */
class PostOnCallback implements Application.ActivityLifecycleCallbacks {

    private final Application mApplication;
    private final Runnable mTask;

    PostOnCallback(Context context, Runnable task) {
        // Registering callbacks needs the Application, so the context's application context must
        // be one.
        mApplication = (Application) context.getApplicationContext();
        mTask = task;
    }

    /**
     * An activity already in front when this is called does not count; only the next resume runs
     * the task.
     */
    void register() {
        mApplication.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Unregistering first means later resumes, including any the task itself causes, do not
        // run it again.
        mApplication.unregisterActivityLifecycleCallbacks(this);
        mTask.run();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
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
