package com.nd.smartcan.appfactory.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

/**
 * Runs doInBackground for every list item on the caller's executor, then delivers each finish and
 * a single allFinish on the main thread.
 */
public abstract class AsyncListTask<T, Result> {
    private List<T> mList;
    private Handler mInnerHandler;
    private int mCount;

    /**
     * Instantiates a new tp async task.
     *
     * @param list the list
     */
    public AsyncListTask(List<T> list) {
        mList = list;
        // Bound to the main looper whatever thread builds the task, so finish and allFinish always
        // run on the main thread.
        mInnerHandler = new InnerHandler(Looper.getMainLooper());
        if (list != null) {
            // The count is fixed here, from the items present at construction; a null list leaves
            // it at 0.
            mCount = list.size();
        }
    }

    /**
     * Called before execution, on UI thread.
     */
    public abstract void onPreExecute();

    /**
     * Called when allFinish work.
     */
    public abstract void allFinish();

    /**
     * Called for finished the work item by asyncNewTask.
     *
     * @param t       the item
     * @param result  the result of item's work
     */
    public abstract void finish(T t, Result result);

    /**
     * Called for asynchronous work item, on worker thread.
     *
     * @param item the item of work
     * @return the result of the task
     */
    public abstract Result doInBackground(T item);

    /**
     * <p>Calls {@link #onPreExecute()} and then runs {@link #doInBackground} for every item
     * on the given executor.</p>
     *
     * @param executor the executor running the work items
     * @see #onPreExecute()
     * @see #doInBackground(T)
     * @see #finish(T, Object)
     */
    public void executeOnExecutor(Executor executor) {

        //before do all asynchronous work,you can call
        //custom class's method in here.
        onPreExecute();

        //if there has no list data to be operate,so directly call
        //Allfinish method
        if (mList == null || mList.size() == 0) {
            // With no items, allFinish runs at once on the calling thread instead of through the
            // handler, and no work is submitted.
            allFinish();
            return;
        }

        //traverse the list data for new asynchronous task
        for (final T item : mList) {
            // One FutureTask per item; the executor decides how many run at once.
            Callable<Result> worker = new WorkerCallable(item);
            FutureTask<Result> future = new FutureTask<Result>(worker) {
                @Override
                protected void done() {
                    try {
                        // done() runs after call() has completed, so get() returns without
                        // waiting.
                        Result res = get();
                        postResult(item, res);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        postResult(item, null);
                    }
                }
            };
            executor.execute(future);
        }
    }

    void executor() {
        throw new UnsupportedOperationException();
    }

    /**
     * Instantiates a new inner handler msg object to post the result to the mainthread .
     *
     * <p>when worker thread finish the work ,use this method to post
     * result to mainthread for update UI</p>
     *
     * @param t      the t
     * @param result the result
     */
    public void postResult(T t, Result result) {
        mInnerHandler.obtainMessage(InnerHandler.POST_SINGLE_FINISH, new AsyncResult<Object>(this, t, result))
                .sendToTarget();
        // The all-finish message is queued after the last item's finish message, and the main
        // looper keeps that order, so allFinish runs after every finish.
        boolean last;
        synchronized (this) {
            last = --mCount == 0;
        }
        if (last) {
            mInnerHandler.obtainMessage(InnerHandler.POST_ALL_FINISH, new AsyncResult<Object>(this))
                    .sendToTarget();
        }
    }

    private static class InnerHandler extends Handler {
        static final int POST_SINGLE_FINISH = 0;
        static final int POST_ALL_FINISH = 1;

        public InnerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("rawtypes")
            AsyncResult result = (AsyncResult) msg.obj;
            if (msg.what == POST_SINGLE_FINISH) {
                // mData holds the item at index 0 and its result at index 1, as built in
                // postResult.
                result.mTask.finish(result.mData[0], result.mData[1]);
            } else if (msg.what == POST_ALL_FINISH) {
                result.mTask.allFinish();
            }
        }
    }

    /**
     * Result holder posted to the main thread.
     */
    private static class AsyncResult<Object> {
        final AsyncListTask mTask;
        final Object[] mData;

        /**
         * Instantiates a new result holder.
         *
         * @param task the task posting the result
         * @param data the data
         */
        AsyncResult(AsyncListTask task, Object... data) {
            mTask = task;
            mData = data;
        }
    }

    /**
     * Worker running {@link #doInBackground} for one item.
     */
    @SuppressWarnings("hiding")
    public class WorkerCallable implements Callable<Result> {
        private T item;

        /**
         * Instantiates a new worker.
         *
         * @param t the item of work
         */
        WorkerCallable(T t) {
            item = t;
        }

        public Result call() throws Exception {
            // Runs on the executor's thread, not the main thread.
            return doInBackground(item);
        }
    }

}
