/*
 * Cash-style payment that either pays from parameters carried in the certificate (payCert and
 * payCash with a map) or fetches new parameters from the server (payCashWithNewVoucher). Both
 * routes hand a CashPayParam to the inherited doPay and treat a non-empty returned message as
 * failure. Result callbacks report to PayResultNotification with mstrOrderId. A success either
 * moves the open order-detail screen to its result page or posts a success notification.
 */
package com.nd.sdp.android.ndpayment.inf.impl;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.android.ndpayment.PayResultNotification;
import com.nd.sdp.android.ndpayment.PaymentCenterHelper;
import com.nd.sdp.android.ndpayment.entity.CashPayParam;
import com.nd.sdp.android.ndpayment.entity.CashPayparamDetail;
import com.nd.sdp.android.ndpayment.entity.ClosePaymentEvent;
import com.nd.sdp.android.ndpayment.entity.PaymentGetAlipayVoucherParam;
import com.nd.sdp.android.ndpayment.http.PaymentServer;
import com.nd.sdp.android.ndpayment.http.WalletHttpCallback;
import com.nd.sdp.android.ndpayment.view.PaymentOrderDetailAcvitity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.util.ActivityStack;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import de.greenrobot.event.EventBus;

import java.util.Map;

/**
 * 现金类支付
 */
public class CashPay extends PaymentCenterHelper {
    protected Context mContext = null;
    /**
     * Last message returned by doPay; both payCash overloads write it.
     */
    private String msg;

    public CashPay(Context mContext) {
        this.mContext = mContext;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void payCert(MapScriptable<String, Object> payCert) {
        // Every exception from payCash, including the one it rethrows, is printed and swallowed
        // here, so callers of payCert never see a failure.
        try{
            payCash(payCert);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Reads source_component_id and event_callback into PayResultNotification's static fields,
     * then copies eleven keys from the nested "data" map into a CashPayparamDetail. If the "data"
     * entry is missing, detailMap is null, and the resulting exception is printed and rethrown.
     */
    public void payCash(Map<String, Object> param) throws Exception {
        if (param == null) {
            throw new IllegalArgumentException("the aliPay mothod does not surpport null parameter");
        }
        try {
            String source_component_id = (String)param.get("source_component_id");
            PayResultNotification.mSourceComId = source_component_id;
            String event_callback=(String)param.get("event_callback");
            PayResultNotification.eventCallback=event_callback;
            CashPayParam resultInfo = new CashPayParam();
            CashPayparamDetail detailInfo = new CashPayparamDetail();
            Map<String,Object> detailMap = (Map<String, Object>) param.get("data");
            detailInfo.setPayParams((String) detailMap.get("PayParams"));
            detailInfo.setPublicKey((String) detailMap.get("PublicKey"));
            detailInfo.setChannel((String) detailMap.get("Channel"));
            detailInfo.setOrderNo((String) detailMap.get("OrderNo"));
            detailInfo.setAmount((String) detailMap.get("Amount"));
            detailInfo.setClientIp((String) detailMap.get("ClientIp"));
            detailInfo.setSubject((String) detailMap.get("Subject"));
            detailInfo.setBody((String) detailMap.get("Body"));
            detailInfo.setTimeExpire((String) detailMap.get("TimeExpire"));
            detailInfo.setRemark((String) detailMap.get("Remark"));
            detailInfo.setSign((String) detailMap.get("Sign"));
            resultInfo.setData(detailInfo);
            resultInfo.setErrorCode((String) param.get("errorCode"));
            resultInfo.setMsg((String) param.get("msg"));
            // A null or empty message means doPay reported no failure; any other text is passed to
            // onPayFail.
            msg = doPay(mContext, resultInfo);
            if (!TextUtils.isEmpty(msg)) {
                onPayFail(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * 向服务器获取支付参数后进行支付
     */
    public void payCashWithNewVoucher(final String sourceId, final String payChannel,
                                      final String orderId) {

        // The public key and wallet sign are set to empty strings, and the signature from calSign
        // is stored only after channel, order id and these fields are filled in.
        PaymentGetAlipayVoucherParam payParam = new PaymentGetAlipayVoucherParam();
        PaymentServer payServer = new PaymentServer(mContext);

        payParam.setPayment_channel(payChannel);
        payParam.setOrder_id(orderId);
        payParam.setPublic_key("");
        payParam.setWallet_sign("");
        try {
            payParam.setSign(payParam.calSign());
            // The callback is given the server helper's own dialog, so that dialog is dismissed
            // when this query ends.
            payServer.queryPayparams(payParam, new WalletHttpCallback<CashPayParam>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onHttpSuccess(CashPayParam result) {
                    payCash(sourceId, result);
                }

                @Override
                public void onHttpFail(Exception e) {
                    e.printStackTrace();
                    if (e.getCause() != null) {
                        ToastUtil.show(e.getCause().getMessage());
                    }else {
                        ToastUtil.show(e.getMessage());
                    }
                    EventBus.getDefault().post(new ClosePaymentEvent());
                }
            }.initDialog(payServer.getDialog()));
        } catch (Exception e) {
            // A failure while signing or sending posts ClosePaymentEvent without showing a toast.
            e.printStackTrace();
            EventBus.getDefault().post(new ClosePaymentEvent());
        }
    }

    /**
     * Unlike payCash(Map), this sets only the source component id; eventCallback keeps whatever
     * value it had before.
     */
    private void payCash(String sourceComid, CashPayParam resultInfo){
        PayResultNotification.mSourceComId = sourceComid;
        msg = doPay(mContext, resultInfo);
        if (!TextUtils.isEmpty(msg)) {
            onPayFail(msg);
        }
    }



    private void finishOrderActivity(){
        // The instanceof test also rules out null; when no order-detail activity is open, success
        // is reported through PayResultNotification instead.
        Activity activity = ActivityStack.getLast(PaymentOrderDetailAcvitity.class);
        if (activity != null && activity instanceof PaymentOrderDetailAcvitity){
            ((PaymentOrderDetailAcvitity)activity).gotoPayResultPage();
            activity.finish();
        }else {
            PayResultNotification.onPaySuccess(mContext, mstrOrderId);
        }
    }

    @Override
    protected void onPaySuccess() {
        finishOrderActivity();
    }

    @Override
    protected void onPayWaiting() {
        PayResultNotification.onPayWaitting(mContext, mstrOrderId);
    }

    @Override
    protected void onPayCancel() {
        PayResultNotification.onPayCancel(mContext, mstrOrderId);
    }

    @Override
    protected void onPayFail(String strMsg) {
        // Each cash failure uses the fixed code "PAYMENT/PAY_FAIL" with doPay's message and the
        // stored order id.
        PayResultNotification.onPayFail(mContext, "PAYMENT/PAY_FAIL", strMsg, mstrOrderId);
    }
}
