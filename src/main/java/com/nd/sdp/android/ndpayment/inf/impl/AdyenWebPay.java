/*
 * Adyen web payment that reads the source component, channel and order id from the certificate and
 * lets CashPay fetch fresh payment parameters from the server.
 */
package com.nd.sdp.android.ndpayment.inf.impl;

import android.content.Context;

import com.nd.sdp.android.ndpayment.PayResultNotification;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Adyen
 */
public class AdyenWebPay extends CashPay {

    public AdyenWebPay(Context mContext) {
        super(mContext);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void payCert(MapScriptable<String, Object> payCert) {
        String source_component_id = (String) payCert.get("source_component_id");
        // The source id is recorded before the server query, so it is already set if the query
        // fails; Alipay sets it only once parameters arrive.
        PayResultNotification.mSourceComId = source_component_id;
        String payment_channel = (String) payCert.get("payment_channel");
        String order_id = (String) payCert.get("order_id");
        payCashWithNewVoucher(source_component_id, payment_channel, order_id);
    }
}
