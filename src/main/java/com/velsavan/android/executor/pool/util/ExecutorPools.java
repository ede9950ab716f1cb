/*
 * Creates each of three shared thread pools on first use and returns the same instance afterwards,
 * using double-checked locking on volatile fields. Threads come from PoolThreadFactory, so they
 * run at background priority and carry the pool's name. The io pool never queues: each task goes
 * to an idle thread or a new one. The computation and task pools have fixed sizes with unbounded
 * queues, and their threads can also time out.
 */
package com.velsavan.android.executor.pool.util;

import com.velsavan.android.executor.pool.provider.PoolThreadFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The app's shared thread pools: io (blocking work, grows as needed), computation (one thread a
 * core) and task (short background jobs). Idle threads end after a while.
 */
public final class ExecutorPools {

    /**
     * At least 1, so the fixed pool sizes below are never zero.
     */
    private static final int CPU_COUNT = Math.max(1, Runtime.getRuntime().availableProcessors());
    private static final long KEEP_ALIVE_SECONDS = 30L;

    private static volatile ExecutorService sIo;
    private static volatile ExecutorService sComputation;
    private static volatile ExecutorService sTask;

    private ExecutorPools() {
    }

    public static ExecutorService io() {
        if (sIo == null) {
            synchronized (ExecutorPools.class) {
                if (sIo == null) {
                    // Core size 0 with a SynchronousQueue hands each task straight to a waiting
                    // thread or makes a new one, with no upper bound. Threads that sit idle for 30
                    // seconds end.
                    ThreadPoolExecutor pool = new ThreadPoolExecutor(0, Integer.MAX_VALUE, KEEP_ALIVE_SECONDS,
                            TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new PoolThreadFactory("io"));
                    sIo = pool;
                }
            }
        }
        return sIo;
    }

    public static ExecutorService computation() {
        if (sComputation == null) {
            synchronized (ExecutorPools.class) {
                if (sComputation == null) {
                    sComputation = fixed(CPU_COUNT, "computation");
                }
            }
        }
        return sComputation;
    }

    public static ExecutorService task() {
        if (sTask == null) {
            synchronized (ExecutorPools.class) {
                if (sTask == null) {
                    // Half the cores, but never fewer than 2: 8 cores give 4, while 2 cores or 1
                    // core give 2.
                    sTask = fixed(Math.max(2, CPU_COUNT / 2), "task");
                }
            }
        }
        return sTask;
    }

    private static ExecutorService fixed(int threads, String name) {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(threads, threads, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), new PoolThreadFactory(name));
        // Lets even the core threads end after 30 seconds idle, so an unused pool shrinks to no
        // threads.
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }
}
