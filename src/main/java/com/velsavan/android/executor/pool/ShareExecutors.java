/*
 * Points RxJava's io and computation schedulers at the app's shared pools, so work scheduled
 * through them runs on the named pool threads. init needs to run early. Only the first call takes
 * effect, and later calls return at once.
 */
package com.velsavan.android.executor.pool;

import com.nd.smartcan.frame.util.AppContextUtils;
import com.velsavan.android.executor.pool.util.ContextUtil;
import com.velsavan.android.executor.pool.util.ExecutorPools;
import com.velsavan.android.executor.pool.util.Logger;

import rx.Scheduler;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * Makes the app share one set of thread pools: RxJava's io and computation schedulers run on
 * {@link ExecutorPools}, so libraries stop creating pools of their own.
 */
public final class ShareExecutors {

    private static volatile boolean sInited;

    private ShareExecutors() {
    }

    public static synchronized void init() {
        // The lock and the flag together make init take effect once, even when several threads
        // call it.
        if (sInited) {
            return;
        }
        sInited = true;
        ContextUtil.setContext(AppContextUtils.getContext());
        final Scheduler io = Schedulers.from(ExecutorPools.io());
        final Scheduler computation = Schedulers.from(ExecutorPools.computation());
        // The hook ignores the default scheduler it is given and returns the shared one.
        // Schedulers.io() goes through the hook on each call, so a scheduler fetched before init
        // stays the default one.
        RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return io;
            }
        });
        RxJavaHooks.setOnComputationScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return computation;
            }
        });
        Logger.d("share executors inited");
    }
}
