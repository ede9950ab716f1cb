package com.nd.smartcan.content.base.authorize;

/**
 * 通知回调
 */
public interface INotify {
    /**
     * 执行通知
     * @return true表示通知成功
     *         false表示通知失败
     */
    boolean toNotify();
}
