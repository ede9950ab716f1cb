/*
 * Unchecked exception carrying only a message, raised when an assertion check fails.
 */
package com.nd.smartcan.appfactory.utils;

/**
 * 断言异常类型
 */
public class ApfAssertionException extends RuntimeException {
    /**
     * 自定义异常信息构造函数
     *
     * @param detailMessage  异常信息
     */
    public ApfAssertionException(final String detailMessage) {
        super(detailMessage);
    }
}
