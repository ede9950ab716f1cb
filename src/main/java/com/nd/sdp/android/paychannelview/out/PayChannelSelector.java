package com.nd.sdp.android.paychannelview.out;

import android.support.annotation.UiThread;
import android.view.View;

import java.util.Map;

/**
 * 支付方式view
 */

public interface PayChannelSelector {
    /**
     * view形式radio
     */
    int VIEW_TYPE_RADIO = 0;
    /**
     * view形式POP
     */
    int VIEW_TYPE_POP = 1;

    /**
     * 获取view
     *
     * @return View
     */
    View getView();

    /**
     * 获取支付方式
     *
     * @return 支付方式
     */
    String getPayChannel();

    /**
     * 设置不显示的通道
     *
     * @param channels 不需要显示的通道
     */
    void setNotShowChannels(String[] channels);

    /**
     * 设置选择支付方式监听
     *
     * @param channelChangeListener 支付方式发生变化监听
     */
    void setPayChannelChangeListener(PayChannelChangeListener channelChangeListener);

    /**
     * 设置第三方支付价格
     * @param priceNdCoin 第三方支付价格
     */
    void setPriceNdCoin(int priceNdCoin);

    /**
     * Kept only so existing callers still compile; has no documented effect here.
     */
    @Deprecated
    void setHasRadio(boolean hasRadio);

    /**
     * 设置订单分润信息
     *
     * @param shareConfig 颁城奖分润 参与分润key：bm； 渠道分润 key ：chl ；AppId ： appId
     *                    在创建订单接口 的 scopeConfig 参数
     */
    @UiThread
    void setPayChannelParam(Map shareConfig);
}
