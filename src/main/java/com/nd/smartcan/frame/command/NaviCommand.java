/*
 * Command with a Void result that does no work: execute returns null, getExecutor returns null and
 * cancel only logs a warning. Because needTask is false, CommandHandler runs it on the calling
 * thread and passes null to the callback's onSuccess.
 */
package com.nd.smartcan.frame.command;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.concurrent.Executor;

/**
 * 页面导航命令对象，执行在当前线程
 */
public final class NaviCommand implements Command<Void> {
    public NaviCommand() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Executor getExecutor() {
        return null;
    }

    @Override
    public Void execute() {
        return null;
    }

    @Override
    public void cancel() {
        Logger.w("Command", "unsupported operation!!");
    }

    /**
     * CommandHandler runs this inline and passes its result to the callback.
     */
    @Override
    public boolean needTask() {
        return false;
    }
}
