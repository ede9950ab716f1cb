/*
 * Decides which lifecycle a listener joins. On the main thread, an activity or fragment host gets
 * a view-less fragment, found or added under FRAGMENT_TAG, and the listener joins that fragment's
 * lifecycle. An Application context, any other non-activity context, or a call off the main thread
 * falls back to the one shared application lifecycle. The first fallback also builds the listener
 * that passes the application's memory calls on to Vita.
 */
package com.nd.ent.lifecycle.manager;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.nd.ent.lifecycle.Vita;
import com.nd.ent.lifecycle.utils.Util;

/**
 * Hooks a listener to the lifecycle of what it is given: an activity or fragment through a
 * view-less fragment added to it (one per host), the application (or any call off the main thread)
 * through the application's lifecycle, which is always started.
 */
public class RequestManagerRetriever {

    /**
     * The tag under which the headless fragment is looked up and added, so repeated calls on one
     * host reuse one fragment and one lifecycle.
     */
    static final String FRAGMENT_TAG = "com.nd.ent.lifecycle.manager";

    /**
     * Shared by every listener that cannot be tied to an activity or fragment.
     */
    private final Lifecycle applicationLifecycle = new ApplicationLifecycle();
    /** Passes the application's memory calls on to Vita; made with the first application listener. */
    private ApplicationLifecycleListener applicationListener;

    public void get(Context context, LifecycleListener listener) {
        if (context == null) {
            throw new IllegalArgumentException("You cannot start a load on a null Context");
        }
        // Fragment managers may only be touched on the main thread, and an Application has no UI
        // lifecycle, so both of these cases go to the application lifecycle.
        if (Util.isOnMainThread() && !(context instanceof android.app.Application)) {
            if (context instanceof FragmentActivity) {
                get((FragmentActivity) context, listener);
                return;
            }
            if (context instanceof Activity) {
                get((Activity) context, listener);
                return;
            }
            // A wrapper is unwrapped and its base context tried again, until an activity or a
            // context that is not a wrapper is reached.
            if (context instanceof ContextWrapper) {
                get(((ContextWrapper) context).getBaseContext(), listener);
                return;
            }
        }
        // Reached for an Application, for a base context that is neither an activity nor a
        // wrapper, and for any call off the main thread.
        getApplicationListener(context, listener);
    }

    public void get(FragmentActivity activity, LifecycleListener listener) {
        // Off the main thread the fragment cannot be added, so the listener joins the application
        // lifecycle, with the activity serving as the context.
        if (Util.isOnBackgroundThread()) {
            getApplicationListener(activity, listener);
            return;
        }
        supportLifecycle(activity.getSupportFragmentManager()).addListener(listener);
    }

    public void get(Activity activity, LifecycleListener listener) {
        if (Util.isOnBackgroundThread()) {
            getApplicationListener(activity, listener);
            return;
        }
        lifecycle(activity.getFragmentManager()).addListener(listener);
    }

    public void get(Fragment fragment, LifecycleListener listener) {
        // A detached fragment has no activity, so it has no host for the lifecycle fragment and no
        // context for the fallback; it is rejected even off the main thread.
        if (fragment.getActivity() == null) {
            throw new IllegalArgumentException("You cannot start a load on a fragment before it is attached");
        }
        if (Util.isOnBackgroundThread()) {
            getApplicationListener(fragment.getActivity(), listener);
            return;
        }
        // The child fragment manager is used so that the lifecycle follows this fragment rather
        // than its activity.
        supportLifecycle(fragment.getChildFragmentManager()).addListener(listener);
    }

    public void get(android.app.Fragment fragment, LifecycleListener listener) {
        if (fragment.getActivity() == null) {
            throw new IllegalArgumentException("You cannot start a load on a fragment before it is attached");
        }
        if (Util.isOnBackgroundThread()) {
            getApplicationListener(fragment.getActivity(), listener);
            return;
        }
        lifecycle(fragment.getChildFragmentManager()).addListener(listener);
    }

    private void getApplicationListener(Context context, LifecycleListener listener) {
        // Creates the application listener lazily, exactly once; the lock stops two threads from
        // each building one.
        synchronized (this) {
            if (applicationListener == null) {
                applicationListener = new ApplicationLifecycleListener(Vita.get(context), applicationLifecycle);
            }
        }
        // Every fallback listener joins this same lifecycle, whichever context it came with.
        applicationLifecycle.addListener(listener);
    }

    private static Lifecycle lifecycle(FragmentManager manager) {
        // Reuses the fragment an earlier call added under FRAGMENT_TAG; the cast relies on nothing
        // else using that tag.
        LifecycleFragment fragment = (LifecycleFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new LifecycleFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            // Runs the add at once, so the fragment is attached before its lifecycle is returned
            // and the next findFragmentByTag call sees it; commitAllowingStateLoss lets the add go
            // through even after the host has saved its state.
            manager.executePendingTransactions();
        }
        return fragment.lifecycle;
    }

    private static Lifecycle supportLifecycle(android.support.v4.app.FragmentManager manager) {
        SupportLifecycleFragment fragment = (SupportLifecycleFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new SupportLifecycleFragment();
            // commitNow adds the support fragment synchronously, doing what commit followed by
            // executePendingTransactions does for the platform manager.
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        return fragment.lifecycle;
    }
}
