/*
 * Provides two lazily created, process-wide RxJava schedulers. One is backed by a single-thread
 * executor for sequential uploads and the other by a fixed pool of three threads for concurrent
 * work. Each scheduler getter first makes sure its executor exists and then wraps it with
 * Schedulers.from. The scheduler and the executor returned by the matching getter therefore run on
 * the same threads.
 */
package com.nd.apm.utils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class RxSchedulers {
    static final class WorkThreadFactory implements ThreadFactory {
        private final String threadName="pluto-apm-multi";

        WorkThreadFactory() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Thread newThread(Runnable runnable) {
            // Every thread from this factory gets the same name "pluto-apm-multi", so the name
            // does not tell pool threads apart.
            return new Thread(runnable, threadName);
        }
    }

    static final class UploadThreadFactory implements ThreadFactory {
        private final String threadName="pluto-apm-single";

        UploadThreadFactory() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, threadName);
        }
    }

    private static Scheduler singleScheduler;
    private static ExecutorService singleExecutorService;

    public RxSchedulers() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 顺序上传线程
     */
    public static Scheduler getSingleSchedulers(){
        if(singleScheduler ==null){
            // Called for its side effect of filling singleExecutorService, which the next line
            // reads directly; reversing the two steps would pass null to Schedulers.from on the
            // first call.
            getSingleExecutorService();
            singleScheduler = Schedulers.from(singleExecutorService);
        }
        return singleScheduler;
    }

    public static ExecutorService getSingleExecutorService(){
        if(singleExecutorService ==null){
            singleExecutorService = Executors.newSingleThreadExecutor(new UploadThreadFactory());
        }
        return singleExecutorService;
    }

    private static ExecutorService multiExecutorService;
    private static Scheduler multiScheduler;
    /**
     * 并发上传线程
     */
    public static Scheduler getMultiSchedulers() {
        if (multiScheduler == null) {
            getMultiExecutorService();
            multiScheduler = Schedulers.from(multiExecutorService);
        }
        return multiScheduler;
    }

    public static ExecutorService getMultiExecutorService(){
        if (multiExecutorService == null) {
            // With three worker threads, at most three tasks run at once and further tasks wait in
            // the pool's queue.
            multiExecutorService = Executors.newFixedThreadPool(3,new WorkThreadFactory());
        }
        return multiExecutorService;
    }



}
