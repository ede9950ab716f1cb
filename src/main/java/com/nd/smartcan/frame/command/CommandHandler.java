/*
 * Dispatches command objects. A RetrieveDataCommand gets its listener, parameters and force flag
 * and is executed on the calling thread. Any other command either runs inline, when needTask is
 * false, or is wrapped in a SafeAsyncTask. That task's executor comes from the policy first, then
 * the command, then the task's own default. After the task is submitted, a command implementing
 * IExecuteTask receives it so it can cancel it later.
 */
package com.nd.smartcan.frame.command;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.command.policy.HandlePolicy;
import com.nd.smartcan.frame.command.policy.HandlePolicyImpl;
import com.nd.smartcan.frame.util.SafeAsyncTask;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * 用于执行
 */
public final class CommandHandler {
    private static final String TAG = "CommandHandler";

    private CommandHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 执行命令获取数据不走异步，由listener回调获取数据，主要用于Retrieve命令
     *
     * @param command 继承抽象类的命令对象
     * @param listener   数据回调监听
     * @param param      获取数据所需条件
     * @param force      是否强制刷新数据
     * @param <L>
     */
    public static <L> void postCommand(RetrieveDataCommand<L> command, L listener, Map<String, Object> param, boolean force) {
        // The setters must run before execute, because RetrieveDataCommand.execute reads these
        // values from its fields. Any exception is only logged, so the caller gets no failure
        // signal.
        try {
            command.setForceRetrieve(force);
            command.setDataRetrieveListener(listener);
            command.setParam(param);
            command.execute();
        } catch (Exception e) {
            Logger.w(TAG, "postCommand:" + e.getMessage());
        }
    }

    /**
     * 执行命令对象，根据命令对象是否需要异步执行决定实际执行线程
     *
     * @param command 命令对象
     * @param callback   执行回调
     * @param <T>
     */
    public static <T> void postCommand(final Command<T> command, final CommandCallback<T> callback) {
        // A null policy makes the three-argument overload use HandlePolicyImpl.REQUEST.
        postCommand(command, callback, null);
    }

    /**
     * 执行命令对象
     *
     * @param command 命令对象
     * @param callback   执行回调
     * @param policy     处理策略，以指定优先级、线程池等
     * @param <T>
     */
    public static <T> void postCommand(final Command<T> command, final CommandCallback<T> callback, HandlePolicy policy) {
        if (policy == null) {
            policy = HandlePolicyImpl.REQUEST;
        }

        // Commands that do not need a task run inline. Their result or failure is passed to the
        // callback, if one is given.
        if (!command.needTask()) { // 如果不需要异步执行线程
            try {
                T result = command.execute();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            } catch (Exception e) {
                Logger.w(TAG, "postCommand:" + e.getMessage());
                if (callback != null) {
                    callback.onFail(e);
                }
            }
        } else {
            // 创建执行任务对象
            SafeAsyncTask<T> task = new SafeAsyncTask<T>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                // Runs on the chosen executor. A returned value goes to onSuccess below and a
                // thrown exception goes to onException.
                @Override
                public T call() throws Exception {
                    return command.execute();
                }

                @Override
                protected void onSuccess(final T t) throws Exception {
                    // The superclass handling runs first, then the callback gets the same result
                    // or exception.
                    super.onSuccess(t);
                    callback.onSuccess(t);
                }

                @Override
                protected void onException(final Exception e) throws RuntimeException {
                    super.onException(e);
                    callback.onFail(e);
                }

            };

            // 优先设置策略线程池
            Executor executor = policy.getExecutor();
            // Example: with REQUEST the policy yields null, so an InstantCommand supplies
            // INSTANT_DEFAULT_EXECUTOR. A plain BaseCommand subclass yields null too, so executor
            // is not called and the task keeps its default.
            if (executor == null) {
                executor = command.getExecutor();
            }

            if (executor != null) {
                task.executor(executor);
            }

            // 提交任务执行
            task.execute();
            // RequestCommand stores this task so that its cancel can stop it. Until this line
            // runs, its cancel has no task to act on.
            if (command instanceof IExecuteTask) {
                ((IExecuteTask) command).beginTask(task);
            }
        }
    }
}
