/*
 * Holds back submitted runnables until a barrier task finishes. The constructor runs the barrier
 * on its own thread. When the barrier ends, normally or by exception, that thread takes the lock
 * for good and signals the main-thread handler, which passes every queued runnable to the pool.
 * Until then execute() queues work.
 */
package com.nd.smartcan.appfactory.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BarrierAsyncTask implements Executor {
    private Lock mLock = new ReentrantLock();
    private ArrayList<Runnable> prepareRunnable = new ArrayList<Runnable>();
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    for (final Runnable runnable : prepareRunnable){
                        mDefaultExecutor.execute(runnable);
                    }
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * One core thread and no upper bound: extra threads start only once the 16-slot queue is full,
     * and idle extras stop after 1000 ms.
     */
    private Executor mDefaultExecutor = new ThreadPoolExecutor(1, Integer.MAX_VALUE,
            1000, TimeUnit.MILLISECONDS,
            new ArrayBlockingQueue<Runnable>(16)
             );;

    public BarrierAsyncTask(final Runnable barrierTask) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    barrierTask.run();
                } finally {
                    // The lock is never released, so from now on tryLock in execute() fails on
                    // other threads and later runnables skip the list.
                    mLock.lock();
                    mHandler.sendEmptyMessage(0);
                }
            }
        } , "BarrierAsyncTask").start();
    }

    @Override
    public void execute(Runnable runnable) {
        if (mLock.tryLock()){
            prepareRunnable.add(runnable);
            mLock.unlock();
        } else {
            mDefaultExecutor.execute(runnable);
        }
    }
}
