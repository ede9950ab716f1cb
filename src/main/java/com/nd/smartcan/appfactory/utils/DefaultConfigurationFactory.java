/*
 * Builds the executors for background work: a fixed-size pool whose queue order follows the
 * processing type, and a cached pool for distributing tasks. Both take their threads from
 * ApfThreadFactory. It names each thread by prefix, factory number and thread number, and makes it
 * non-daemon with the chosen priority.
 */
package com.nd.smartcan.appfactory.utils;

import com.nd.smartcan.datatransfer.assist.QueueProcessingType;
import com.nd.smartcan.commons.util.deque.LIFOLinkedBlockingDeque;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Factory for default {@link Executor} instances and their thread factories.
 */
public final class DefaultConfigurationFactory {
    private DefaultConfigurationFactory() {
    }

    /**
     * Creates a fixed-size {@link Executor} with the given pool size, thread priority
     * and queue processing type ({@link QueueProcessingType#LIFO} uses a LIFO queue).
     */
    public static Executor createExecutor(int threadPoolSize, int threadPriority,
            QueueProcessingType tasksProcessingType) {
        boolean lifo = tasksProcessingType == QueueProcessingType.LIFO;
        BlockingQueue<Runnable> taskQueue = lifo ? new LIFOLinkedBlockingDeque<Runnable>()
                : new LinkedBlockingQueue<Runnable>();
        // Equal core and maximum sizes keep at most threadPoolSize threads, so surplus tasks wait
        // in the unbounded queue; with the LIFO deque the newest waiting task runs next.
        return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS, taskQueue,
                createThreadFactory(threadPriority, "apf-pool-"));
    }
    
    public static Executor createTaskDistributor() {
        return Executors.newCachedThreadPool(createThreadFactory(Thread.NORM_PRIORITY, "apf-pool-d-"));
    }
    
    private static ThreadFactory createThreadFactory(int threadPriority, String threadNamePrefix) {
        return new ApfThreadFactory(threadPriority, threadNamePrefix);
    }
    
    private static class ApfThreadFactory implements ThreadFactory {
        /**
         * Shared by all factories, and each new factory takes the next number. If createExecutor
         * builds the first one, its threads are named "apf-pool-1-thread commonTask-1", "-2" and
         * so on.
         */
        private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);

        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final int threadPriority;
        private final String namePrefix;

        ApfThreadFactory(int setThreadPriority, String threadNamePrefix) {
            threadPriority = setThreadPriority;
            group = Thread.currentThread().getThreadGroup();
            namePrefix = threadNamePrefix + POOL_NUMBER.getAndIncrement() + "-thread commonTask-";
        }

        public Thread newThread(Runnable r) {
            // A stack size of 0 leaves the choice to the platform; the new thread inherits daemon
            // status from its creator, so it is reset to non-daemon here.
            Thread t = new Thread(group, r, namePrefix + threadNumber.getAndIncrement(), 0);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            t.setPriority(threadPriority);
            return t;
        }
    }

}
