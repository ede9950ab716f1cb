package com.nd.social.wheelview.wheel.listener;

import com.nd.social.wheelview.wheel.WheelView;

/**
 * 滚轮滚动监听器.
 *
 */
public interface OnWheelScrollListener {
    /**
     * 滚轮滚动开始回调.
     *
     * @param wheel 相关滚轮对象.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 滚轮滚动停止回调.
     *
     * @param wheel 相关滚轮对象.
     */
    void onScrollingFinished(WheelView wheel);
}
