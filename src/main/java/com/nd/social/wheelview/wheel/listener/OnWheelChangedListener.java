package com.nd.social.wheelview.wheel.listener;

import com.nd.social.wheelview.wheel.WheelView;

/**
 * 滚轮变化监听器.
 *
 */
public interface OnWheelChangedListener {
    /**
     * 选中的滚轮内容变化回调.
     *
     * @param wheel    相关的滚轮对象
     * @param oldValue 旧的滚轮内容索引
     * @param newValue 新的滚轮内容索引
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
