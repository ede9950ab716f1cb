/*
 * Point-based payment made in two chained requests: first a dynamic key is fetched, then a point
 * payment order signed with that key is sent. WalletHttpCallback decrypts the key before
 * onHttpSuccess sees it. Outcomes go to PayResultNotification with mstrOrderId, which
 * BasePayCoin.pay sets before payCert runs.
 */
package com.nd.sdp.android.ndpayment.inf.impl;

import android.content.Context;

import com.nd.sdp.android.ndpayment.PayResultNotification;
import com.nd.sdp.android.ndpayment.entity.GetDynamicKeyResultInfo;
import com.nd.sdp.android.ndpayment.entity.PointPayResultInfo;
import com.nd.sdp.android.ndpayment.entity.PointRequestParam;
import com.nd.sdp.android.ndpayment.http.PaymentServer;
import com.nd.sdp.android.ndpayment.http.WalletHttpCallback;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 金币支付
 */
public class GoldCoinPay extends BasePayCoin {
    private Context mContext = null;
    /**
     * One PaymentServer is created per instance and reused for both requests, so both callbacks
     * share its dialog.
     */
    private PaymentServer payServer = null;

    public GoldCoinPay(Context mContext) {
        this.mContext = mContext;
        payServer = new PaymentServer(mContext);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void payCert(MapScriptable<String, Object> payCert) {
        // The values are read from the certificate now and captured as finals for the nested
        // callbacks.
        final String uid = (String)payCert.get("uid");
        final String order_id = (String)payCert.get("order_id");
        final String sourceComid = (String)payCert.get("source_component_id");
        final String point_name = (String)payCert.get("point_name");
        PayResultNotification.mSourceComId = sourceComid;

        payServer.queryDynamicKey(new WalletHttpCallback<GetDynamicKeyResultInfo>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onHttpSuccess(GetDynamicKeyResultInfo result) {
                String dynamicKey = result.getKey();
                PointRequestParam param = new PointRequestParam(uid, point_name,order_id);
                // Signs the point request with the decrypted key; that key is null if decryption
                // failed in WalletHttpCallback.
                param.getSign(dynamicKey);
                payServer.payPointOrder(param, new WalletHttpCallback<PointPayResultInfo>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onHttpSuccess(PointPayResultInfo result) {
                        // A response that arrives but carries a false result is reported as a
                        // failure with an empty message.
                        if (result.isResult()) {
                            PayResultNotification.onPaySuccess(mContext, mstrOrderId);
                        } else {
                            PayResultNotification.onPayFail(mContext, "PAYMENT/PAY_FAIL", "", mstrOrderId);
                        }
                    }

                    @Override
                    public void onHttpFail(Exception e) {
                        // A transport failure of the point order also reports an empty message,
                        // whereas a failure fetching the key passes on the exception's message.
                        PayResultNotification.onPayFail(mContext, "PAYMENT/PAY_FAIL", "", mstrOrderId);
                    }
                }.initDialog(payServer.getDialog()));
            }

            @Override
            public void onHttpFail(Exception e) {
                PayResultNotification.onPayFail(mContext, "PAYMENT/PAY_FAIL", e.getMessage(), mstrOrderId);
            }
        }.initDialog(payServer.getDialog()));
    }
}
