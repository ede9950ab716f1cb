/*
 * Callbacks for each stage of an activity's life from creation to destruction, each given the
 * Context involved, plus a name used to label the implementer.
 */
package com.nd.smartcan.appfactory.businessInterface;

import android.content.Context;

public interface IActivityLifeCycle {
    /**
     * 应用名称(用于异常日志上报)
     * @return
     */
    String getName();
    void onCreated(Context context);

    void onStarted(Context context);

    void onResumed(Context context);

    void onPaused(Context context);

    void onStopped(Context context);

    void onDestroyed(Context context);
}
