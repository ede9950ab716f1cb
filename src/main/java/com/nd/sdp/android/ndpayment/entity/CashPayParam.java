/*
 * Jackson bean for the pay voucher reply. Unknown fields are skipped, so extra server fields do
 * not break parsing.
 */
package com.nd.sdp.android.ndpayment.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 支付凭证（payvoucher）结果：错误码、信息和交给支付 SDK 的支付参数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CashPayParam {
    private String errorCode;
    private String msg;
    /**
     * Holds the pay parameters; stays null when the reply has no data field.
     */
    private CashPayparamDetail data;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public CashPayparamDetail getData() {
        return data;
    }

    public void setData(CashPayparamDetail data) {
        this.data = data;
    }
}
