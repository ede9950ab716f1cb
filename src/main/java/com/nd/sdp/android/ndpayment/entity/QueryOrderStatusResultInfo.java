/*
 * Maps the JSON reply of the v0.1 order-status query that PaymentServer.queryOrderStatus parses.
 * It is also the data payload inside the v0.2 wrapper. Jackson binds each annotated field by its
 * JSON key. String fields start empty, so a missing key reads as an empty string rather than null,
 * while booleans default to false and extra_info stays null when absent. The setters let callers
 * adjust an instance after parsing.
 */
package com.nd.sdp.android.ndpayment.entity;

import android.support.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * newpay插件 - 查询订单的response
 *
 */

public class QueryOrderStatusResultInfo {

    @JsonProperty("extra_info")
    private ExtraInfo mExtraInfo;

    /**
     * Null when the reply carries no extra_info object, so callers must check before reading the
     * payer uid or the request message.
     */
    @Nullable
    public ExtraInfo getExtraInfo() {
        return mExtraInfo;
    }

    /**
     * The nested extra_info block, bound from pay_user_id and request_message. Both strings
     * default to empty when their keys are missing.
     */
    public static class ExtraInfo {
        @JsonProperty("pay_user_id")
        private String mstrPayedUid = "";

        public String getPayMsg() {
            return mstrPayMsg;
        }

        public String getPayedUid() {
            return mstrPayedUid;
        }

        @JsonProperty("request_message")
        private String mstrPayMsg = "";
    }

    /**
     * Each field name matches its JSON key, and the getters and setters below keep the same
     * underscore names.
     */
    @JsonProperty("status_code")
    private String status_code = "";
    @JsonProperty("msg")
    private String msg = "";
    /**
     * Stays false when the reply omits the success key. The same holds for exempt and to_open.
     */
    @JsonProperty("success")
    private boolean success;
    @JsonProperty("order_id")
    private String order_id = "";
    @JsonProperty("order_no")
    private String order_no = "";
    @JsonProperty("payment_channel")
    private String payment_channel = "";
    @JsonProperty("exempt")
    private boolean exempt;
    @JsonProperty("to_open")
    private boolean to_open;
    @JsonProperty("public_key")
    private String public_key = "";
    @JsonProperty("wallet_sign")
    private String wallet_sign = "";

    public boolean isPayedBefore() {
        return false;
    }

    public boolean isTo_open() {
        return to_open;
    }

    public void setTo_open(boolean to_open) {
        this.to_open = to_open;
    }

    public String getStatus_code() {
        return status_code;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPayment_channel() {
        return payment_channel;
    }

    public void setPayment_channel(String payment_channel) {
        this.payment_channel = payment_channel;
    }

    public boolean isExempt() {
        return exempt;
    }

    public void setExempt(boolean exempt) {
        this.exempt = exempt;
    }

    public String getPublic_key() {
        return public_key;
    }

    public void setPublic_key(String public_key) {
        this.public_key = public_key;
    }

    public String getWallet_sign() {
        return wallet_sign;
    }

    public void setWallet_sign(String wallet_sign) {
        this.wallet_sign = wallet_sign;
    }
}
