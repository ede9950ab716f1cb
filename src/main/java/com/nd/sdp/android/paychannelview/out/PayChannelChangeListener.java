package com.nd.sdp.android.paychannelview.out;

/**
 * 支付方式发生变化监听修改
 *
 */

public interface PayChannelChangeListener {
    /**
     * 支付方式发生变化回调方法
     *
     * @param payChannel 支付渠道
     */
    public void onPayChannelChange(String payChannel);
}
