package com.nd.android.sdp.photoviewpager.longclick.pojo;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;

import rx.Observable;

/**
 * item接口
 * 
 *
 */
public interface ILongClickItem
{
    /**
     * @return 该item是否可以被显示,只有为true才能显示该item,否则不显示
     */
    Observable<Boolean> isAvailable(@NonNull Context context, @NonNull String imageId, @NonNull File file,
            @Nullable Bitmap bitmap);

    /**
     * @return String item的名称
     */
    String getLable(Context context);

    /**
     * item被点击时的响应方法
     *
     * @param context 上下文Context
     * @param iamgeId 图片id
     * @param localFile 图片文件
     * @param bitmap 图片bitmap
     */
    void onClick(@NonNull Context context, @NonNull String iamgeId, @NonNull File localFile, @Nullable Bitmap bitmap);

}
