/*
 * Base for asynchronous request commands. post hands the command to CommandHandler with the given
 * policy, or with REQUEST when none is given. CommandHandler then calls beginTask with the
 * submitted SafeAsyncTask, and cancel later stops that task through cancel(true).
 */
package com.nd.smartcan.frame.command;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.command.policy.HandlePolicy;
import com.nd.smartcan.frame.util.SafeAsyncTask;

/**
 * 请求数据的抽象命令对象
 */
public abstract class RequestCommand<T> extends BaseCommand<T> implements IExecuteTask {

    /**
     * Holds the task from the latest post. It is null until CommandHandler calls beginTask and is
     * replaced on each later post, so cancel reaches only the most recent task.
     */
    protected SafeAsyncTask mTask;

    public RequestCommand() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean needTask() {
        return true;
    }

    /**
     * 使用默认执行策略
     *
     * @param callback   执行回调
     */
    public void post(final CommandCallback<T> callback) {
        post(callback, null);
    }

    /**
     * 指定执行策略优先级处理
     *
     * @param callback   执行回调
     * @param policy     指定处理策略
     */
    public void post(final CommandCallback<T> callback, HandlePolicy policy) {
        CommandHandler.postCommand(this, callback, policy);
    }

    /**
     * 取消Task
     */
    @Override
    public void cancel() {
        if (mTask != null) {
            mTask.cancel(true);
        }
    }

    /**
     * 绑定执行{@link SafeAsyncTask},在子类执行时自动调用
     *
     * @param executeTask 执行命令的执行任务对象
     */
    @Override
    public void beginTask(SafeAsyncTask executeTask) {
        mTask = executeTask;
    }
}
