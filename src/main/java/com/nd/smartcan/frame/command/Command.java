package com.nd.smartcan.frame.command;

import java.util.concurrent.Executor;

/**
 * 命令对象标记接口
 *
 * @param <T>
 */
public interface Command<T> {
    /**
     * 执行命令的线程池，如为null则执行在内部线程池中
     *
     * @return null - 默认线程池
     */
    Executor getExecutor();

    /**
     * 命令执行体
     *
     * @return 可执行返回值
     * @throws Exception 处理中的异常
     */
    T execute() throws Exception;

    /**
     * 取消命令的执行
     */
    void cancel();

    /**
     * 是否需要派发到异步线程执行
     *
     * @return true - 需要; false - 直接在调用线程执行
     */
    boolean needTask();
}
