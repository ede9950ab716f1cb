/*
 * Carries a friend pay message: the target uid, order id, component id, remark and signature.
 * Jackson maps the fields to snake_case JSON keys. There are no getters, so the values are exposed
 * only through the annotated fields.
 */
package com.nd.sdp.android.ndpayment.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 好友代付消息结构
 */
public class PaymentFriendPayMsg {

    @JsonProperty("dest_uid")
    private String mstrDestUid = "";

    @JsonProperty("order_id")
    private String mstrOrderId = "";

    @JsonProperty("component_id")
    private String mstrCmpId = "";

    @JsonProperty("remark")
    private String mstrRemark = "";

    @JsonProperty("sign")
    private String mstrSign = "";

    public PaymentFriendPayMsg() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Stores the arguments as given, so null arguments replace the "" defaults.
     */
    public PaymentFriendPayMsg(String strUid, String strOrderId, String strCmpId, String strRemark, String strSign) {
        mstrDestUid = strUid;
        mstrOrderId = strOrderId;
        mstrCmpId = strCmpId;
        mstrRemark = strRemark;
        mstrSign = strSign;
    }
}
