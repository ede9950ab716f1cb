/*
 * Tracks, for one order, whether the payment component acknowledges a business-side pay request.
 * doPay fires the request event with the "_ACK" suffix and arms a 3000 ms main-thread timer, and
 * receivePayAck cancels that timer. If the timer fires, the runnable reports a pending-status
 * error to the server and drops this object from PayAckManager. ackReceivePayResult tells the
 * payment component the result arrived and also drops the entry. The runnable reads mParam, which
 * is set only in doPay, so doPay must run before the timer can fire.
 */
package com.nd.sdp.android.pay.ack;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * DESC：PayACK 机制服务端错误监控 业务端ACK封装
 */
public final class BusinessSideUsedAck {

    /**
     * Bound to the main looper, so the timeout runs on the UI thread whichever thread called
     * doPay.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            PayACKServerDealer.AckReportData reportData = new PayACKServerDealer.AckReportData(
                    mstrOrderId, PayACKConstants.PAY_RESULT_TO_PAY,
                    (String) mParam.get("source_component_id"), "com.nd.sdp.android.ndpayment",
                    "业务方发起支付，支付/钱包组件未回应");
            PayACKServerDealer.reportToServer(reportData);
            // Removing the entry lets a later getBusinessSideAck for the same order build a fresh
            // instance.
            PayAckManager.getInstance().removeBusinessSideAck(mstrOrderId);
        }
    };

    private String mstrOrderId;

    private MapScriptable<String, Object> mParam;

    public BusinessSideUsedAck(String strOrderId) {
        this.mstrOrderId = strOrderId;
    }

    /**
     * 调用此方法前，需完成业务方支付的流程封装，{@link MapScriptable} 中必须携带 order_id重要参数
     *
     * @param strEvent      业务方发起支付事件
     * @param payParam      支付所需参数的封装 必须包含order_id 与 source_component_id（业务方组件的外系统）
     */
    public void doPay(final String strEvent,final MapScriptable<String, Object> payParam) {
        // An empty order id, an empty event or null params make the call a no-op, so no timer is
        // armed and no timeout report can follow.
        if (TextUtils.isEmpty(this.mstrOrderId) || TextUtils.isEmpty(strEvent) || payParam == null) {
            return;
        }

        mParam = payParam;

        //触发业务方的ACK回调监听
        AppFactory.instance().triggerEvent(AppContextUtils.getContext(), strEvent + PayACKConstants.PAY_EVENT_FLAG,
                payParam);
        // Calling doPay twice posts the runnable twice, which would give two reports;
        // removeCallbacks in receivePayAck clears every pending copy.
        handler.postDelayed(runnable, PayACKConstants.PAY_ACK_WAIT_TIME_MS);
    }

    /**
     * 收到支付端的ACK，取消超时上报
     */
    public void receivePayAck() {
        handler.removeCallbacks(runnable);
    }

    /**
     * 发送业务方已收到支付结果
     * @param payParam 支付结果封装
     */
    public void ackReceivePayResult(MapScriptable<String, Object> payParam){
        //触发支付组件业务方的ACK回调监听
        AppFactory.instance().triggerEvent(AppContextUtils.getContext(), PayACKConstants.PAYMENT_ACK_EVENT_RECEIVE_PAY_RESULT,
                payParam);
        PayAckManager.getInstance().removeBusinessSideAck(mstrOrderId);
    }
}
