/*
 * Callbacks for a CommonBaseCompatActivity's life and theme setup. Each callback is given the
 * activity, so one stateless handler can serve many activities. Implementations annotated
 * @Service(IActivityLifeCycle.class) are listed in Provider_IActivityLifeCycle.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.os.Bundle;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

public interface IActivityLifeCycle {

    void onActivityCreated(CommonBaseCompatActivity activity, Bundle savedInstanceState);

    /**
     * DividerApplyLifeCycle looks up the toolbar divider here rather than in onActivityCreated.
     */
    void onActivityPostCreated(CommonBaseCompatActivity activity, Bundle savedInstanceState);

    void onActivityStarted(CommonBaseCompatActivity activity);

    void onActivityResumed(CommonBaseCompatActivity activity);

    void onActivityPaused(CommonBaseCompatActivity activity);

    void onActivityStopped(CommonBaseCompatActivity activity);

    void onActivitySaveInstanceState(CommonBaseCompatActivity activity, Bundle outState);

    /**
     * The skin handlers in this document destroy the activity's Skin here.
     */
    void onActivityDestroyed(CommonBaseCompatActivity activity);


    /**
     * 当调用了setContentView父类处理时，Theme还未初始化；
     * 可以选择在此处为Activity加载基础theme。
     *
     * @param activity
     */
    void onApplyTheme(CommonBaseCompatActivity activity);

    /**
     * 当主题已经被加载后回调该方法，该方法可能会被多次调用；
     * 该方法主要用于加载主题的二次配置；比如加载皮肤包。
     *
     * @param activity
     */
    void onThemeApplyComplete(CommonBaseCompatActivity activity, int themeRes);

    /**
     * 当主题配置被加载时回调该方法，该方法可能会被多次调用；
     * 该方法内不允许调用Activity的setTheme()方法，主要用于加载样式配置
     *
     * @param activity
     */
    void onApplyThemeStyle(CommonBaseCompatActivity activity);

}
