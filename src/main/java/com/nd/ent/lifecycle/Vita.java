/*
 * Each static with() overload looks up one shared Vita from the given context and passes the
 * activity, fragment or context, with a listener, to that instance's RequestManagerRetriever. The
 * shared instance is created lazily under a lock on Vita.class, built by VitaBuilder from the
 * application context, and registered for component callbacks. Those callbacks route memory events
 * to trimMemory and clearMemory, which only check that they run on the main thread. A flag set
 * during creation makes a nested get() throw instead of building a second instance.
 */
package com.nd.ent.lifecycle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.nd.ent.lifecycle.manager.LifecycleListener;
import com.nd.ent.lifecycle.manager.RequestManagerRetriever;
import com.nd.ent.lifecycle.utils.Preconditions;
import com.nd.ent.lifecycle.utils.Util;
import com.nd.sdp.imapp.fix.Hack;

public class Vita implements ComponentCallbacks2{

    /**
     * Volatile so that a thread passing the unlocked null check in get() sees a fully constructed
     * instance.
     */
    private static volatile Vita vita;
    /**
     * True only while initializeVita runs; get() called again from inside that work hits the check
     * in checkAndInitializeVita.
     */
    private static volatile boolean isInitializing;

    private final RequestManagerRetriever requestManagerRetriever;
    private final VitaContext vitaContext;

    public static void with(Context context, LifecycleListener lifecycleListener) {
        getRetriever(context).get(context, lifecycleListener);
    }

    public static void with(Activity activity, LifecycleListener lifecycleListener) {
        getRetriever(activity).get(activity, lifecycleListener);
    }

    public static void with(FragmentActivity activity, LifecycleListener lifecycleListener) {
        getRetriever(activity).get(activity, lifecycleListener);
    }

    public static void with(Fragment fragment, LifecycleListener lifecycleListener) {
        // getActivity() is null before attach or after destroy, so getRetriever fails its null
        // check with the message below instead of failing later.
        RequestManagerRetriever retriever = getRetriever(fragment.getActivity());
        retriever.get(fragment, lifecycleListener);
    }

    public static void  with(android.app.Fragment fragment,LifecycleListener lifecycleListener) {
        RequestManagerRetriever retriever  = getRetriever(fragment.getActivity());
        retriever.get(fragment,lifecycleListener);
    }


    /**
     * The context must be non-null; every with() overload reaches the retriever through this
     * method.
     */
    private static RequestManagerRetriever getRetriever(@Nullable Context context) {
        Preconditions.checkNotNull(context,
                "You cannot start a load on a not yet attached View or a  Fragment where getActivity() "
                        + "returns null (which usually occurs when getActivity() is called before the Fragment "
                        + "is attached or after the Fragment is destroyed).");

        return Vita.get(context).getRequestManagerRetriever();
    }


    public RequestManagerRetriever getRequestManagerRetriever() {
        return requestManagerRetriever;
    }

    public VitaContext getVitaContext() {
        return vitaContext;
    }

    public static Vita get(Context context) {
        // The first null check skips the lock once the instance exists; the second, inside the
        // lock, stops two racing threads from both initializing.
        if (vita == null) {
            synchronized (Vita.class) {
                if (vita == null) {
                    checkAndInitializeVita(context);
                }
            }
        }

        return vita;
    }

    private static void checkAndInitializeVita(Context context) {
        // Guard against re-entrant initialization.
        if (isInitializing) {
            throw new IllegalStateException("You cannot call Vita.get() in registerComponents(),"
                    + " use the provided Vita instance instead");
        }
        // Raised before building so a re-entrant call is caught; cleared once initialization
        // returns normally.
        isInitializing = true;
        initializeVita(context);
        isInitializing = false;
    }

    private static void initializeVita(Context context) {
        // Ensure that the context used to initialize Vita is an application level context.
        Context applicationContext = context.getApplicationContext();

        VitaBuilder vitaBuilder = new VitaBuilder();
        Vita vita = vitaBuilder.build(applicationContext);

        // Registering with the application context lets onTrimMemory and onLowMemory reach this
        // instance for the life of the process.
        context.getApplicationContext().registerComponentCallbacks(vita);

        // Published only after construction and registration, so readers of the volatile field
        // never see a half-built instance.
        Vita.vita = vita;
    }
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    Vita(Context context, RequestManagerRetriever retriever) {
        // VitaContext unwraps to the application context itself, so the context kept here does not
        // depend on which context the caller passed.
        vitaContext = new VitaContext(context);
        this.requestManagerRetriever = retriever;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }



    public void trimMemory(int level) {
        Util.assertMainThread();
    }



    public void clearMemory() {
        Util.assertMainThread();

    }


    @Override
    public void onTrimMemory(int level) {
        // Forwards system trim events to trimMemory.
        trimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {
        // Forwards low-memory events to clearMemory.
        clearMemory();
    }
}
