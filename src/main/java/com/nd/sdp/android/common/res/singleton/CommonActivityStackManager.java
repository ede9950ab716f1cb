/*
 * Tracks the application's activities in creation order, plus a foreground flag, by registering
 * itself as activity lifecycle callbacks on the Application, so nothing is tracked until init
 * runs. Created activities are pushed and destroyed ones removed. closeAllActivitys finishes every
 * tracked activity except the two login screens, which it matches by simple class name.
 */
package com.nd.sdp.android.common.res.singleton;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Stack;

/**
 * 记录 Activity 栈及应用前后台状态
 */
public enum CommonActivityStackManager implements Application.ActivityLifecycleCallbacks {
    INSTANCE;

    /**
     * 默认是在后台
     */
    private boolean mAppSentToBackground = true;

    /**
     * 不能关闭的登录 Activity
     */
    private static final String sUC_LOGIN_ACTIVITY = "UcLoginActivity";
    private static final String sSTAR_LOGIN_ACTIVITY = "LoginUserActivity";


    /**
     * Filled on create and emptied on destroy; getActivityStack returns this same instance, so
     * callers see and can change live state.
     */
    private final Stack<Activity> mActivityStack = new Stack<>();

    CommonActivityStackManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void closeAllActivitys() {
        if (mActivityStack.isEmpty()) {
            return;
        }
        // Loops over a copy so that removals by onActivityDestroyed cannot disturb the iteration.
        Stack<Activity> tempStack = new Stack<>();
        tempStack.addAll(mActivityStack);
        for (Activity activity : tempStack) {
            if (activity != null) {
                String simpleName = activity.getClass().getSimpleName();
                // Matching is by simple name only, so a class with either name in any package
                // stays open.
                if (!sUC_LOGIN_ACTIVITY.equals(simpleName) && !sSTAR_LOGIN_ACTIVITY.equals(simpleName)) {
                    Log.d("StackManager", "close " + simpleName);
                    activity.finish();
                }
            }
        }
        tempStack.clear();
    }

    /**
     * 获取当前栈
     *
     * @return Activity Stack
     */
    @NonNull
    public Stack<Activity> getActivityStack() {
        return mActivityStack;
    }

    public void init(Context context) {
        Context applicationContext = context.getApplicationContext();
        // Registration happens only when the application context is an Application; otherwise no
        // activity or foreground state is recorded.
        if (applicationContext instanceof Application) {
            ((Application) applicationContext).registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * 整个APP是否处于后台
     *
     * @return 如果应用处于后台，则返回true
     */
    public boolean isAppSentToBackground() {
        return mAppSentToBackground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivityStack.push(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivityStack.remove(activity);

    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Any pause marks background and the next resume clears it, so the flag briefly reads true
        // while one activity hands over to another.
        mAppSentToBackground = true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mAppSentToBackground = false;

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }
}
