/*
 * Supplies the executor CommandHandler prefers for a command; null defers to the command's own
 * executor.
 */
package com.nd.smartcan.frame.command.policy;

import java.util.concurrent.Executor;

/**
 * 事件处理策略，根据需求获取执行{@link com.nd.smartcan.frame.command.Command}的线程池
 */
public interface HandlePolicy {
    Executor getExecutor();
}
