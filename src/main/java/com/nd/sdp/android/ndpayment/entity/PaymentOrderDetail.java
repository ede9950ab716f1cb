/*
 * Holds an order's detail as returned by the server. It has the creating user's uid, the order id
 * and a nested summary block, all bound from JSON by Jackson. String fields default to "", so
 * missing keys read back empty. The summary object stays null when "general" is absent.
 */
package com.nd.sdp.android.ndpayment.entity;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 支付订单详情
 */
public class PaymentOrderDetail {
    /**
     * Bound from the "uid" key and read-only from Java, since it has no setter.
     */
    @JsonProperty("uid")
    private String mstrCreateOrderUid = "";     // 创建订单用户 UID
    @JsonProperty("order_id")
    private String order_id = "";               // 订单号
    @JsonProperty("general")
    private BillNoDetailOrderItemGeneral general;   // 订单简要信息

    public PaymentOrderDetail() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getCreateOrderUid() {
        return mstrCreateOrderUid;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * Null when the JSON has no "general" object, so callers must check before reading the
     * summary.
     */
    @Nullable
    public BillNoDetailOrderItemGeneral getGeneral() {
        return general;
    }

    /**
     * 订单简要信息
     */
    public static class BillNoDetailOrderItemGeneral {
        /**
         * Jackson binds every summary field from a snake_case key. The amount is kept as a string,
         * and is_income defaults to false when the key is missing.
         */
        @JsonProperty("subject")
        private String subject = "";
        @JsonProperty("is_income")
        private boolean is_income;
        @JsonProperty("amount")
        private String amount = "";
        @JsonProperty("channel")
        private String channel = "";
        @JsonProperty("currency")
        private String currency = "";
        @JsonProperty("status_str")
        private String status_str = "";
        @JsonProperty("pic")
        private String pic = "";
        //徽记的body
        @JsonProperty("body")
        private String body = "";
        @JsonProperty("title")
        private String title = "";
        @JsonProperty("status")
        private String status = "";

        /**
         * Jackson needs this no-argument constructor to build the nested summary.
         */
        public BillNoDetailOrderItemGeneral() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getSubject() {
            return subject;
        }

        public String getAmount() {
            return amount;
        }

        public String getChannel() {
            return channel;
        }

        public String getCurrency() {
            return currency;
        }

        /**
         * The channel is the only summary field with a setter, so callers can replace the channel
         * the server reported.
         */
        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getStatus_str() {
            return status_str;
        }

        public String getPic() {
            return pic;
        }

        public String getBody() {
            return body;
        }

        public String getTitle() {
            return title;
        }

        public String getStatus() {
            return status;
        }

    }
}
