/*
 * Tracks one order's exchange on the payment component's side. receivePay or ackReceivePay marks
 * the order TO_PAY in PayAckManager. doPayResult then sends the result to the business side under
 * the "_ACK" event and arms a 3000 ms main-thread timer, while doPayResultWithoutAck sends it
 * under the plain event with no timer. Both first pass the result through dealResultException,
 * which blocks and reports a repeated success or failure for the same order. receivePayResultAck
 * handles the business side's reply: it checks for duplicate replies, cancels the timer and
 * removes this object from PayAckManager; if the timer fires first, a missing-ACK report is sent
 * and the object is removed.
 */
package com.nd.sdp.android.pay.ack;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * DESC：PayACK 机制服务端错误监控 支付端ACK封装
 */
public final class PaySideUsedAck {

    private final static String TAG = "PaySideUsedAck";

    Handler handler = new Handler(Looper.getMainLooper());


    /**
     * The timeout path: reaching it means no receivePayResultAck arrived within the wait.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // mPayParam is set only by the doPayResult methods; without it there is nothing to
            // report, but the entry is still removed.
            if(mPayParam != null) {
                PayACKServerDealer.AckReportData reportData = new PayACKServerDealer.AckReportData(
                        mstrOrderId, Integer.toString(PayAckManager.getInstance().getPayStatus(mstrOrderId)),
                        mPayParam.get("source_component_id"), mPayParam.get("source_component_id"),
                        "未收到业务方支付结果ACK");
                PayACKServerDealer.reportToServer(reportData);
            }
            PayAckManager.getInstance().removePaySideAck(mstrOrderId);
        }
    };

    private String mstrOrderId;

    /**
     * The last result params seen; the timeout runnable reads the component id from them.
     */
    private MapScriptable<String, String> mPayParam;

    public PaySideUsedAck(String strOrderId) {
        this.mstrOrderId = strOrderId;
    }

    /**
     * 接收到支付的请求，但业务方还未响应交易结构的时候，修改支付状态为待支付，用于防止组件二次交易回调判断
     * @param payParam 支付参数封装
     */
    public void receivePay(MapScriptable<String, Object> payParam) {
        // Uses the id parsed from the request params, which may differ from this object's own
        // order id; a null or empty id records nothing.
        PayAckManager.getInstance().setPayStatus(PayACKUtils.getOrderId(payParam), PayAckManager.OrderPayStatus.TO_PAY);
    }


    /**
     * 接收到用户支付请求(发送ACK到业务端)
     * @param payParam 支付参数封装
     */
    public void ackReceivePay(MapScriptable<String, Object> payParam) {
        //设置待支付状态
        PayAckManager.getInstance().setPayStatus(PayACKUtils.getOrderId(payParam), PayAckManager.OrderPayStatus.TO_PAY);
        //触发业务方的ACK回调监听
        AppFactory.instance().triggerEvent(AppContextUtils.getContext(), PayACKConstants.PAYMENT_ACK_EVENT_RECEIVE_PAY,
                payParam);
    }

    /**
     * 非ACK机制 支付服务端错误监控 ，直接将结构返回给业务端
     * 支付结果回调处理
     * @param strEvent    支付结果结果返回事件
     * @param payParam    支付结果参数封装
     */
    public void doPayResultWithoutAck(final String strEvent, final MapScriptable<String, String> payParam) {
        if (TextUtils.isEmpty(strEvent) || payParam == null) {
            return;
        }
        // Stored before the duplicate check, so it is kept even when the result is then blocked.
        mPayParam = payParam;

        if(dealResultException(payParam)) {
            //触发业务方支付结果回调
            AppFactory.instance().triggerEvent(AppContextUtils.getContext(), strEvent, payParam);
        }
    }

    /**
     * 支付结果回调处理
     * <p>ACK机制，支付服务端错误监控 </p>
     * @param strEvent 支付结果结果返回事件
     * @param payParam 支付结果参数封装
     */
    public void doPayResult(final String strEvent, final MapScriptable<String, String> payParam) {
        if (TextUtils.isEmpty(strEvent) || payParam == null) {
            return;
        }
        mPayParam = payParam;
        // For example, the event "PAY_RESULT" becomes "PAY_RESULT_ACK".
        String strAckEvent = strEvent + PayACKConstants.PAY_EVENT_FLAG;

        if(dealResultException(payParam)) {
            //触发业务方的ACK回调监听
            AppFactory.instance().triggerEvent(AppContextUtils.getContext(), strAckEvent,
                    payParam);
            // The timer is armed only when the result was forwarded; a blocked duplicate starts no
            // new timeout, though an earlier pending one still runs.
            handler.postDelayed(runnable, PayACKConstants.PAY_ACK_WAIT_TIME_MS);
        }
    }

