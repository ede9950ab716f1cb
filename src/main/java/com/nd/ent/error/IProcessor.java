package com.nd.ent.error;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Handles exactly one exception class, the one returned by getClazz; subclasses are not routed
 * here.
 */
public interface IProcessor<T extends Throwable> {
    /**
     * 获取处理异常类{@code Throwable}
     *
     * @return 处理异常类{@code Throwable}
     */
    Class<T> getClazz();

    /**
     * 获取错误提示信息
     *
     * @param throwable 待解析的异常
     * @return 由传入的 {@code Throwable} 解析出的消息
     */
    @Nullable
    String getErrorHint(@NonNull T throwable);
}
