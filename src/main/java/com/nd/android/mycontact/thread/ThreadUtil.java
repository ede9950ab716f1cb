/*
 * Runs background tasks on one shared cached pool, which starts threads on demand and reuses idle
 * ones.
 */
package com.nd.android.mycontact.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtil {
	private static ExecutorService moreExecutorService = Executors.newCachedThreadPool();
	
	public static void executeMore(Runnable command){
		moreExecutorService.execute(command);
	}
}
