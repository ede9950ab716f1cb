/*
 * Keeps a single list of open activities, shared by all callers through create(), so one screen
 * can finish another by instance or by class; each method locks on that one instance.
 */
package com.soldedor.android.classical.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The dictionary's open screens, so that one screen can close another.
 */
public final class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack create() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    public synchronized void finishActivity(Activity activity) {
        if (activity != null) {
            mActivities.remove(activity);
            // An activity that is already finishing is only dropped from the list.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public synchronized void finishActivity(Class<?> cls) {
        // Iterates over a copy because finishActivity(Activity) removes from the list; the class
        // must match exactly, so subclasses are not finished.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }
}
