/*
 * Base for background tasks that each write one network-monitor record: run raises the thread's
 * priority, then delegates to the subclass's doSave.
 */
package com.nd.sdp.networkmonitor.base;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

public abstract class BaseInsertDatabaseRunnable implements Runnable {

    protected Context context;

    public BaseInsertDatabaseRunnable(Context context) {
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void run() {
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        doSave();
    }

    /**
     * Called only from run, after the priority change.
     */
    protected abstract void doSave();
}
