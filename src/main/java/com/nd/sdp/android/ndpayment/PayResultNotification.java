/*
 * Builds a payment result and delivers it to whoever is waiting for it. Each handler first posts
 * ClosePaymentEvent on the default EventBus, then writes result, code, name, source_component_id
 * and order_id into the shared static payResultMap. If PayAckManager holds an ack for that order
 * id, the map goes through doPayResultWithoutAck; otherwise it is broadcast as the
 * "payment_event_pay_result" app event, never both. The generic handlers read the source component
 * from the static mSourceComId, and the friend-pay handlers and applyPayChannelNotSurpport take it
 * as an argument. getErrMsg turns a result key into a localized message for the "name" field.
 */
package com.nd.sdp.android.ndpayment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.android.ndpayment.entity.ClosePaymentEvent;
import com.nd.sdp.android.pay.ack.PayAckManager;
import com.nd.sdp.android.pay.ack.PaySideUsedAck;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import de.greenrobot.event.EventBus;

public class PayResultNotification {
    /**
     * Event name used by every handler below, whether delivered through an ack or through
     * AppFactory.
     */
    public static final String EVENT_PAYMENT_EVENT_PAY_RESULT = "payment_event_pay_result";
    public static final String EVENT_PAYMENT_EVENT_PAY_RESULT_UNKNOWN = "payment_event_pay_result_unknown";
    /**
     * Read as source_component_id by onPaySuccess, onPayFail, onPayCancel and onPayWaitting; this
     * class never assigns it, so it must be set before those calls or the payload carries null.
     */
    public static String mSourceComId = null;
    public static String eventCallback = null;
    /**
     * One map reused by every handler and never cleared here, so keys persist: after
     * onPayFriendFailed adds request_msg and dest_uid, a later onPayCancel payload still carries
     * both.
     */
    public static MapScriptable payResultMap = new MapScriptable();
    private static final String TAG = "PayResultNotification";
    /**
     * String resource ids, resolved against the caller's Context only inside getErrMsg.
     */
    private static final int PLEASE_INSTALLED_WECHAT_APP = R.string.module_ndpayment_please_installed_wechat_app;
    private static final int PAY_FRIEND_ARRIVED = R.string.module_ndpayment_friend_pay_arrived;
    private static final int PAY_FRIEND_FAILED = R.string.module_ndpayment_friend_pay_failed;
    private static final int PAY_FRIEND_PAYED = R.string.module_ndpayment_friend_pay_payed;
    private static final int PAY_SUCCESS = R.string.module_ndpayment_pay_success;
    private static final int PAY_FAIL = R.string.module_ndpayment_pay_fail;
    private static final int PAY_CANCEL = R.string.module_ndpayment_pay_cancel;
    private static final int PAY_WAITING = R.string.module_ndpayment_pay_waiting;
    private static final int PAY_NOT_SUPPORT = R.string.module_ndpayment_pay_apply_not_surpport;

    /**
     * 支付结果返回码
     */
    public final static class PAYMENT_RESULT_CODE {

        /**
         * 好友付，收款方，失败
         */
        public static final String PAY_FRIEND_FAILED = "PAYMENT/PAY_FRIEND_FAILED";

        /**
         * 好友付，已支付
         */
        public static final String PAY_FRIEND_PAYED = "PAYMENT/PAY_FRIEND_PAYED";

        /**
         * 好友付，收款方，已到帐
         */
        public static final String PAY_FRIEND_ARRIVED = "PAYMENT/PAY_FRIEND_SUCCESS";

        /**
         * 好友付，收款方，支付超期
         */
        public static final String PAY_FRIEND_EXPIRED = "PAYMENT/PAY_FRIEND_EXPIRED";

