/*
 * An event object with no fields that signals the top-up screen to close.
 */
package com.nd.sdp.android.ndpayment.entity;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 关闭充值界面
 */
public class ClosePaymentEvent {
    public ClosePaymentEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
