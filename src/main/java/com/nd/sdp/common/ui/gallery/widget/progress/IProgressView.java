package com.nd.sdp.common.ui.gallery.widget.progress;

import android.support.annotation.IntDef;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 进度 View 应该实现的接口
 */
public interface IProgressView {

    /**
     * Limits setVisibility to the three View constants at compile time only, because SOURCE
     * retention drops the annotation at runtime.
     */
    @IntDef({View.VISIBLE, View.INVISIBLE, View.GONE})
    @Retention(RetentionPolicy.SOURCE)
    @interface Visibility {}

    /**
     * 设置进度
     * @param progress 进度值
     */
    void setProgress(int progress);

    /**
     * 设置 View 的可见度
     * @param visibilityType 可见度的类型
     */
    void setVisibility(@Visibility int visibilityType);
}
