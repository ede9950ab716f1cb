/*
 * Starts a payment through Pay.doPay and maps the SDK's result onto four abstract hooks. doPay
 * checks the CashPayParam, serializes it to JSON with Jackson, signals mPayCompleteCallBack that
 * paying began, and hands the SDK a new PayCallBack. On onComplete, PayCallBack forwards the raw
 * result to that listener, then posts it to itself as a Handler message. handleMessage picks the
 * hook by PayState and posts a ClosePaymentEvent on the default EventBus.
 */
package com.nd.sdp.android.ndpayment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.paysdk.Pay;
import com.nd.paysdk.model.ChargeInfo;
import com.nd.paysdk.model.PayState;
import com.nd.sdp.android.ndpayment.entity.CashPayParam;
import com.nd.sdp.android.ndpayment.entity.ClosePaymentEvent;
import com.nd.sdp.android.ndpayment.inf.impl.BasePayCoin;
import com.nd.smartcan.commons.util.logger.Logger;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public abstract class PaymentCenterHelper extends BasePayCoin {

	private static final String TAG = "PaymentCenterHelper";

	/**
	 * Built in doPay through Handler's no-argument constructor, so it binds to the Looper of the
	 * thread calling doPay, which must have one; the hooks then run on that thread.
	 */
	private class PayCallBack extends Handler implements com.nd.paysdk.PayCallBack{

		WeakReference<PaymentCenterHelper> helper;

		public PayCallBack(PaymentCenterHelper paymentHelper) {
			this.helper = new WeakReference<PaymentCenterHelper>(paymentHelper);
		}

		@Override
		public void onComplete(ChargeInfo info, PayState state, int iRet, String strMsg) {
			if(mPayCompleteCallBack != null){
				mPayCompleteCallBack.onPayComplete(info, state, iRet, strMsg);
			}

			// The listener above runs on the thread onComplete is called on; the hooks run only
			// once this message is handled on the Handler's Looper.
			Message msg = new Message();
			msg.obj = new Pay99Result(info, state, iRet, strMsg);
			super.sendMessage(msg);
		}

		@Override
		public void handleMessage(Message msg) {
			PaymentCenterHelper helper = this.helper.get();
			// If the weakly held helper has been collected, the result is dropped and no hook or
			// close event fires.
			if(msg == null || !(msg.obj instanceof Pay99Result)||helper == null ){
				return;
			}
			Pay99Result r = (Pay99Result) msg.obj;
			PayState state = r.getmState();
			switch(state){
			case Success:
				Logger.i(TAG,"前台支付返回值:支付成功");
				onPaySuccess();
				EventBus.getDefault().post(new ClosePaymentEvent());

				break;
			case Paying:
				Logger.i(TAG, "前台支付返回值:支付结果确认中");
				onPayWaiting();
				EventBus.getDefault().post(new ClosePaymentEvent());

				break;
			case Cancel:
				Logger.i(TAG, "前台支付返回值:支付取消");
				helper.onPayCancel();
				EventBus.getDefault().post(new ClosePaymentEvent());

				break;
			case Fail:
				Logger.e(TAG, "前台支付返回值:支付失败。状态码："+r.getMiCode()+", 错误信息:"+r.getMstrMsg() );
				helper.onPayFail(r.getMstrMsg());
				EventBus.getDefault().post(new ClosePaymentEvent());

				break;
			// Any other PayState calls no hook and posts no ClosePaymentEvent.
			default:
				break;
			}

		}
		
	}

	/**
	 * Carries the four onComplete arguments across the Handler as Message.obj.
	 */
	@SuppressWarnings("unused")
	private final class Pay99Result{
		private ChargeInfo mInfo;

		private PayState mState;

		private int miCode;

		private String mstrMsg;

		public Pay99Result(ChargeInfo chargeinfo, PayState state, int iRet, String strMsg) {

			this.mInfo = chargeinfo;
			this.mState = state;
			this.miCode = iRet;
			this.mstrMsg = strMsg;

		}

		public ChargeInfo getmInfo() {
			return mInfo;
		}

		public PayState getmState() {
			return mState;
		}

		public int getMiCode() {
			return miCode;
		}

		public String getMstrMsg() {
			return mstrMsg;
		}

	}

	protected abstract void onPaySuccess();

	protected abstract void onPayWaiting();

	protected abstract void onPayFail(String message);
	
	protected abstract void onPayCancel();

	public interface I99PayCallBack{
		void onPayComplete(ChargeInfo info, PayState state, int iRet, String strMsg);

		void onPaying(boolean isPaying);
	}
	/**
	 * Optional listener that may stay null, and each use is null-checked. Only onPaying(true) is
	 * sent, just before Pay.doPay.
	 */
	protected I99PayCallBack mPayCompleteCallBack;

	protected String doPay(Context context, CashPayParam result){
		if(result == null){
			return "";
		}

		// Returns the server message when errorCode is not "0" or payParams is missing or empty.
		// For example, errorCode "1" returns getMsg() without calling the SDK. A null result
		// returns "", as a started payment does.
		if(!"0".equals(result.getErrorCode()) || result.getData() == null || result.getData().getPayParams() == null || result.getData().getPayParams().length() <= 0){
			return result.getMsg();
		}


		String strJson = "";
		try {
			ObjectMapper mapper = new ObjectMapper();
			strJson = mapper.writeValueAsString(result);
		} catch (JsonProcessingException e) {
			strJson = "支付信息转换为json出错";
			Logger.e(TAG,"前台支付失败:"+strJson);
			return strJson;
		}
		if(mPayCompleteCallBack != null)
			mPayCompleteCallBack.onPaying(true);
		Logger.i(TAG,"调用99支付中心doPay方法");

		Pay.doPay(context,strJson,new PayCallBack(this));


		return "";
	}


}
