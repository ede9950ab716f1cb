package com.nd.smartcan.frame.command;

import com.nd.smartcan.frame.util.SafeAsyncTask;

/**
 * 如果命令对象需要执行Task的情况下，命令对象需要实现，以附加取消任务等操作
 */
public interface IExecuteTask {
    /**
     * 对执行命令对象的{@link SafeAsyncTask}进行绑定
     *
     * @param executeTask 执行命令的执行任务对象
     */
    void beginTask(SafeAsyncTask executeTask);

    /**
     * 对执行任务进行取消操作
     */
    void cancel();
}
