package com.nd.sdp.android.common.ui.gallery.page.image.loader;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.view.View;

import java.io.File;

/**
 * 加载库适配器接口
 */
public interface GalleryImageLoader {
    /**
     * 加载一张图片（有加载进度回调的接口）
     * @param thumbnail 缩略图
     * @param original 原图
     * @param invalidateCache 是否强制刷新缓存
     * @param skipMemoryCache 是否跳过内存缓存
     * @param adapter gallery 的 item View 适配器
     * @param callback 回调
     */
    void loadImage(@Nullable Uri thumbnail,
                   @NonNull Uri original,
                   boolean invalidateCache,
                   boolean skipMemoryCache,
                   ViewAdapter adapter,
                   Callback callback);

    /**
     * 加载图片，但不显示，直接下载
     * @param context 上下文
     * @param original 原图
     * @param callback 回调
     */
    void downloadImage(Context context, @NonNull Uri original, DownloadCallback callback);

    /**
     * 检查是否有缓存
     * @param context 上下文
     * @param uri 原图
     * @param callback 回调
     */
    void checkCache(Context context, @NonNull Uri uri, CheckCallback callback);

    /**
     * 清理 View 上的 Request
     * @param view GalleryItemImageView
     */
    void clear(View view);

    /**
     * 清理 downloadImage 的 Request
     * @param original 原图
     */
    void clear(Uri original);

    /**
     * 加载回调(内部均在主线程)
     */
    @UiThread
    interface Callback {

        /**
         * 开始
         */
        void onStart();

        /**
         * 进度回调
         * @param percent 进度
         */
        void onProgress(int percent);

        /**
         * 图片下载失败回调
         * @param e 加载库封装的异常
         */
        void onFail(Exception e);

        /**
         * 图片下载成功回调
         */
        void onFinish();
    }

    /**
     * 检查缓存的Callback
     */
    @UiThread
    interface CheckCallback {

        /**
         * 是否存在缓存
         * @param hit 是否存在
         */
        void onChecked(boolean hit);

        /**
         * 缓存命中
         * @param file 文件
         */
        void onCacheHit(File file);
    }

    /**
     * 下载图片时的回调
     */
    @UiThread
    interface DownloadCallback {

        /**
         * 开始时的回调
         */
        void onStart();

        /**
         * 进度的回调
         * @param percent 百分比
         */
        void onProgress(int percent);

        /**
         * 下载成功的回调
         * @param file 加载好的原图文件
         */
        void onSuccess(File file);

        /**
         * 失败的回调
         * @param e 异常
         */
        void onFail(Exception e);

        /**
         * 取消的回调
         */
        void onCancel();

        /**
         * 终态回调
         */
        void onFinish();

        /**
         * 缓存命中
         * @param file 文件
         */
        void onCacheHit(File file);

        /**
         * 缓存未命中
         * @param file 文件
         */
        void onCacheMiss(File file);
    }
}
