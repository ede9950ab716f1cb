/*
 * Runs tasks on the main thread through a main-looper Handler, or off it through a cached thread
 * pool. Both are created on first use with double-checked locking on the class, and the volatile
 * fields make this locking sound.
 */
package com.nd.paysdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {
    private static volatile Handler uiHandler;
    private static volatile ExecutorService mThreadPool;
	private static Thread uiThread;

    private static boolean isMainThread() {
    	Thread curThread = Thread.currentThread();
    	if(uiThread ==null){
    		uiThread = Looper.getMainLooper().getThread();
    	}
		return curThread  == uiThread;
    }

	/**
	 * 判断是否为主线程或者线程组名含 "main" 的线程
	 */
	private static boolean isMainThreadOrWebThread() {
		Thread curThread = Thread.currentThread();
		if (uiThread == null) {
			uiThread = Looper.getMainLooper().getThread();
		}
		if ((curThread == uiThread) || (curThread.getThreadGroup().getName().contains("main"))) {
			return true;
		}
		return false;
	}

    public static void runOnUiThread(Runnable r) {
        // On the main thread the task runs at once and synchronously, without going through the
        // Handler.
        if (isMainThread()) {
            r.run();
            return ;
        }

        if (uiHandler == null) {
            synchronized(ThreadUtils.class) {
                if (uiHandler == null) {
                uiHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        uiHandler.post(r);
    }

    /**
     * This method always posts, even when called on the main thread, and interval is in
     * milliseconds.
     */
    public static void postDelayed(Runnable r, long interval) {
        if (uiHandler == null) {
            synchronized(ThreadUtils.class) {
                if (uiHandler == null) {
                    uiHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        uiHandler.postDelayed(r, interval);
    }

    public static void runOnSubThread(Runnable r) {
        // Calls from the main thread, or from a thread whose group name contains main, go to the
        // pool. Any other caller runs the task inline and blocks until it finishes.
        if (isMainThreadOrWebThread()) {
            if (mThreadPool == null) {
                synchronized (ThreadUtils.class) {
                    if (mThreadPool == null) {
                        mThreadPool = Executors.newCachedThreadPool();
                    }
                }
            }
            mThreadPool.submit(r);
        } else {
            r.run();
        }
    }
}
