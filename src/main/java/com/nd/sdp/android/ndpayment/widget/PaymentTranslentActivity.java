/*
 * Activity that starts a payment for the order named in its intent and then stays open. onCreate
 * picks a CashPay implementation from the channel extra and calls pay with the component id,
 * channel and order id. For WeChat, a callback tracks whether payment is running, and onResume
 * turns a return while it still runs into a cancel notification. The activity closes when a
 * ClosePaymentEvent arrives on the EventBus, and activity results are passed on to the pay SDK.
 */
package com.nd.sdp.android.ndpayment.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.nd.paysdk.Pay;
import com.nd.paysdk.model.ChargeInfo;
import com.nd.paysdk.model.PayState;
import com.nd.sdp.android.ndpayment.PayResultNotification;
import com.nd.sdp.android.ndpayment.PaymentCenterHelper;
import com.nd.sdp.android.ndpayment.R;
import com.nd.sdp.android.ndpayment.entity.ClosePaymentEvent;
import com.nd.sdp.android.ndpayment.inf.impl.AdyenWebPay;
import com.nd.sdp.android.ndpayment.inf.impl.Alipay;
import com.nd.sdp.android.ndpayment.inf.impl.CashPay;
import com.nd.sdp.android.ndpayment.inf.impl.PaypalPay;
import com.nd.sdp.android.ndpayment.inf.impl.WechatPay;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;

import de.greenrobot.event.EventBus;

public class PaymentTranslentActivity extends Activity{
	private static final String TAG = "PaymentTranslentActivity";
	/**
	 * Stays null when the channel matches none of the known values, and onResume then never
	 * reports a cancel.
	 */
	private CashPay mCashPay = null;
	private String mstrChannel;
	/**
	 * Set by the WeChat callback's onPaying, cleared on completion, and read in onResume.
	 */
	private boolean mbIsWechatPaying = false;
	private String mstrOrderId = "";

	public PaymentTranslentActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题
		setContentView(R.layout.payment_translent_activity);
		Intent intent = getIntent();
		if(intent!=null){
			String strComponentId = intent.getStringExtra("source_component_id");
			mstrChannel = intent.getStringExtra("payment_channel");
			String strOrderId = intent.getStringExtra("order_id");
			mstrOrderId = strOrderId;

			// The same three keys and values go to every channel's pay call.
			MapScriptable<String, Object> params = new MapScriptable<String, Object>();
			params.put("source_component_id", strComponentId);
			params.put("payment_channel", mstrChannel);
			params.put("order_id", strOrderId);

			// Each channel gets its own implementation, and Alipay and WeChat each accept two
			// channel strings. An unknown or missing channel starts no payment and leaves the
			// activity open until a close event. For WeChat, the completion callback is registered
			// before pay is called.
			if ("CHANNEL_ALIPAY".equals(mstrChannel) || "CHANNEL_ALIPAY_WISE".equals(mstrChannel)) {
				mCashPay = new Alipay(this);
				mCashPay.pay(params);
			} else if (isWechatPayChannel()) {
				mCashPay = new WechatPay(this);
				((WechatPay) mCashPay).setPayCompleteCallBack(new PaymentCenterHelper.I99PayCallBack() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onPaying(boolean bPaying) {
						mbIsWechatPaying = bPaying;
					}

					@Override
					public void onPayComplete(ChargeInfo chargeInfo, PayState payState, int step, String channel) {
						mbIsWechatPaying = false;
					}// end onPayComplete(ChargeInfo chargeInfo, PayState payState, int step, String channel)
				});
				mCashPay.pay(params);
			} else if ("CHANNEL_PAYPAL".equals(mstrChannel)) {
				mCashPay = new PaypalPay(this);
				mCashPay.pay(params);
			} else if ("CHANNEL_ADYEN_WEB".equals(mstrChannel)) {
				mCashPay = new AdyenWebPay(this);
				mCashPay.pay(params);
			}
		}
		// Registered after the payment call on every create and removed in onDestroy. EventBus
		// finds the handler below by its onEventMainThread name.
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
    /**
     * EventBus delivers this on the main thread. Any event of this type finishes the activity, and
     * exceptions from finish are only printed.
     */
    public void onEventMainThread(ClosePaymentEvent event) {
    	try {    		
    		finish();
    	}catch(Exception ex) {
    		ex.printStackTrace();
    	}
    }
    
    private boolean isWechatPayChannel()
    {
    	return "CHANNEL_WECHAT".equals(mstrChannel)
    			|| "CHANNEL_WECHAT_WISE".equals(mstrChannel);
    }

	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Returning here while WeChat still reports paying is treated as a user cancel.
		// mstrOrderId holds the order id read from the intent in onCreate.
		if (mbIsWechatPaying && isWechatPayChannel() && mCashPay != null)
		{
			Logger.i(TAG, "user cancel wechat pay");
			PayResultNotification.onPayCancel(this, mstrOrderId);
		}
	}// end onResume()

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            // Lets Parcelable extras in the result be unmarshalled with the app's class loader
            // before the pay SDK reads them.
            data.setExtrasClassLoader(getApplicationContext().getClassLoader());
        }
        Pay.onActivityResult(this, requestCode, resultCode, data);
    }
}
