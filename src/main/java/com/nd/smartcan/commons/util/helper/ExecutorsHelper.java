/*
 * Holds, as one lazily created object for the whole process, two separate fixed thread pools: one
 * handed out for network work and one for general work. instance() uses double-checked locking.
 * Each pool is created on its first request, and later calls get the same Executor back.
 */
package com.nd.smartcan.commons.util.helper;

import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 线程池管理辅助类
 */
public final class ExecutorsHelper {
    /**
     * Declared volatile so the unlocked null test in instance() never sees a partly built object.
     */
    private volatile static ExecutorsHelper mManager;
    private Executor mNetworkExecutor;
    private Executor mCommonExecutor;

    /**
     * Each pool runs at most five threads, and extra tasks wait in an unbounded queue.
     */
    private final static int MAX_THREADS = 5;

    private ExecutorsHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ExecutorsHelper instance(){
        if (mManager == null) {
            synchronized (ExecutorsHelper.class) {
                if (mManager == null) {
                    mManager = new ExecutorsHelper();
                }
            }
        }

        return mManager;
    }

    public synchronized Executor getNetworkExecutor() {
        if (mNetworkExecutor == null) {
            synchronized (ExecutorsHelper.class) {
                if (mNetworkExecutor == null) {
                    mNetworkExecutor = Executors.newFixedThreadPool(MAX_THREADS);
                }
            }
        }
        return mNetworkExecutor;
    }

    public synchronized Executor getCommonExecutor() {
        if (mCommonExecutor == null) {
            mCommonExecutor = Executors.newFixedThreadPool(MAX_THREADS);
        }

        return mCommonExecutor;
    }
}
