package com.nd.im.contactscache.exception;

/**
 * 联系人获取失败异常类
 */
public class ContactProviderException extends Exception {
    /**
     * 构造函数
     *
     * @param throwable 异常
     */
    public ContactProviderException(Throwable throwable) {
        // Wraps the provider's own failure so callers can reach it through getCause().
        super(throwable);
    }

    /**
     * 构造函数
     *
     * @param msg 异常描述
     */
    public ContactProviderException(String msg) {
        // Used when there is no underlying exception, such as a user that is missing or already
        // known not to exist.
        super(msg);
    }
}
