package com.nd.paysdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * The JSON that PaymentCenterHelper hands to Pay.doPay: an error code and the charge info
 * (the serialized CashPayParam).
 */
public class ChargeData {
    @SerializedName("errorCode")
    private int errorCode;

    @SerializedName("data")
    private ChargeInfo mChargeInfo;

    public int getErrorCode() {
        return errorCode;
    }

    public ChargeInfo getmChargeInfo() {
        return mChargeInfo;
    }
}
