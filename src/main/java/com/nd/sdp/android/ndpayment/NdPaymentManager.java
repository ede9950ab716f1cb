/*
 * Static entry points that start a payment from a parameter map or read fields out of a payment
 * certificate. payWhenCharge sends the "CHANNEL_FRIEND_PAY" channel to PaymentFriendPay and every
 * other channel to PaymentTranslentActivity, which is started with three extras. The two
 * certificate methods wrap the map in a NonConsumeMerchant or a ConsumeMerchant and call pay().
 * The three getters share one lookup rule: a value parsed from the JSON text under "pay_params" is
 * replaced by a top-level key of the same name when that key exists. The class holds no state
 * apart from its log tag.
 */
package com.nd.sdp.android.ndpayment;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nd.sdp.android.ndpayment.entity.BasePaymentMerchant;
import com.nd.sdp.android.ndpayment.entity.ConsumeMerchant;
import com.nd.sdp.android.ndpayment.entity.NonConsumeMerchant;
import com.nd.sdp.android.ndpayment.entity.PaymentFriendPay;
import com.nd.sdp.android.ndpayment.widget.PaymentTranslentActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import org.json.JSONObject;

/**
 * 支付管理器
 */
public class NdPaymentManager {
    /**
     * Shared by the android Log calls and the smartcan Logger calls below.
     */
    private static final String TAG = "NdPaymentManager";

    public NdPaymentManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 按支付渠道分发支付：好友付走好友付流程，其它走新支付凭证流程
     */
    public static void payWhenCharge(Context context, MapScriptable payParams) {
        // Any exception from the lookup, the cast or either pay flow, including one thrown by
        // payFriendPay, is logged here and swallowed, so the caller gets no sign of failure.
        try {
            // A channel value that is not a String fails the cast and lands in the catch below.
            String payment_channel = (String) payParams.get("payment_channel");
            // The constant-first equals makes a null or absent channel take the new-voucher
            // branch.
            if ("CHANNEL_FRIEND_PAY".equals(payment_channel)) {
                payFriendPay(context, payParams);
            } else {
                payWithNewVoucher(context, payParams);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 使用新的支付凭证进行支付
     */
    public static void payWithNewVoucher(Context context, MapScriptable payParams) {
        try {
            Logger.d(TAG, "payWithNewVoucher");
            // Only channel, source component id and order id are copied into the intent, so other
            // entries of payParams never reach the activity.
            Intent intent = new Intent(context, PaymentTranslentActivity.class);
            String payment_channel = (String) payParams.get("payment_channel");
            String source_component_id = (String) payParams.get("source_component_id");
            String order_id = (String) payParams.get("order_id");
            intent.putExtra("payment_channel", payment_channel);
            intent.putExtra("source_component_id", source_component_id);
            intent.putExtra("order_id", order_id);
            // If the activity cannot be started from this context, the exception is caught below
            // and only logged.
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 好友付
     */
    public static void payFriendPay(Context context, MapScriptable payCertificate) {
        // Unlike the two methods above, this has no try/catch, so exceptions from PaymentFriendPay
        // reach the caller; through payWhenCharge they are still caught there.
        Logger.i(TAG, "begin friendPay");
        PaymentFriendPay paymentFriendPay = new PaymentFriendPay(payCertificate, context);
        paymentFriendPay.pay();
    }

    /**
     * 对于非消耗品的支付，直接调用本接口即可
     */
    public static void payCertificateDeal(Context context, MapScriptable payCertificate) {
        Logger.d(TAG, "payCertificateDeal");
        // The non-consumable flow differs from payConsumeCertificate only in the
        // BasePaymentMerchant subclass it builds.
        BasePaymentMerchant paymentChargeFlowContr = new NonConsumeMerchant(payCertificate, context);
        paymentChargeFlowContr.pay();
    }

    /**
     * 对于消耗品的支付处理，用本方法
     */
    public static void payConsumeCertificate(Context context, MapScriptable<String, Object> payCertificate) {
        Logger.d(TAG, "payConsumeCertificate");
        BasePaymentMerchant paymentChargeFlowContr = new ConsumeMerchant(payCertificate, context);
        paymentChargeFlowContr.pay();
    }

    /**
     * 获取支付凭证里面的支付渠道
     */
    public static String getPaymentChannelFromPaycert(MapScriptable<String, Object> payCertificate) {
        Logger.d(TAG, "getPaymentChannelFromPaycert");
        // Example: pay_params "{\"payment_channel\":\"A\"}" and a top-level payment_channel "B"
        // return "B"; with only pay_params the result is "A".
        String payment_channel = null;
        if (payCertificate == null) {
            payment_channel = null;
        } else {
            try {
                // pay_params must be a String of a JSON object; optString gives "" rather than
                // null when the key is missing, so a certificate whose pay_params lacks the
                // channel returns "".
                if (payCertificate.containsKey("pay_params")) {
                    JSONObject pay_params = new JSONObject((String) payCertificate.get("pay_params"));
                    payment_channel = pay_params.optString("payment_channel");
                }
                if (payCertificate.containsKey("payment_channel")) {
                    payment_channel = (String) payCertificate.get("payment_channel");
                }

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                e.printStackTrace();
            }
        }
        return payment_channel;
    }

    /**
     * 获取支付凭证里面的订单ID
     */
    public static String getOrderIdFromPayCert(MapScriptable<String, Object> payCertificate) {
        Logger.d(TAG, "getPaymentChannelFromPaycert");
        // Same precedence as the channel lookup: a top-level order_id beats the one inside
        // pay_params, and optString yields "" when pay_params has none.
        String order_id = null;
        if (payCertificate == null) {
            order_id = null;
        } else {
            try {
                if (payCertificate.containsKey("pay_params")) {
                    JSONObject pay_params = new JSONObject((String) payCertificate.get("pay_params"));
                    order_id = pay_params.optString("order_id");
                }
                if (payCertificate.containsKey("order_id")) {
                    order_id = (String) payCertificate.get("order_id");
                }

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                e.printStackTrace();
            }
        }
        return order_id;
    }
    /**
     * 获取支付凭证的支付类型
     */
    public static String getPaymentTypeFromPaycert(MapScriptable<String, Object> payCertificate) {
        Logger.d(TAG, "getPaymentTypeFromPaycert");
        // Same rule again for pay_type: a top-level value wins, an absent nested key gives "", and
        // invalid pay_params JSON gives null.
        String pay_type = null;
        if (payCertificate == null) {
            pay_type = null;
        } else {
            try {

                if (payCertificate.containsKey("pay_params")) {
                    JSONObject pay_params = new JSONObject((String) payCertificate.get("pay_params"));
                    pay_type = pay_params.optString("pay_type");
                }
                if (payCertificate.containsKey("pay_type")) {
                    pay_type = (String) payCertificate.get("pay_type");
                }

            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
                e.printStackTrace();
            }
        }
        return pay_type;
    }
}
