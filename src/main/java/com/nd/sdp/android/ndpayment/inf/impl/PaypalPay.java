/*
 * Handles a PayPal payment request by reading the source component, channel and order from the
 * request map and passing them to the inherited cash-payment flow, with no app-install check
 * before it.
 */
package com.nd.sdp.android.ndpayment.inf.impl;

import android.content.Context;

import com.nd.sdp.android.ndpayment.PayResultNotification;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class PaypalPay extends CashPay {
	public PaypalPay(Context mContext) {
        super(mContext);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

	@Override
	public void payCert(MapScriptable<String, Object> payCert) {
		String source_component_id = (String) payCert.get("source_component_id");
		// The id goes into a static field, so each new request overwrites it for every later
		// payment result.
		PayResultNotification.mSourceComId = source_component_id;//获取调用组件源ID
		String payment_channel = (String) payCert.get("payment_channel");
		String order_id = (String) payCert.get("order_id");
		
		payCashWithNewVoucher(source_component_id, payment_channel, order_id);
	}
	
	
	
}
