/*
 * Runs submitted Runnable tasks on one process-wide thread pool, which instance() creates lazily
 * using double-checked locking on the class. The pool keeps 5 core threads, lets extra idle
 * threads expire after 60 seconds, and holds waiting tasks in an unbounded LinkedBlockingQueue.
 * Its threads come from the nested factory, which names each thread and sets its priority.
 */
package com.nd.smartcan.commons.util.thread;

import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池管理类
 */
public final class MafThreadManager {


    /**
     * volatile, so a thread that sees a non-null reference outside the lock also sees the fully
     * constructed manager.
     */
    private volatile static MafThreadManager mManager;

    public static MafThreadManager instance() {
        // The unlocked check avoids locking once the instance exists; the second check inside the
        // lock stops two racing threads from each building a pool.
        if (mManager == null) {
            synchronized (MafThreadManager.class) {
                if (mManager == null) {
                    mManager = new MafThreadManager();
                }
            }
        }
        return mManager;
    }

    /**
     * Executor that runs submitted tasks.
     */
    private final Executor taskExecutor;


    /**
     * Returns as soon as the pool accepts the task; it does not wait for the task to run.
     */
    public void submit(final Runnable task) {
        taskExecutor.execute(task);
    }


    private MafThreadManager() {
        taskExecutor = createExecutor(5, 20, 60, Thread.NORM_PRIORITY);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * keepAliveTime is in seconds. With an unbounded queue, ThreadPoolExecutor queues new tasks
     * once the core threads are busy rather than starting extra threads.
     */
    private static Executor createExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, int threadPriority) {
        return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), createThreadFactory(threadPriority, "maf-pool-"));
    }

    private static ThreadFactory createThreadFactory(int threadPriority, String threadNamePrefix) {
        return new MafThreadFactory(threadPriority, threadNamePrefix);
    }

    private static class MafThreadFactory implements ThreadFactory {
        /**
         * Shared by every factory, so each factory gets a distinct pool number in its thread
         * names; the first factory yields "maf-pool-1-thread-1", "maf-pool-1-thread-2", and so on.
         */
        private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        private final ThreadGroup group;
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final String namePrefix;
        private final int threadPriority;

        MafThreadFactory(int threadPriority, String threadNamePrefix) {
            this.threadPriority = threadPriority;
            // New threads join the thread group of whichever thread builds the factory, which is
            // the first caller of instance().
            group = Thread.currentThread().getThreadGroup();
            namePrefix = threadNamePrefix + POOL_NUMBER.getAndIncrement() + "-thread-";
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Thread newThread(Runnable r) {
            // A stack size of 0 lets the VM choose its default.
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            // A new thread inherits daemon status from the thread that creates it; clearing it
            // here keeps pool threads non-daemon in every case.
            if (t.isDaemon())
                t.setDaemon(false);
            t.setPriority(threadPriority);
            return t;
        }
    }


}
