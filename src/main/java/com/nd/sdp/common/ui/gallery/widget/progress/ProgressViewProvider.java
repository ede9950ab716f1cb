package com.nd.sdp.common.ui.gallery.widget.progress;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

/**
 * 单张图片图片下载时进行图片显示的进度 View 的 Provider
 */
public interface ProgressViewProvider {
    /**
     * 获取实现了 IProgressView 接口的 View 对象
     * @param context context
     * @return 显示在界面上的进度View
     */
    @NonNull
    IProgressView get(Context context);

    /**
     * 获取需要显示的 ProgressView 对应的的 LayoutParams
     * @return 显示在界面上的进度View的 LayoutParams
     */
    @NonNull
    FrameLayout.LayoutParams getLayoutParams();
}
