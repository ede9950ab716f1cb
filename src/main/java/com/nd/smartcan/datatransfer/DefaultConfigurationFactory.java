/*
 * Provides the default parts of a transfer configuration: a fixed-size thread pool taking tasks in
 * FIFO or LIFO order, the base file downloader, an uploader that adds nothing, and the default
 * processor for downloaded files. Each call builds a new object.
 */
package com.nd.smartcan.datatransfer;

import android.content.Context;

import com.nd.smartcan.datatransfer.assist.QueueProcessingType;
import com.nd.smartcan.datatransfer.download.BaseFileDownLoader;
import com.nd.smartcan.datatransfer.download.IFileDownloader;
import com.nd.smartcan.datatransfer.process.DefaultDataProcessorForDownFile;
import com.nd.smartcan.datatransfer.process.IDataProcessor;
import com.nd.smartcan.datatransfer.upload.IFileUpLoader;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The defaults of {@link DataTransferConfiguration} and {@link DataProcessOptions}.
 */
public final class DefaultConfigurationFactory {

    private DefaultConfigurationFactory() {
    }

    /** A fixed pool of the given size whose threads run at the given priority, taking tasks in the given order. */
    public static Executor createExecutor(int threadPoolSize, final int threadPriority, QueueProcessingType type) {
        // LIFO uses the deque below; any other type gets an unbounded FIFO queue.
        BlockingQueue<Runnable> queue = type == QueueProcessingType.LIFO
                ? new LifoQueue() : new LinkedBlockingQueue<Runnable>();
        ThreadFactory factory = new ThreadFactory() {
            // Numbering is per executor, so its threads are named datatransfer-1, datatransfer-2
            // and so on.
            private final AtomicInteger number = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "datatransfer-" + number.getAndIncrement());
                t.setDaemon(false);
                t.setPriority(threadPriority);
                return t;
            }
        };
        // Core and maximum size are equal and the queue is unbounded, so the pool never grows past
        // threadPoolSize; extra tasks wait in the queue.
        return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS, queue, factory);
    }

    public static IFileDownloader createIFileDownloader(Context context) {
        return new BaseFileDownLoader(context);
    }

    /** Uploads are done by the IDataProcessor of their options; the default uploader adds nothing. */
    public static IFileUpLoader createIFileUpLoader(Context context) {
        return new IFileUpLoader() {
        };
    }

    public static IDataProcessor getDefaultDownFileProcess() {
        return new DefaultDataProcessorForDownFile();
    }

    /** Takes the newest task first. */
    private static class LifoQueue extends LinkedBlockingDeque<Runnable> {
        @Override
        public boolean offer(Runnable r) {
            // ThreadPoolExecutor queues tasks with offer and workers take from the head, so
            // putting each new task at the head makes the newest run first.
            return offerFirst(r);
        }

        @Override
        public Runnable remove() {
            return removeFirst();
        }
    }
}
