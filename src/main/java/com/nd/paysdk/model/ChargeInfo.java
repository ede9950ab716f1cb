/*
 * Holds one payment charge as plain strings, including the amount and the expiry time. Only
 * PayParams has a setter. The other fields are never assigned inside this class, so they stay null
 * unless they are filled by other means.
 */
package com.nd.paysdk.model;

/**
 * 支付信息
 */
public class ChargeInfo {
    /**
     * 支付参数,各个channel不一致
     */
    private String PayParams;

    /**
     * 公钥
     */
    private String PublicKey;

    /**
     * 签名
     */
    private String Sign;

    /**
     * 支付渠道，取值见 {@link com.nd.paysdk.model.Channel}
     */
    private String Channel;

    /**
     * 订单号
     */
    private String OrderNo;

    /**
     * 金额
     */
    private String Amount;

    /**
     * 客户机IP
     */
    private String ClientIp;

    /**
     * 标题
     */
    private String Subject;

    /**
     * 支付说明
     */
    private String Body;

    /**
     * 支付超时
     */
    private String TimeExpire;

    /**
     * 备注
     */
    private String Remark;

    public String getPayParams() {
        return PayParams;
    }

    public String getPublicKey() {
        return PublicKey;
    }

    public String getSign() {
        return Sign;
    }

    public String getChannel() {
        return Channel;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    /**
     * The amount is kept as text and is not checked or converted to a number here.
     */
    public String getAmount() {
        return Amount;
    }

    public String getClientIp() {
        return ClientIp;
    }

    public String getSubject() {
        return Subject;
    }

    public String getBody() {
        return Body;
    }

    public String getTimeExpire() {
        return TimeExpire;
    }

    public String getRemark() {
        return Remark;
    }

    /**
     * This is the only mutator, so the pay parameters can be replaced while the other fields keep
     * their values.
     */
    public void setPayParams(String payParams) {
        PayParams = payParams;
    }
}
