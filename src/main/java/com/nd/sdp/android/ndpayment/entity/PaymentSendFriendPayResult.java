/*
 * Holds the JSON reply to sending a friend-pay message. Jackson fills code, message and an
 * optional detail block that carries the payer uid. The strings default to empty, and detail stays
 * null when the reply has no detail key.
 */
package com.nd.sdp.android.ndpayment.entity;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * newpay插件 - 好友代付发送消息的响应
 *
 */

public class PaymentSendFriendPayResult {
    @JsonProperty("code")
    private String mstrCode = "";

    public String getCode() {
        return mstrCode;
    }

    public String getMsg() {
        return mstrMsg;
    }

    @JsonProperty("message")
    private String mstrMsg = "";

    @JsonProperty("detail")
    private Detail detail;

    @Nullable
    public Detail getDetail() {
        return detail;
    }

    public static class Detail {
        @JsonProperty("pay_uid")
        private String mstrPayedUid = "";

        public String getPayedUid() {
            return mstrPayedUid;
        }
    }
}
