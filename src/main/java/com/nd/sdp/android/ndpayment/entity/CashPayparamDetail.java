/*
 * Holds the fields of a cash payment's parameters: payload, public key, channel, order number,
 * amount, client IP, subject, body, expiry, remark and signature. Jackson binds them through
 * capitalised JSON keys. Each field starts as "", so a key missing from the JSON reads back as an
 * empty string rather than null. Amount and TimeExpire are kept as raw strings with no parsing or
 * validation.
 */
package com.nd.sdp.android.ndpayment.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class CashPayparamDetail {
    /**
     * The JSON key names are capitalised to match the field names exactly, which differs from the
     * snake_case keys used by the other entities in this package.
     */
    @JsonProperty("PayParams")
    private String PayParams = "";
    @JsonProperty("PublicKey")
    private String PublicKey = "";
    @JsonProperty("Channel")
    private String Channel = "";
    @JsonProperty("OrderNo")
    private String OrderNo = "";
    @JsonProperty("Amount")
    private String Amount = "";
    @JsonProperty("ClientIp")
    private String ClientIp = "";
    @JsonProperty("Subject")
    private String Subject = "";
    @JsonProperty("Body")
    private String Body = "";
    @JsonProperty("TimeExpire")
    private String TimeExpire = "";
    @JsonProperty("Remark")
    private String Remark = "";
    @JsonProperty("Sign")
    private String Sign = "";

    /**
     * Jackson needs this no-argument constructor to create the instance before filling the fields.
     */
    public CashPayparamDetail() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getPayParams() {
        return PayParams;
    }

    /**
     * Setters store the value as given, so passing null replaces the "" default.
     */
    public void setPayParams(String payParams) {
        PayParams = payParams;
    }

    public String getPublicKey() {
        return PublicKey;
    }

    public void setPublicKey(String publicKey) {
        PublicKey = publicKey;
    }

    public String getChannel() {
        return Channel;
    }

    public void setChannel(String channel) {
        Channel = channel;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getClientIp() {
        return ClientIp;
    }

    public void setClientIp(String clientIp) {
        ClientIp = clientIp;
    }

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String subject) {
        Subject = subject;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public String getTimeExpire() {
        return TimeExpire;
    }

    public void setTimeExpire(String timeExpire) {
        TimeExpire = timeExpire;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getSign() {
        return Sign;
    }

    public void setSign(String sign) {
        Sign = sign;
    }
}
