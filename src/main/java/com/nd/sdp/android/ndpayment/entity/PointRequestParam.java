/*
 * Request body for a point payment; sign is null until getSign(dynamicKey) is called.
 */
package com.nd.sdp.android.ndpayment.entity;

import com.nd.smartcan.commons.util.security.MD5;

/**
 * 积分支付请求：用户、积分名称、订单号，签名由这三项加动态密钥的 MD5 得出
 */
public class PointRequestParam {
    private String uid;
    private String point_name;
    private String order_id;
    private String sign;

    public PointRequestParam(String uid, String point_name, String order_id) {
        this.uid = uid;
        this.point_name = point_name;
        this.order_id = order_id;
    }

    /**
     * Signs the request with the dynamic key, stores the sign and returns it.
     */
    public String getSign(String dynamicKey) {
        // Joins the parts with no separator in the fixed order uid, point_name, order_id, key, so
        // the other side must build the same string. A null part appears as the text null.
        sign = MD5.getMD5(uid + point_name + order_id + dynamicKey);
        return sign;
    }

    public String getUid() {
        return uid;
    }

    public String getPoint_name() {
        return point_name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getSign() {
        return sign;
    }
}
