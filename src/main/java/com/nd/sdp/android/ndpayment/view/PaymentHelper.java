/*
 * Dispatches a payment to one of six PayCoinInf implementations. Each pay method builds a fresh
 * implementation for the stored context, keeps it in payInf and passes the certificate map on
 * unchanged.
 */
package com.nd.sdp.android.ndpayment.view;

import android.content.Context;

import com.nd.sdp.android.ndpayment.inf.PayCoinInf;
import com.nd.sdp.android.ndpayment.inf.impl.AdyenWebPay;
import com.nd.sdp.android.ndpayment.inf.impl.Alipay;
import com.nd.sdp.android.ndpayment.inf.impl.GoldCoinPay;
import com.nd.sdp.android.ndpayment.inf.impl.NdCoinPay;
import com.nd.sdp.android.ndpayment.inf.impl.PaypalPay;
import com.nd.sdp.android.ndpayment.inf.impl.WechatPay;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class PaymentHelper {
	private Context mContext = null;
	/**
	 * Holds the implementation from the latest call; each pay method replaces it, so it refers to
	 * one channel at a time.
	 */
	private PayCoinInf payInf = null;
	
	public PaymentHelper(Context context){
		this.mContext = context;
	}
	
	public void payEmoney(MapScriptable<String, Object> payCert) {
		payInf = new NdCoinPay(mContext);
		payInf.pay(payCert);
	};
	
	public void payGoldCoin(MapScriptable<String, Object> payCert) {
		payInf = new GoldCoinPay(mContext);
		payInf.pay(payCert);
	};
	
	public void payAlipay(MapScriptable<String, Object> payCert){
		payInf = new Alipay(mContext);
		payInf.pay(payCert);
	}

	public void payWechat(MapScriptable<String, Object> payCert){
		payInf = new WechatPay(mContext);
		payInf.pay(payCert);
	}
	
	public void payPaypal(MapScriptable<String, Object> payCert){
		payInf = new PaypalPay(mContext);
		payInf.pay(payCert);
	}
	
	public void payAdyenWeb(MapScriptable<String, Object> payCert){
		payInf = new AdyenWebPay(mContext);
		payInf.pay(payCert);
	}
	
	
	
}
