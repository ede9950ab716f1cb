/*
 * Runs each unzip request as a UzipTask on one static thread pool that every UzipManager instance
 * shares.
 */
package com.soldedor.android.classical.utils.uzip;

import android.os.Handler;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Title:uzip管理类
 */
public class UzipManager {
    private static final int CORES = Runtime.getRuntime().availableProcessors();
    private static final int POOL_SIZE = CORES + 1;
    /**
     * With 4 cores the pool keeps 5 core threads and grows to at most 9. Threads beyond the core
     * count exit after 3 seconds idle.
     */
    private static final int POOL_SIZE_MAX = CORES * 2 + 1;
    /**
     * Holds at most 56 waiting tasks. Extra threads start only once the queue is full. When the
     * queue is full and the pool is at its maximum, execute throws RejectedExecutionException
     * under the default policy.
     */
    private static final BlockingQueue<Runnable> POOL_QUEUE_TASK = new LinkedBlockingQueue<>(56);
    private static final ThreadFactory TASK_FACTORY = new ThreadFactory() {
        private final AtomicInteger COUNT = new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable runnable) {
            // Names threads DLTask #1, DLTask #2 and so on.
            return new Thread(runnable, "DLTask #" + COUNT.getAndIncrement());
        }
    };
    private static final ExecutorService POOL_TASK = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE_MAX, 3, TimeUnit.SECONDS, POOL_QUEUE_TASK, TASK_FACTORY);

    public void startUzip(File zipFile, String passwd, String type, Handler handler, boolean isDeleteZipFile){
        POOL_TASK.execute(new UzipTask(zipFile,passwd,type,handler,isDeleteZipFile));
    }

}