        /**
         * 好友付，订单关闭
         */
        public static final String PAY_FRIEND_CLOSED = "PAYMENT/PAY_FRIEND_CLOSED";
        /**
         * onPayFail passes its caller's code through unchanged, so codes like these can reach the
         * payload that way.
         */
        public static final String PWDMISSING = "PAYMENT/PWD_MISSING";
        public static final String BALANCENOTENOGH = "PAYMENT/PWD_BALANCE_NOT_ENOUGH";
        public static final String SUCCESS = "PAYMENT/PAY_SUCCESS";
        public static final String FAIL = "PAYMENT/PAY_FAIL";
        public static final String CANCEL = "PAYMENT/PAY_CANCEL";
        public static final String WAITING = "PAYMENT/PAY_WAITING";
        public static final String NOT_SUPPORT = "PAYMENT/PAY_NOT_SUPPORT";

        public PAYMENT_RESULT_CODE() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public PayResultNotification() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * 好友付，已支付
     */
    public static void onPayFriendPayed(Context mContext, String strOrderId, String strSourceCmpId, String strPayedId) {
        // The close event is posted before the result is filled in, so its subscribers see no
        // result data.
        EventBus.getDefault().post(new ClosePaymentEvent());
        payResultMap.put("result", true);
        payResultMap.put("code", PAYMENT_RESULT_CODE.PAY_FRIEND_PAYED);
        // The key is turned into a localized message; payed_uid below is written only by this
        // handler.
        payResultMap.put("name", getErrMsg(mContext, "PAY_FRIEND_PAYED"));
        payResultMap.put("payed_uid", strPayedId);
        payResultMap.put("source_component_id", strSourceCmpId);
        payResultMap.put("order_id", strOrderId);

        // A registered ack for this order takes the result in place of the broadcast event.
        PaySideUsedAck paySideAck = PayAckManager.getInstance().getPaySideAck(strOrderId);
        if (paySideAck != null) {
            paySideAck.doPayResultWithoutAck(EVENT_PAYMENT_EVENT_PAY_RESULT, payResultMap);
        } else {
            AppFactory.instance().triggerEvent(mContext, EVENT_PAYMENT_EVENT_PAY_RESULT, payResultMap);
        }
    }

    /**
     * 好友付，到账
     */
    public static void onPayFriendSuccess(Context mContext, String strOrderId, String strSourceCmpId, String strTargetId) {
        // Same sequence as onPayFriendPayed, but it reports arrival and records dest_uid.
        EventBus.getDefault().post(new ClosePaymentEvent());
        payResultMap.put("result", true);
        payResultMap.put("code", PAYMENT_RESULT_CODE.PAY_FRIEND_ARRIVED);
        // The key "PAY_FRIEND_SUCCESS" maps to the PAY_FRIEND_ARRIVED resource in getErrMsg.
        payResultMap.put("name", getErrMsg(mContext, "PAY_FRIEND_SUCCESS"));
        payResultMap.put("dest_uid", strTargetId);
        payResultMap.put("source_component_id", strSourceCmpId);
        payResultMap.put("order_id", strOrderId);

        PaySideUsedAck paySideAck = PayAckManager.getInstance().getPaySideAck(strOrderId);
        if (paySideAck != null) {
            paySideAck.doPayResultWithoutAck(EVENT_PAYMENT_EVENT_PAY_RESULT, payResultMap);
        } else {
            AppFactory.instance().triggerEvent(mContext, EVENT_PAYMENT_EVENT_PAY_RESULT, payResultMap);
        }
    }

