/*
 * Tracks whether the application has any started activity and raises app-start and app-stop events
 * through AppFactory when that changes. One instance exists per application context, obtained
 * through ContextInstanceFactory; attach registers the lifecycle callback and records the launcher
 * activity's class name. Started activities are kept in a weak-keyed map, and each start and stop
 * rechecks visibility. Reporting begins only once a non-launcher IContainInterface activity is
 * created. Creating the launcher activity again turns reporting off and marks the next start as a
 * launch. Separately, runnables can be deferred until the next activity resume.
 */
package com.nd.sdp.star.starmodule.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.IContainInterface;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppVisibleListener {
    private WeakReference<Application> mApplication;
    private final ActivityLifecycle activityLifecycle = new ActivityLifecycle();
    /**
     * Runnables waiting for the next resume; they are added and drained under a lock on the list
     * itself.
     */
    private final List<Runnable> visibleRunList = new CopyOnWriteArrayList<>();
    /**
     * Last visibility reported through an event; it changes only inside the request built by
     * checkVisible.
     */
    private boolean visible;
    /**
     * While true, starts and stops still update the activity map but report nothing. It starts
     * true, so no event fires before an IContainInterface activity is created.
     */
    private boolean pauseListener = true;
    /**
     * Sent as the isLaunch value of the next app-start event and then set false; creating the
     * launcher activity sets it back to true.
     */
    private boolean isLaunch = true;
    // 当前应用显示的launch
    private String launchActivityName;


    public static final String EVENT_APP_START = "com.nd.sdp.star.starmodule:app-start";
    public static final String EVENT_APP_STOP = "com.nd.sdp.star.starmodule:app-stop";

    private AppVisibleListener(){
        activities = Collections.synchronizedMap(new WeakHashMap<Activity, Void>());
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static AppVisibleListener getInstance(){
        // Returns null when AppContextUtils has no context, because ContextInstanceFactory then
        // returns null.
        return ContextInstanceFactory.getInstance(AppVisibleListener.class);
    }

    /**
     * 注册
     *
     * @param context
     */
    protected synchronized void attach(@NonNull Context context){
        Application application = (Application) context.getApplicationContext();
        // Registers again only when the application changes, unregistering first so the callback
        // is never registered twice.
        if(mApplication == null || mApplication.get() != application){
            mApplication = new WeakReference<>(application);
            application.unregisterActivityLifecycleCallbacks(activityLifecycle);
            application.registerActivityLifecycleCallbacks(activityLifecycle);
            // 记录当前显示的launcher名称
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // getLaunchIntentForPackage returns null when the package has no launcher entry;
            // launchActivityName then stays null and no created activity matches it.
            if(launchIntent != null) {
                launchActivityName = launchIntent.getComponent().getClassName();
            }
        }
    }

    /**
     * Asks the system rather than the tracked map: true when a running process named after the
     * package has foreground or visible importance. Returns false before attach, after the
     * application is collected, or when the process list is unavailable.
     */
    public boolean isAppVisible(){
        Application application = (mApplication == null ? null : mApplication.get());
        if(application == null){
            return false;
        }
        ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if(appProcesses == null){
            return false;
        }
        final String packageName = application.getPackageName();
        for(ActivityManager.RunningAppProcessInfo appProcess : appProcesses){
            if(appProcess.processName.equals(packageName)
                    && (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    || appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)){
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the runnable at once on the caller's thread if the app is visible, otherwise queues it
     * until the next onActivityResumed. Exceptions it throws are printed, not passed on.
     */
    public void runOnAppVisible(@NonNull Runnable runnable){
        if(isAppVisible()){
            try {
                runnable.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            activityLifecycle.addVisibleRun(runnable);
        }
    }

    /**
     * For an activity shown again without new system callbacks: replays created, started and
     * resumed, so it is counted as started and pending runnables run.
     */
    public void addActivityRecycle(Activity activity){
        activityLifecycle.addActivityRecycle(activity);
    }

    /** Ends the reuse of an activity that addActivityRecycle counted as started. */
    public void removeActivityRecycle(Activity activity){
        activityLifecycle.removeActivityRecycle(activity);
    }

    /**
     * Keys are the activities that have started and not yet stopped; the values are unused.
     * Because it is a synchronized WeakHashMap, an activity collected without a stop callback
     * drops out by itself.
     */
    private Map<Activity, Void> activities;

    private class ActivityLifecycle implements Application.ActivityLifecycleCallbacks{
        private ActivityLifecycle(){
            // never runs; only keeps a reference to Hack
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Only switches reporting: an activity that is neither the launcher nor an
         * IContainInterface leaves both flags as they are.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // 如果是当前显示的主界面，则跳过判断
            if(activity.getClass().getName().equals(launchActivityName)) {
                pauseListener = true;
                isLaunch = true;
            } else if(activity instanceof IContainInterface){
                // 如果当前界面是中间层，则进行监听
                pauseListener = false;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Adding the same activity twice leaves a single entry, so repeated starts do not
            // inflate the count.
            activities.put(activity, null);
            checkVisible();
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Deferred runnables are drained on resume, not on start.
            runVisibleRunList();
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activities.remove(activity);
            checkVisible();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        /**
         * 添加界面复用
         */
        private void addActivityRecycle(Activity activity) {
            // The order follows the system callbacks: created comes first, so the launcher and
            // IContainInterface flags are set before the start is checked.
            onActivityCreated(activity, null);
            onActivityStarted(activity);
            onActivityResumed(activity);
        }

        /**
         * 移除界面复用
         */
        private void removeActivityRecycle(Activity activity) {
            // Replays the pause, stop and destroy callbacks, so the reused activity is no longer
            // counted as started.
            onActivityPaused(activity);
            onActivityStopped(activity);
            onActivityDestroyed(activity);
        }

        private void addVisibleRun(Runnable runnable){
            // An add from another thread waits out a drain in progress, so it lands after the
            // clear and runs on the following resume.
            synchronized (visibleRunList) {
                visibleRunList.add(runnable);
            }
        }

        /**
         * The unlocked isEmpty check skips locking when nothing is queued. Each queued runnable
         * runs once, and any exception is printed so the rest still run; the list is then emptied.
         */
        private void runVisibleRunList(){
            if(!visibleRunList.isEmpty()){
                synchronized (visibleRunList) {
                    for (Runnable runnable : visibleRunList) {
                        try {
                            runnable.run();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    visibleRunList.clear();
                }
            }
        }

        /**
         * A quick check on the calling thread: a request is issued only when the map's emptiness
         * disagrees with the last reported visibility. For example, with visible false, the first
         * start makes the map size 1 and issues a request; a second start finds the two already
         * equal and issues nothing.
         */
        private void checkVisible(){
            if(!pauseListener) {
                boolean hasActivities = activities.size() > 0;
                if (visible != hasActivities) {
                    StarCommandHelper.doCommand(
                            new StarRequest<Void>() {
                                {
                                    // never runs; only keeps a reference to Hack
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public Void execute() throws Exception {
                                    Application application = (mApplication == null ? null : mApplication.get());
                                    if (application != null) {
                                        // Re-reads the map when the request executes, because
                                        // starts and stops may have happened since the quick
                                        // check. Locking on the ActivityLifecycle class makes
                                        // concurrent requests run one at a time, so each change is
                                        // reported once.
                                        synchronized (ActivityLifecycle.class) {
                                            boolean v = activities.size() > 0;
                                            if (visible != v) {
                                                visible = v;
                                                Log.d("AppVisibleListener", "visible:" + visible + ",isLaunch:" + isLaunch);
                                                if (visible) {
                                                    // 应用显示事件
                                                    MapScriptable param = new MapScriptable();
                                                    param.put("isLaunch", isLaunch);
                                                    // 启动后，不再是第一次启动
                                                    isLaunch = false;
                                                    AppFactory.instance().triggerEvent(application, EVENT_APP_START, param);
                                                } else {
                                                    // 应用隐藏事件
                                                    AppFactory.instance().triggerEvent(application, EVENT_APP_STOP, null);
                                                }
                                            }
                                        }
                                    }
                                    return null;
                                }
                            }, null);
                }
            }
        }
    }

}
