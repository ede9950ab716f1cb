package com.velsavan.android.executor.pool.provider;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Makes the threads of the shared pools, named "EPool-&lt;pool&gt;-&lt;n&gt;" so that the thread
 * monitor can tell them from other threads.
 */
public class PoolThreadFactory implements ThreadFactory {

    private static final String PREFIX = "EPool-";
    /** Prefix of a pool thread renamed after the work it runs. */
    private static final String HOOP_PREFIX = PREFIX + "H-";

    private final String mPoolName;
    private final AtomicInteger mCount = new AtomicInteger();

    public PoolThreadFactory(String poolName) {
        mPoolName = poolName;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new PoolBackgroundThread(r, PREFIX + mPoolName + "-" + mCount.incrementAndGet());
    }

    public static boolean isEpoolThreadName(String name) {
        return name != null && name.startsWith(PREFIX);
    }

    public static String getHoopPrefix() {
        return HOOP_PREFIX;
    }
}
