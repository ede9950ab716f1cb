package com.nd.ent.error;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Entry point for turning any Throwable into a user-facing hint.
 */
public interface IError {
    /**
     * 获取错误提示信息
     *
     * @param throwable {@link Throwable}
     * @return 由{@code Throwable}中获取到的错误提示信息
     */
    String getErrorHint(@Nullable Throwable throwable);

    /**
     * 添加自定义的异常处理器
     *
     * @param processor 实现接口 IProcessor 的异常国际化处理器
     * @remark 请在启用库时添加自定义的异常处理器
     */
    void addProcessor(@NonNull IProcessor processor);
}
