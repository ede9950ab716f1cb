/*
 * Keeps a process-wide record of live activities, oldest first, held through weak references so
 * the record never keeps an activity alive. attach registers a lifecycle callback on the
 * application that adds each activity when it is created and removes it when it is destroyed. The
 * static queries and finish methods then walk that list while holding the class lock. Walks go
 * through RefIterator, which drops entries whose activity has been collected or is finishing, so
 * each walk also prunes the list. An activity class annotated with javax.inject.Singleton has its
 * earlier instances finished when a new one is created.
 */
package com.nd.sdp.star.starmodule.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Singleton;

public abstract class ActivityStack{
    /**
     * Weak so that holding the stack does not keep the application alive; attach compares it by
     * identity to decide whether to register again.
     */
    private static WeakReference<Application> mApplication;
    /**
     * Order is creation order: add appends at the tail, so descending walks start from the newest
     * activity.
     */
    private static final LinkedList<WeakReference<Activity>> list = new LinkedList<WeakReference<Activity>>();
    private static final ActivityLifecycle activityLifecycle = new ActivityLifecycle();

    public ActivityStack(){
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Acts only when the application differs from the one last attached, so calling again with the
     * same application does nothing. Unregistering first keeps the callback from being registered
     * twice. The passed activity is added directly because its own onActivityCreated ran before
     * the callback existed.
     */
    public static synchronized void attach(@NonNull Context context){
        Application application = (Application) context.getApplicationContext();
        if(mApplication == null || mApplication.get() != application){
            mApplication = new WeakReference<>(application);
            application.unregisterActivityLifecycleCallbacks(activityLifecycle);
            application.registerActivityLifecycleCallbacks(activityLifecycle);
            if(context instanceof Activity && !((Activity) context).isFinishing()){
                add((Activity) context);
            }
        }
    }

    public static synchronized void add(@NonNull Activity activity){
        // Scans from the newest entry for an equal activity so that a repeat add does nothing; the
        // scan also removes stale or finishing entries on the way.
        RefIterator iterator = new RefIterator(list.descendingIterator());
        while(iterator.hasNext()){
            Activity a = iterator.next();
            if(activity.equals(a)){
                return;
            }
        }

        list.add(new WeakReference<>(activity));
    }

    /**
     * Matches on the activity rather than on the reference, removes only the newest matching
     * entry, and clears that reference.
     */
    public static synchronized void remove(@NonNull Activity activity){
        Iterator<WeakReference<Activity>> iterator = list.descendingIterator();
        while(iterator.hasNext()){
            WeakReference<Activity> wrf = iterator.next();
            if(wrf == null){
                continue;
            }
            if(activity.equals(wrf.get())){
                iterator.remove();
                wrf.clear();
                break;
            }
        }
    }

    public static synchronized <T extends Activity> void finish(@NonNull Class<T> tClass){
        RefIterator iterator = new RefIterator(list.descendingIterator());
        while(iterator.hasNext()){
            Activity activity = iterator.next();
            // isAssignableFrom means subclasses of tClass are finished too; for example,
            // finish(Activity.class) finishes every live activity that is not already finishing.
            if(tClass.isAssignableFrom(activity.getClass())){
                activity.finish();
            }
        }
    }

    public static synchronized <T extends Activity> void finishWithout(@NonNull Class<T> tClass){
        RefIterator iterator = new RefIterator(list.descendingIterator());
        while(iterator.hasNext()){
            Activity activity = iterator.next();
            // The inverse of finish: keeps tClass and its subclasses and finishes the rest.
            if(!tClass.isAssignableFrom(activity.getClass())){
                activity.finish();
            }
        }
    }

    /**
     * Unlike the other walks, this one iterates the raw list, skipping cleared references and
     * activities already finishing. It then empties the list, so later queries find nothing until
     * new activities are added.
     */
    public static synchronized void finishAll(){
        for(WeakReference<Activity> wrf : list){
            if(wrf == null){
                continue;
            }
            Activity activity = wrf.get();
            if(activity != null && !activity.isFinishing()){
                activity.finish();
            }
        }
        list.clear();
    }

    /**
     * Walks from oldest to newest and returns the first live activity of tClass or a subclass, or
     * null when there is none; getLast runs the same walk from the newest end.
     */
    public static synchronized <T extends Activity> T getFirst(@NonNull Class<T> tClass){
        RefIterator iterator = new RefIterator(list.iterator());
        while(iterator.hasNext()){
            T activity = (T) iterator.next();
            if(tClass.isAssignableFrom(activity.getClass())){
                return activity;
            }
        }
        return null;
    }

    public static synchronized <T extends Activity> T getLast(@NonNull Class<T> tClass){
        RefIterator iterator = new RefIterator(list.descendingIterator());
        while(iterator.hasNext()){
            T activity = (T) iterator.next();
            if(tClass.isAssignableFrom(activity.getClass())){
                return activity;
            }
        }
        return null;
    }

    /**
     * The result is in creation order, and is an empty list rather than null when nothing matches.
     */
    public static synchronized <T extends Activity> List<T> getAll(@NonNull Class<T> tClass){
        List<T> resultList = new ArrayList<>();
        RefIterator iterator = new RefIterator(list.iterator());
        while(iterator.hasNext()){
            T activity = (T) iterator.next();
            if(tClass.isAssignableFrom(activity.getClass())){
                resultList.add(activity);
            }
        }
        return resultList;
    }

    /**
     * Delegates to the AppVisibleListener held for the application context.
     */
    @Deprecated
    public static boolean isAppVisible(){
        return AppVisibleListener.getInstance().isAppVisible();
    }

    @Deprecated
    public static void runOnAppVisible(@NonNull Runnable runnable){
        AppVisibleListener.getInstance().runOnAppVisible(runnable);
    }

    /**
     * Turns an iterator of references into an iterator of live activities. hasNext looks ahead and
     * caches the next usable activity. On the way it removes from the backing list each null
     * reference, collected referent or finishing activity it passes. next returns the cached
     * activity and resets it, so next must follow a true hasNext or it returns null.
     */
    private static class RefIterator implements Iterator<Activity>{
        private Iterator<? extends Reference<Activity>> mIterator;
        private Activity activity;
        public RefIterator(@NonNull Iterator<? extends Reference<Activity>> iterator){
            this.mIterator = iterator;
            // never runs; only keeps a reference to Hack
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public boolean hasNext() {
            if(activity == null){
                while(mIterator.hasNext()){
                    Reference<Activity> wrf = mIterator.next();
                    if(wrf == null){
                        mIterator.remove();
                    }else {
                        activity = wrf.get();
                        if(activity != null && !activity.isFinishing()){
                            return true;
                        }
                        mIterator.remove();
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public Activity next() {
            Activity a = activity;
            activity = null;
            return a;
        }

        @Override
        public void remove() {
            mIterator.remove();
        }
    }

    private static class ActivityLifecycle implements Application.ActivityLifecycleCallbacks{
        private ActivityLifecycle(){
            // never runs; only keeps a reference to Hack
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // if this is a Singleton Activity, finish the existing ones
            if(activity.getClass().getAnnotation(Singleton.class) != null){
                // Runs before add: the new activity is not yet in the list, so only the earlier
                // instances of its class and subclasses are finished.
                finish(activity.getClass());
            }
            add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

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
            // Keeps the list in step with destruction, so destroyed activities do not stay until
            // the next prune.
            remove(activity);
        }
    }
}
