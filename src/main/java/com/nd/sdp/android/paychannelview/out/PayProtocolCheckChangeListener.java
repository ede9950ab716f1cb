/*
 * Callback that receives the new checked state whenever the payment-protocol check changes.
 */
package com.nd.sdp.android.paychannelview.out;

/**
 * 支付协议勾选状态变化监听
 */
public interface PayProtocolCheckChangeListener {
    void onPayProtocolCheckChange(boolean isChecked);
}
