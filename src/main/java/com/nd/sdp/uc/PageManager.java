/*
 * Starts activities by class name and keeps each caller's callback under that name until
 * onActivityResult reports the outcome. Only one launch per name can be pending. A reported result
 * removes the entry, so the name can be launched again. The map is a plain HashMap with no
 * locking.
 */
package com.nd.sdp.uc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 页面相关管理类
 */
public final class PageManager {

    private static volatile PageManager instance;

    private Map<String, ActivityCallback> mActivityCallbackMap;

    private PageManager() {
        mActivityCallbackMap = new HashMap<>();
    }
    /**
     * DCL单例模式
     * @return
     */
    public static PageManager getInstance() {
        if (instance == null) {
            synchronized (PageManager.class) {
                if (instance == null) {
                    instance = new PageManager();
                }
            }
        }
        return instance;
    }

    /**
     * 启动Activity
     * @param context 上下文环境
     * @param activityName Activity名字
     * @param intent
     * @param activityCallback 页面结果回调
     */
    public void startActivity(Context context, String activityName, Intent intent, ActivityCallback activityCallback) {
        // Duplicate guard: a second start for the same name before its result arrives (e.g. a
        // double tap) launches nothing, and its callback is dropped.
        if (!mActivityCallbackMap.containsKey(activityName)) {
            mActivityCallbackMap.put(activityName, activityCallback);
            if (!(context instanceof Activity)) {
                // A non-Activity context cannot start an activity without FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setClassName(context, activityName);
            context.startActivity(intent);
        }
    }

    public void onActivityResult(String activityName, int resultCode, Intent returnData) {
        // Removing the entry frees the name for another launch; a result for a name with no
        // pending entry does nothing.
        ActivityCallback activityCallback = mActivityCallbackMap.remove(activityName);
        if (activityCallback != null) {
            activityCallback.onActivityResult(resultCode, returnData);
        }
    }
}
