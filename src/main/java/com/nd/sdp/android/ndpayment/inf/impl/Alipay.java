/*
 * Alipay payment that ignores the certificate's embedded data and instead asks the server for new
 * payment parameters, using the certificate's channel and order id through
 * CashPay.payCashWithNewVoucher.
 */
package com.nd.sdp.android.ndpayment.inf.impl;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class Alipay extends CashPay {

    public Alipay(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void payCert(MapScriptable<String, Object> payCert) {
        String source_component_id = (String) payCert.get("source_component_id");
        String payment_channel = (String) payCert.get("payment_channel");
        String order_id = (String) payCert.get("order_id");
        payCashWithNewVoucher(source_component_id, payment_channel, order_id);
    }
}
