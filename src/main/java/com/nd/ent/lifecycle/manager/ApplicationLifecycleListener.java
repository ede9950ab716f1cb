/*
 * Listener that registers itself with the given Lifecycle when constructed. Registration must run
 * on the main thread, so from a background thread it is posted through a main-looper Handler.
 * onDestroy both unregisters and cancels that pending post. Without the cancel, a listener
 * destroyed before the post ran would still be added afterwards. The deprecated memory methods
 * forward to Vita.
 */
package com.nd.ent.lifecycle.manager;

import android.os.Handler;
import android.os.Looper;

import com.nd.ent.lifecycle.Vita;
import com.nd.ent.lifecycle.utils.Util;
import com.nd.sdp.imapp.fix.Hack;

public class ApplicationLifecycleListener implements LifecycleListener {

    protected final Vita vita;
    final Lifecycle lifecycle;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one field so the same Runnable object can be posted in the constructor and removed
     * in onDestroy.
     */
    private final Runnable addSelfToLifecycle = new Runnable() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            lifecycle.addListener(ApplicationLifecycleListener.this);
        }
    };

    public ApplicationLifecycleListener(
            Vita vita,
            Lifecycle lifecycle) {
        this.vita = vita;
        this.lifecycle = lifecycle;
        vita.getVitaContext().getBaseContext();

        // Lifecycle registration has to happen on the main thread.
        if (Util.isOnBackgroundThread()) {
            // Deferred: the listener is not yet in the lifecycle when the constructor returns.
            mainHandler.post(addSelfToLifecycle);
        } else {
            lifecycle.addListener(this);
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @see Vita#onTrimMemory(int)
     */
    @Deprecated
    public void onTrimMemory(int level) {
        // Delegates to Vita, which in turn only asserts the main thread.
        vita.onTrimMemory(level);
    }

    /**
     * @see Vita#onLowMemory()
     */
    @Deprecated
    public void onLowMemory() {
        vita.onLowMemory();
    }


    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        lifecycle.removeListener(this);
        // Drops a registration still queued from a background-thread constructor.
        mainHandler.removeCallbacks(addSelfToLifecycle);
    }
}
