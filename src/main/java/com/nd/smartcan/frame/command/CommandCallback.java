package com.nd.smartcan.frame.command;

/**
 * 命令执行回调对象，继承方法至少实现其中之一
 *
 * @param <T>
 */
public interface CommandCallback<T> {
    /**
     * 执行成功执行回调
     *
     * @param result
     */
    void onSuccess(T result);

    /**
     * 执行失败回调
     *
     * @param e
     */
    void onFail(Exception e);
}
