package com.nd.sdp.android.progress;

import android.support.annotation.UiThread;

/**
 * Description : 显示进度条动画
 *
 */

public interface INDProgressBar {


    /**
     * 得到当前进度
     *
     * @return 当前进度
     */
    int getProgress();

    /**
     * 设置当前进度
     *
     * @param progress 当前进度
     */
    @UiThread
    void setProgress(int progress);

    /**
     * 设置当前进度 动画
     *
     * @param progress 当前进度
     */
    @UiThread
    void setProgressAnim(int progress);

    /**
     * 重置
     */
    @UiThread
    void reset();

    /**
     * 继续
     */
    @UiThread
    void resume();

    /**
     * 暂停
     */
    @UiThread
    void pause();

    /**
     * 失败
     */
    @UiThread
    void fail();

    /**
     * 完成
     */
    @UiThread
    void compile();

    /**
     * 等待下载
     */
    @UiThread
    void waitLoad();

    /**
     * 设置最大进度
     *
     * @param maxProgress 最大进度
     */
    @UiThread
    void setMaxProgress(int maxProgress);

    /**
     * 得到当前进度状态
     *
     * @return 当前进度状态
     */
    @UiThread
    NDProgressState getProgressState();
}
