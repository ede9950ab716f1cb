package com.nd.sdp.userinfoview.sdk.process;

import android.support.annotation.CheckResult;
import android.support.annotation.MainThread;

/**
 * UserInfo处理器管理接口
 */
public interface IProcessorManager extends IProcessor {

    /**
     * 注册处理器
     *
     * @param processor 处理器
     * @param id        处理器id
     * @return 是否成功注册
     */
    @CheckResult
    @MainThread
    boolean register(IProcessor processor, String id);

    /**
     * 取消注册处理器
     *
     * @param processor 处理器
     * @return 是否成功取消注册
     */
    @CheckResult
    @MainThread
    boolean unregister(IProcessor processor);
}
