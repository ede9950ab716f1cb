package com.velsavan.android.executor.pool.provider;

import android.os.Process;

/**
 * A pool thread that runs at background priority.
 */
public class PoolBackgroundThread extends Thread {

    public PoolBackgroundThread(Runnable target, String name) {
        super(target, name);
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        super.run();
    }
}
