/*
 * Deprecated base for commands run on the shared three-thread INSTANT pool. post submits with the
 * INSTANT policy, and getExecutor returns the same pool, which is used when such a command is
 * posted under a policy whose executor is null.
 */
package com.nd.smartcan.frame.command;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.command.policy.HandlePolicyImpl;

import java.util.concurrent.Executor;

/**
 * @Deprecated 效率性能优化命令对象抽象类，该命令对象立即执行
 */
@Deprecated
public abstract class InstantCommand<T> extends BaseCommand<T> {
    public InstantCommand() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Executor getExecutor() {
        return HandlePolicyImpl.INSTANT_DEFAULT_EXECUTOR;
    }

    /**
     * 以 INSTANT 策略提交执行
     *
     * @param callback   执行回调
     */
    public void post(final CommandCallback<T> callback) {
        CommandHandler.postCommand(this, callback, HandlePolicyImpl.INSTANT);
    }
}
