/*
 * Turns a content-service error into a toast, using the show method inherited from ToastUtils.
 */
package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.contentService.utils.ContentServiceExceptionUtils;
import com.nd.smartcan.content.base.exception.TaskPauseException;
import com.nd.smartcan.content.base.exception.TaskStopException;

/**
 * 内容服务弹出错误信息工具类
 */
public class ToastExceptionUtils extends ToastUtils{

    public ToastExceptionUtils() {
    }

    /**
     * 提示错误
     *
     * @param pContext Context实例
     * @param pThrowable Throwable
     */
    public static void toastException(Context pContext, Throwable pThrowable) {
        // Pause and stop exceptions show no toast, and neither does a null context.
        if (pContext != null && !(pThrowable instanceof TaskPauseException) && !(pThrowable instanceof TaskStopException)) {
            String message = ContentServiceExceptionUtils.getDisplayMessage(pContext, pThrowable);
            // When no display message can be derived, the generic network-unavailable string is
            // shown instead.
            if(!TextUtils.isEmpty(message)) {
                show(pContext, message);
            }else{
                show(pContext, pContext.getString(R.string.collections_network_unavailable));
            }
        }
    }
}
