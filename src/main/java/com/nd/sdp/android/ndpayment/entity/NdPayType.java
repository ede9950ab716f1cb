package com.nd.sdp.android.ndpayment.entity;

import com.nd.sdp.imapp.fix.Hack;

/**
 * <p>
 * 支付类型枚举
 */
public enum NdPayType {
    PAY_EMONEY, // 易邮币
    PAY_ALIPAY, //支付宝
    PAY_WECHAT, // 微信
    PAY_POINT;  // 点币

    NdPayType() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
