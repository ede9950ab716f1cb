/*
 * Holds the list of payment channel names that are accepted.
 */
package com.nd.sdp.android.ndpayment.inf.impl;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 根据支付渠道进行处理的类
 */
public class PayCoinHelper {

    public PayCoinHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Exact, case-sensitive match against ten channel names, and null is rejected. For example,
     * "CHANNEL_POINT" passes but "channel_point" does not. DataValidation uses this check for
     * non-null channels.
     */
    public static boolean isChannelValid(String channel) {
        return (channel != null && (channel.equals("CHANNEL_CASH") || channel.equals("CHANNEL_ALIPAY") ||
                channel.equals("CHANNEL_WECHAT") || channel.equals("CHANNEL_ALIPAY_WISE") ||
                channel.equals("CHANNEL_WECHAT_WISE") || channel.equals("CHANNEL_PAYPAL") ||
                channel.equals("CHANNEL_ADYEN_WEB") || channel.equals("CHANNEL_EMONEY") ||
                channel.equals("CHANNEL_POINT") || channel.equals("CHANNEL_EMONEY_RMB")));
    }
}
