package com.nd.social.wheelview.wheel.listener;

import com.nd.social.wheelview.wheel.WheelView;

/**
 * 滚轮点击回调接口.
 *
 */
public interface OnWheelClickedListener {
    /**
     * 滚轮元素被点击回调.
     *
     * @param wheel 相关滚轮对象
     * @param itemIndex 被点击的滚轮元素索引
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
