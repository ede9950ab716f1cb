/*
 * Handles a WeChat payment request. It reads the source component, channel and order from the
 * request map, stores the source component id statically, then checks whether the WeChat package
 * is installed. If it is, the request goes to the inherited cash-payment flow; if not, the payment
 * screen is closed and a failure is reported instead.
 */
package com.nd.sdp.android.ndpayment.inf.impl;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.nd.sdp.android.ndpayment.PayResultNotification;
import com.nd.sdp.android.ndpayment.PaymentCenterHelper;
import com.nd.sdp.android.ndpayment.R;
import com.nd.sdp.android.ndpayment.entity.ClosePaymentEvent;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class WechatPay extends CashPay{
	public WechatPay(Context mContext){
		super(mContext);
		if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
	}
	@Override
	public void payCert(MapScriptable<String, Object> payCert) {
		String source_component_id = (String) payCert.get("source_component_id");
		PayResultNotification.mSourceComId = source_component_id;//获取调用组件源ID
		String payment_channel = (String) payCert.get("payment_channel");
		String order_id = (String) payCert.get("order_id");
		
		if ( isInstalledWechat()) {
			payCashWithNewVoucher(source_component_id, payment_channel, order_id);
		} else {
			//第三方支付时，没安装指定的应用，返回第三方支付调用失败回调
			
			//关闭支付界面
			EventBus.getDefault().post(new ClosePaymentEvent());
			// mContext must be an Activity here, or this cast throws ClassCastException.
			Activity ac = (Activity)mContext;
			ac.finish();
			// Reports failure code PAYMENT/PAY_FAIL with a localized install prompt, using the
			// inherited mstrOrderId field as the order id.
			PayResultNotification.onPayFail(mContext,
					"PAYMENT/PAY_FAIL",
					mContext.getResources().getString(R.string.module_ndpayment_please_installed_wechat_app),
					mstrOrderId);
			return;
		}
	}
	
	public void setPayCompleteCallBack(PaymentCenterHelper.I99PayCallBack callBack){
		mPayCompleteCallBack = callBack;
	}
	
	/**
	 * 判断是否安装微信
	 */
	private boolean isInstalledWechat(){
		// Flag 0 asks only for basic package info; a null list leaves pName empty, so the method
		// returns false.
		List<PackageInfo> pinfo = mContext.getPackageManager().getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				pName.add(pn);
			}
		}
		//检查是否安装微信
		if(pName.contains("com.tencent.mm")){
			return true;
		}else{
			return false;
		}
	}
}
