/*
 * Limits how many asynchronous DAO calls run at once, and tracks running synchronous calls so they
 * can be cancelled together. Async calls beyond MAX_REQUESTS wait in a ready queue and are
 * started, oldest first, when a running one reports finished. All three queues are guarded by this
 * object's monitor.
 */
package com.nd.smartcan.frame.smtDao;

import android.support.annotation.Nullable;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Dao执行管理器
 */
public final class DaoDispatcher {
    /**
     * Cap on running async calls; synchronous calls are not counted. Example: with five running, a
     * sixth enqueue goes to readyAsyncCalls and starts only after one of the five finishes.
     */
    private static final int MAX_REQUESTS = 5;

    @Nullable
    private ExecutorService executorService;

    /** 准备执行的异步调用队列 */
    private final Deque<DaoRealCall.AsyncCall> readyAsyncCalls = new ArrayDeque<>();

    /** 正在执行的异步调用队列 */
    private final Deque<DaoRealCall.AsyncCall> runningAsyncCalls = new ArrayDeque<>();

    /** 正在执行的同步调用队列 */
    private final Deque<DaoRealCall> runningSyncCalls = new ArrayDeque<>();

    public DaoDispatcher() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取线程池
     *
     * @return ExecutorService
     */
    public synchronized ExecutorService executorService() {
        // The pool is created lazily on first use. With a core size of 0, no upper bound and a
        // SynchronousQueue, each task goes straight to an idle thread or a new one, and idle
        // threads end after 60 seconds. The concurrency cap comes from enqueue, not from the pool.
        if (this.executorService == null) {
            ThreadPoolExecutor cachedThreadPool =
                    new ThreadPoolExecutor(
                            0,
                            Integer.MAX_VALUE,
                            60L,
                            TimeUnit.SECONDS,
                            new SynchronousQueue(),
                            DaoUtils.threadFactory("Dao Dispatcher", false));

            this.executorService = cachedThreadPool;
        }

        return this.executorService;
    }

    /**
     * 将异步请求加入线程池
     * @param call DaoRealCall.AsyncCall
     */
    synchronized void enqueue(DaoRealCall.AsyncCall call) {
        if (this.runningAsyncCalls.size() < MAX_REQUESTS) {
            this.runningAsyncCalls.add(call);
            this.executorService().execute(call);
        } else {
            this.readyAsyncCalls.add(call);
        }

    }

    /**
     * 取消所有请求
     */
    public synchronized void cancelAll() {
        // Cancelling only sets each call's interrupt flag. The calls stay in their queues until
        // they report finished.
        for (DaoRealCall.AsyncCall call : this.readyAsyncCalls) {
            call.get().cancel();
        }

        for (DaoRealCall.AsyncCall call : this.runningAsyncCalls) {
            call.get().cancel();
        }

        for (DaoRealCall call : this.runningSyncCalls) {
            call.cancel();
        }

    }

    /**
     * 添加异步请求
     */
    private void promoteCalls() {
        if (this.runningAsyncCalls.size() < MAX_REQUESTS) {
            if (!this.readyAsyncCalls.isEmpty()) {
                do {
                    // Moves the oldest waiting call to the running queue and starts it. The loop
                    // repeats while fewer than MAX_REQUESTS calls run.
                    DaoRealCall.AsyncCall call = this.readyAsyncCalls.poll();
                    this.runningAsyncCalls.add(call);
                    this.executorService().execute(call);
                } while (this.runningAsyncCalls.size() < MAX_REQUESTS);

            }
        }
    }

    /**
     * 标识执行请求
     *
     * @param call DaoRealCall
     */
    synchronized void executed(DaoRealCall call) {
        this.runningSyncCalls.add(call);
    }

    /**
     * 完成一次异步请求
     *
     * @param call DaoRealCall.AsyncCall
     */
    void finished(DaoRealCall.AsyncCall call) {
        this.finished(this.runningAsyncCalls, call, true);
    }

    /**
     * 完成一次同步请求
     *
     * @param call DaoRealCall
     */
    void finished(DaoRealCall call) {
        this.finished(this.runningSyncCalls, call, false);
    }

    private <T> void finished(Deque<T> calls, T call, boolean promoteCalls) {
        synchronized (this) {
            // A call that finishes twice, or one never registered, fails here with AssertionError.
            // Only async completions promote waiting calls, since sync calls never occupy the
            // async slots.
            if (!calls.remove(call)) {
                throw new AssertionError("DaoCall wasn't in-flight!");
            }
            if (promoteCalls) {
                this.promoteCalls();
            }
        }
    }
}
