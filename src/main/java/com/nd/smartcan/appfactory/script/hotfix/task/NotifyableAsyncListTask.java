/*
 * Adds a completion flag to AsyncListTask. allFinish sets it and calls notify on this object while
 * holding its lock, so a thread waiting on the task wakes when all items are done. isAllFinish
 * reads the flag.
 */
package com.nd.smartcan.appfactory.script.hotfix.task;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.utils.AsyncListTask;

import java.util.List;

public abstract class NotifyableAsyncListTask<T, RESULT> extends AsyncListTask<T, RESULT> {
    private boolean mIsAllFinish;

    public NotifyableAsyncListTask(List<T> datas) {
        super(datas);
        mIsAllFinish = false;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void allFinish() {
        synchronized (this) {
            mIsAllFinish = true;
            notify();
        }
    }

    public boolean isAllFinish() {
        return mIsAllFinish;
    }
}
