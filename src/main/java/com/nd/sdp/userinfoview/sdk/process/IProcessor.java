package com.nd.sdp.userinfoview.sdk.process;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

/**
 * UserInfo处理器接口
 */
public interface IProcessor {
    /**
     * 处理 UserInfo 元素
     *
     * @param userInfo 原始data
     * @return 处理过的data
     */
    @CheckResult
    @WorkerThread
    UserInfo processor(@NonNull UserInfo userInfo);
}