    /**
     * Returns whether the result should be forwarded. An order with no recorded status (-1) always
     * passes and gets no status written, so duplicates are caught only after receivePay or
     * ackReceivePay has set TO_PAY. The codes "PAYMENT/PAY_SUCCESS" and "PAYMENT/PAY_FAIL" store
     * the new status; any other code leaves the status as it is and passes. Trace: TO_PAY then a
     * success stores 1 and passes; a second success finds old 1 equal to new 1, reports it and
     * returns false.
     */
    private boolean dealResultException(MapScriptable<String, String> payParam){

        boolean bHandler = true;

        int iOldStatus = PayAckManager.OrderPayStatus.TO_PAY;
        int iNewStatus = PayAckManager.OrderPayStatus.TO_PAY;

        // The lookup uses the result's own order_id, while the reports below use this object's
        // mstrOrderId.
        String strOrderId = payParam.get("order_id");
        iOldStatus = PayAckManager.getInstance().getPayStatus(strOrderId);

        if(-1 == iOldStatus)
        {
            return bHandler;
        }

        if("PAYMENT/PAY_SUCCESS".equals(payParam.get("code"))) {
            iNewStatus = PayAckManager.OrderPayStatus.PAY_SUCCESS;
            PayAckManager.getInstance().setPayStatus(strOrderId, PayAckManager.OrderPayStatus.PAY_SUCCESS);
        } else if("PAYMENT/PAY_FAIL".equals(payParam.get("code"))){
            iNewStatus = PayAckManager.OrderPayStatus.PAY_FAILED;
            PayAckManager.getInstance().setPayStatus(strOrderId, PayAckManager.OrderPayStatus.PAY_FAILED);
        }

        //结构回调重复进行上报监控
        if(PayAckManager.OrderPayStatus.PAY_SUCCESS == iOldStatus && iNewStatus == iOldStatus) {
            PayACKServerDealer.AckReportData reportData = new PayACKServerDealer.AckReportData(
                    mstrOrderId, PayACKConstants.PAY_RESULT_SUCCESS,
                    payParam.get("source_component_id"), "com.nd.sdp.android.ndpayment",
                    "支付组件再次进行成功回调，拦截之");
            Logger.e(TAG, "支付组件再次进行成功回调，拦截之");
            PayACKServerDealer.reportToServer(reportData);
            bHandler = false;
        }

        else if(PayAckManager.OrderPayStatus.PAY_FAILED == iOldStatus && iNewStatus == iOldStatus)
        {
            PayACKServerDealer.AckReportData reportData = new PayACKServerDealer.AckReportData(
                    mstrOrderId, PayACKConstants.PAY_RESULT_FAILED,
                    payParam.get("source_component_id"), "com.nd.sdp.android.ndpayment",
                    "支付组件再次进行失败回调，拦截之");
            Logger.e(TAG, "支付组件再次进行失败回调，拦截之");
            PayACKServerDealer.reportToServer(reportData);
            bHandler = false;
        }

        return bHandler;
    }

    /**
     * 处理支付组件收到的业务方支付结果ACK回调
     */
    public void receivePayResultAck(MapScriptable<String, String> payParam) {
        // The duplicate check runs before cleanup, so it compares against the status left by
        // earlier ACKs for this order.
        dealResultAck(payParam);
        // Cancels the missing-ACK report; after the removal below, a later getPaySideAck for this
        // order creates a fresh instance.
        handler.removeCallbacks(runnable);
        //清除参数记录的内部Map引用
        PayAckManager.getInstance().removePaySideAck(mstrOrderId);
    }

    /**
     * 支付结果ACK 异常监控
     * @param payParam ACK支付结果参数封装
     */
    private void dealResultAck(MapScriptable<String, String> payParam){
        if(payParam == null)
        {
            return ;
        }

        int iOldStatus = PayAckManager.OrderPayStatus.TO_PAY;
        int iNewStatus = PayAckManager.OrderPayStatus.TO_PAY;

        // ACK status is stored under the order id plus "_ACK", e.g. "123" becomes "123_ACK", apart
        // from the result status under "123"; a null order_id gives the key "null_ACK".
        String strOrderId = payParam.get("order_id") + PayACKConstants.PAY_EVENT_FLAG;
        // Unlike dealResultException, a missing entry (-1) gets no special case: the first ACK
        // stores its status and, since it differs from -1, is never reported.
        iOldStatus = PayAckManager.getInstance().getPayStatus(strOrderId);

        if("PAYMENT/PAY_SUCCESS".equals(payParam.get("code"))) {
            iNewStatus =  PayAckManager.OrderPayStatus.PAY_SUCCESS;
            PayAckManager.getInstance().setPayStatus(strOrderId, PayAckManager.OrderPayStatus.PAY_SUCCESS);
        } else if("PAYMENT/PAY_FAIL".equals(payParam.get("code"))){
            iNewStatus = PayAckManager.OrderPayStatus.PAY_FAILED;
            PayAckManager.getInstance().setPayStatus(strOrderId, PayAckManager.OrderPayStatus.PAY_FAILED);
        }

        //发送ACK给支付组件重复进行上报监控
        if(PayAckManager.OrderPayStatus.PAY_SUCCESS == iOldStatus && iNewStatus == iOldStatus) {
            PayACKServerDealer.AckReportData reportData = new PayACKServerDealer.AckReportData(
                    mstrOrderId, PayACKConstants.PAY_RESULT_SUCCESS,
                    payParam.get("source_component_id"), payParam.get("source_component_id"),
                    "业务组件发起了两次成功回调");
            Logger.e(TAG, "业务组件发起了两次成功回调");
            PayACKServerDealer.reportToServer(reportData);
        }
        else if(PayAckManager.OrderPayStatus.PAY_FAILED == iOldStatus && iNewStatus == iOldStatus)
        {
            PayACKServerDealer.AckReportData reportData = new PayACKServerDealer.AckReportData(
                    mstrOrderId, PayACKConstants.PAY_RESULT_FAILED,
                    payParam.get("source_component_id"), payParam.get("source_component_id"),
                    "业务组件发起了两次失败回调");
            Logger.e(TAG, "业务组件发起了两次失败回调");
            PayACKServerDealer.reportToServer(reportData);
        }
    }
}