    /**
     * 好友付，失败
     */
    public static void onPayFriendFailed(Context mContext, String strOrderId, String strSourceCmpId, String strTargetId, String strFriendPayMsg, String strErrMsg) {

        EventBus.getDefault().post(new ClosePaymentEvent());
        payResultMap.put("result", false);
        payResultMap.put("code", PAYMENT_RESULT_CODE.PAY_FRIEND_FAILED);
        // The name is the caller's message as given, with no localized fallback, so a null
        // strErrMsg is sent as null.
        payResultMap.put("name", strErrMsg);
        payResultMap.put("request_msg", strFriendPayMsg);
        payResultMap.put("dest_uid", strTargetId);
        payResultMap.put("source_component_id", strSourceCmpId);
        payResultMap.put("order_id", strOrderId);

        PaySideUsedAck paySideAck = PayAckManager.getInstance().getPaySideAck(strOrderId);
        if (paySideAck != null) {
            paySideAck.doPayResultWithoutAck(EVENT_PAYMENT_EVENT_PAY_RESULT, payResultMap);
        } else {
            AppFactory.instance().triggerEvent(mContext, EVENT_PAYMENT_EVENT_PAY_RESULT, payResultMap);
        }
    }

    /**
     * 支付成功的处理流程
     */
    public static void onPaySuccess(Context mContext, String orderId) {
        EventBus.getDefault().post(new ClosePaymentEvent());
        payResultMap.put("result", true);
        payResultMap.put("code", PAYMENT_RESULT_CODE.SUCCESS);
        payResultMap.put("name", getErrMsg(mContext, "PAY_SUCCESS"));
        // The source component comes from the static field, not from an argument, unlike the
        // friend-pay handlers.
        payResultMap.put("source_component_id", mSourceComId);
        payResultMap.put("order_id", orderId);
        PaySideUsedAck paySideAck = PayAckManager.getInstance().getPaySideAck(orderId);
        if (paySideAck != null) {
            paySideAck.doPayResultWithoutAck(EVENT_PAYMENT_EVENT_PAY_RESULT, payResultMap);
        } else {
            AppFactory.instance().triggerEvent(mContext, EVENT_PAYMENT_EVENT_PAY_RESULT, payResultMap);
        }
    }

    /**
     * 支付失败的处理流程
     *
     * @param strErrCode 支付错误码
     */
    public static void onPayFail(Context mContext, String strErrCode, String strErrorMsg, String orderId) {
        EventBus.getDefault().post(new ClosePaymentEvent());
        payResultMap.put("result", false);
        // The code is the caller's string, not a constant, so any code string can be reported as a
        // failure.
        payResultMap.put("code", strErrCode);


        // TextUtils.isEmpty treats null and "" alike: both yield the localized PAY_FAIL text,
        // while "timeout" would be sent as is.
        if (!TextUtils.isEmpty(strErrorMsg)) {
            payResultMap.put("name", strErrorMsg);
        } else {
            payResultMap.put("name", getErrMsg(mContext, "PAY_FAIL"));
        }
        payResultMap.put("source_component_id", mSourceComId);
        payResultMap.put("order_id", orderId);
        PaySideUsedAck paySideAck = PayAckManager.getInstance().getPaySideAck(orderId);
        if (paySideAck != null) {
            paySideAck.doPayResultWithoutAck(EVENT_PAYMENT_EVENT_PAY_RESULT, payResultMap);
        } else {
            AppFactory.instance().triggerEvent(mContext, EVENT_PAYMENT_EVENT_PAY_RESULT, payResultMap);
        }
    }


    /**
     * 支付取消处理流程
     */
    public static void onPayCancel(Context mContext, String orderId) {
        EventBus.getDefault().post(new ClosePaymentEvent());
        payResultMap.put("result", false);
        payResultMap.put("code", PAYMENT_RESULT_CODE.CANCEL);
        payResultMap.put("name", getErrMsg(mContext, "PAY_CANCEL"));
        payResultMap.put("source_component_id", mSourceComId);
        payResultMap.put("order_id", orderId);
        PaySideUsedAck paySideAck = PayAckManager.getInstance().getPaySideAck(orderId);
        if (paySideAck != null) {
            paySideAck.doPayResultWithoutAck(EVENT_PAYMENT_EVENT_PAY_RESULT, payResultMap);
        } else {
            AppFactory.instance().triggerEvent(mContext, EVENT_PAYMENT_EVENT_PAY_RESULT, payResultMap);
        }
    }

