/*
 * Adapts a wrapped request to the Command and IExecuteTask interfaces. Execution still delegates
 * to the base request through StarRequestWrapper. The task given in beginTask is kept so that
 * cancel can stop it.
 */
package com.nd.sdp.star.starmodule.dao;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.IExecuteTask;
import com.nd.smartcan.frame.util.SafeAsyncTask;

import java.util.concurrent.Executor;

/**
 * MAF业务组件专用
 * 使用MAF的command调用时，传入该类，根据command的生命周期，自动管理。
 * 如果通过request来手动执行，不需要管理生命周期，则可以不用该类。
 */
public class StarRequestMafWrapper<T> extends StarRequestWrapper<T> implements Command<T>, IExecuteTask {

    public StarRequestMafWrapper(StarRequest<T> base) {
        super(base);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Null until beginTask stores the task for the running command.
     */
    protected SafeAsyncTask mTask;
    @Override
    public Executor getExecutor() {
        return null;
    }

    @Override
    public boolean needTask() {
        return true;
    }

    @Override
    public void cancel() {
        // Before beginTask has run there is no task, so cancel does nothing; otherwise it passes
        // true to the task's cancel.
        if (mTask != null) {
            mTask.cancel(true);
        }
    }

    @Override
    public void beginTask(SafeAsyncTask task) {
        mTask = task;
    }
}
