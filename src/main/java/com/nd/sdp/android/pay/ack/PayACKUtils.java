/*
 * Pulls an order id out of pay parameters, taking it either from a "pay_params" JSON string or
 * from a top-level "order_id" entry.
 */
package com.nd.sdp.android.pay.ack;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONObject;

public final class PayACKUtils {

    private PayACKUtils(){}

    /**
     * 获取支付参数中的订单号
     * @param payParam 支付参数
     * @return 支付订单号
     */
    public static String getOrderId(MapScriptable<String, Object> payParam){
        String strOrderId = null;

        try {
            if (payParam != null){
                if (payParam.containsKey("pay_params")) {
                    JSONObject configObj = new JSONObject((String) payParam.get("pay_params"));
                    strOrderId = configObj.optString("order_id");
                }

                // This check runs second, so a top-level order_id overrides the one inside
                // pay_params when both are present.
                if (payParam.containsKey("order_id")) {
                    strOrderId = (String) payParam.get("order_id");
                }
            }

        } catch (Exception e){
            e.printStackTrace();
        }

        return strOrderId;
    }
}