    /**
     * 支付等待的处理流程
     */
    public static void onPayWaitting(Context mContext, String orderId) {
        EventBus.getDefault().post(new ClosePaymentEvent());
        // A pending payment is reported with result false, the same as a failure; only the code
        // tells them apart.
        payResultMap.put("result", false);
        payResultMap.put("code", PAYMENT_RESULT_CODE.WAITING);
        payResultMap.put("name", getErrMsg(mContext, "PAY_WAITING"));
        payResultMap.put("source_component_id", mSourceComId);
        payResultMap.put("order_id", orderId);
        PaySideUsedAck paySideAck = PayAckManager.getInstance().getPaySideAck(orderId);
        if (paySideAck != null) {
            paySideAck.doPayResultWithoutAck(EVENT_PAYMENT_EVENT_PAY_RESULT, payResultMap);
        } else {
            AppFactory.instance().triggerEvent(mContext, EVENT_PAYMENT_EVENT_PAY_RESULT, payResultMap);
        }
    }

    /**
     * 应用该支付渠道，但是服务端 或者客户端，不支援持用该支付渠道。
     */
    public static void applyPayChannelNotSurpport(Context mContext, MapScriptable contextParam, String orderId) {
        // Only this handler catches exceptions; a null contextParam throws at the
        // source_component_id lookup after ClosePaymentEvent is already posted, so the pay page
        // closes but no result is delivered.
        try {
            EventBus.getDefault().post(new ClosePaymentEvent());
            payResultMap.put("result", false);
            payResultMap.put("code", PAYMENT_RESULT_CODE.NOT_SUPPORT);
            payResultMap.put("name", getErrMsg(mContext, "PAY_NOT_SUPPORT"));
            // Here the source component is read from the passed map rather than from mSourceComId.
            payResultMap.put("source_component_id", contextParam.get("source_component_id"));
            payResultMap.put("order_id", orderId);
            PaySideUsedAck paySideAck = PayAckManager.getInstance().getPaySideAck(orderId);
            if (paySideAck != null) {
                paySideAck.doPayResultWithoutAck(EVENT_PAYMENT_EVENT_PAY_RESULT, payResultMap);
            } else {
                AppFactory.instance().triggerEvent(mContext, EVENT_PAYMENT_EVENT_PAY_RESULT, payResultMap);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Resolves a result key to a localized string; an unknown key comes back unchanged, so "FOO"
     * returns "FOO". Switching on a null key would throw, but every call here passes a literal.
     */
    @NonNull
    private static String getErrMsg(Context mContext, String errCode) {
        String strErrMsg = errCode;
        switch (errCode) {
            case "PLEASE_INSTALLED_WECHAT_APP":
                strErrMsg = mContext.getString(PLEASE_INSTALLED_WECHAT_APP);
                break;
            case "PAY_FRIEND_SUCCESS":
                strErrMsg = mContext.getString(PAY_FRIEND_ARRIVED);
                break;
            case "PAY_FRIEND_FAILED":
                strErrMsg = mContext.getString(PAY_FRIEND_FAILED);
                break;
            case "PAY_FRIEND_PAYED":
                strErrMsg = mContext.getString(PAY_FRIEND_PAYED);
                break;
            case "PAY_SUCCESS":
                strErrMsg = mContext.getString(PAY_SUCCESS);
                break;
            case "PAY_FAIL":
                strErrMsg = mContext.getString(PAY_FAIL);
                break;
            case "PAY_CANCEL":
                strErrMsg = mContext.getString(PAY_CANCEL);
                break;
            case "PAY_WAITING":
                strErrMsg = mContext.getString(PAY_WAITING);
                break;
            case "PAY_NOT_SUPPORT":
                strErrMsg = mContext.getString(PAY_NOT_SUPPORT);
                break;
            default:
                break;
        }
        return strErrMsg;
    }

}
