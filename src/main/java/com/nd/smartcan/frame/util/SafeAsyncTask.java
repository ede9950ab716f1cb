/*
 * Task runs inside a FutureTask on the executor and calls each callback through postAndWait, so
 * the worker waits until that callback has run on the main thread before it goes on. The order is
 * onPreExecute, the subclass's call, onSuccess or a failure callback, then onFinally in every
 * case. mCancelled is written by cancel and read on the main thread.
 */
package com.nd.smartcan.frame.util;

import android.os.Handler;
import android.os.Looper;

import com.nd.smartcan.commons.util.logger.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Runs {@link #call()} on an executor and reports on the main thread: onSuccess with the
 * result, or onException (onInterrupted when it was cancelled), then onFinally. A cancelled task
 * reports no success.
 */
public abstract class SafeAsyncTask<ResultT> implements Callable<ResultT> {

    private static final String TAG = "SafeAsyncTask";
    /**
     * Shared by every task that sets no executor of its own; at most ten calls run at once and the
     * rest wait in its queue.
     */
    private static final ExecutorService DEFAULT_EXECUTOR = Executors.newFixedThreadPool(10);

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Executor mExecutor = DEFAULT_EXECUTOR;
    private volatile FutureTask<Void> mFuture;
    private volatile boolean mCancelled;

    public SafeAsyncTask<ResultT> executor(Executor executor) {
        mExecutor = executor;
        return this;
    }

    public void execute() {
        // A new FutureTask on each call, so cancel reaches only the latest one.
        mFuture = new FutureTask<>(new Task());
        mExecutor.execute(mFuture);
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set before the future is cancelled, so a call that completes afterwards
        // still skips onSuccess. Before execute, cancel returns false but the flag stays, and a
        // later run reports no success.
        mCancelled = true;
        Future<Void> future = mFuture;
        return future != null && future.cancel(mayInterruptIfRunning);
    }

    public boolean isCancelled() {
        return mCancelled;
    }

    protected void onPreExecute() throws Exception {
    }

    protected void onSuccess(ResultT t) throws Exception {
    }

    protected void onInterrupted(Exception e) {
        onException(e);
    }

    protected void onException(Exception e) throws RuntimeException {
        Logger.w(TAG, "task failed: " + e);
    }

    protected void onFinally() throws RuntimeException {
    }

    private final class Task implements Callable<Void> {

        @Override
        public Void call() throws Exception {
            try {
                postAndWait(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        onPreExecute();
                        return null;
                    }
                });
                // Runs on the executor thread; if onPreExecute threw, this is skipped and the
                // exception goes to the catch.
                final ResultT result = SafeAsyncTask.this.call();
                postAndWait(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        if (!mCancelled) {
                            onSuccess(result);
                        }
                        return null;
                    }
                });
            } catch (final Exception e) {
                postAndWait(new Callable<Void>() {
                    @Override
                    public Void call() {
                        // An interrupt, or any failure after cancel, goes to onInterrupted, which
                        // by default passes it to onException.
                        if (e instanceof InterruptedException || mCancelled) {
                            onInterrupted(e);
                        } else {
                            onException(e);
                        }
                        return null;
                    }
                });
            } finally {
                // Runs even when a callback in the catch threw; if onFinally throws, that
                // exception leaves call and the FutureTask holds it.
                postAndWait(new Callable<Void>() {
                    @Override
                    public Void call() {
                        onFinally();
                        return null;
                    }
                });
            }
            return null;
        }

        /** Runs the step on the main thread and waits for it; what it throws is thrown here. */
        private void postAndWait(final Callable<Void> step) throws Exception {
            // Already on the main thread, as with an executor that runs tasks in place, the step
            // runs directly; posting and waiting there would block the looper that has to run it.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                step.call();
                return;
            }
            final CountDownLatch done = new CountDownLatch(1);
            final Exception[] failure = new Exception[1];
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        step.call();
                    } catch (Exception e) {
                        failure[0] = e;
                    } finally {
                        done.countDown();
                    }
                }
            });
            // Blocks the worker until the main thread has run the step; an interrupt here throws
            // InterruptedException, which the catch in call hands to onInterrupted.
            done.await();
            if (failure[0] != null) {
                // Throws the step's exception again on the worker, so a failing onPreExecute or
                // onSuccess reaches the catch in call as if thrown there.
                throw failure[0];
            }
        }
    }
}
