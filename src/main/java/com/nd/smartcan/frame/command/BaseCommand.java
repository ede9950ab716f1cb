/*
 * Base for asynchronous commands. needTask returns true, so CommandHandler dispatches them to a
 * task, and the null executor lets the policy's executor or the task's default decide where they
 * run.
 */
package com.nd.smartcan.frame.command;

import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.Executor;

/**
 * 一般命令对象抽象类
 *
 * @param <T>
 */
public abstract class BaseCommand<T> implements Command<T> {
    public BaseCommand() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 默认实现，由外部对象执行
     */
    @Override
    public Executor getExecutor() {
        return null;
    }

    @Override
    public boolean needTask() {
        return true;
    }

}
