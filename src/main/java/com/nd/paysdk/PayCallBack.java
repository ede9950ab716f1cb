/*
 * Receives a payment's charge info, outcome state, numeric code and message.
 */
package com.nd.paysdk;

import com.nd.paysdk.model.ChargeInfo;
import com.nd.paysdk.model.PayState;

/**
 * @brief 支付回调。
 *
 */
public interface PayCallBack {
    void onComplete(ChargeInfo info, PayState state, int code, String msg);
}
