/*
 * Hosts a pay-channel selector for an existing order and starts a new payment when the user picks
 * a channel. The order id, current channel and source component id come from saved state or launch
 * extras. They feed the selector's parameters, and the order id is reused when a channel change
 * starts a payment. A bus receiver registered in onCreate and removed in onDestroy closes the
 * screen once a pay-success result is posted. Every exit goes through finish, which plays the exit
 * animation.
 */
package com.nd.sdp.android.ndpayment.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.sdp.android.ndpayment.NdPaymentManager;
import com.nd.sdp.android.ndpayment.R;
import com.nd.sdp.android.paychannelview.out.PayChannelChangeListener;
import com.nd.sdp.android.paychannelview.out.PayChannelHelper;
import com.nd.sdp.android.paychannelview.out.PayChannelSelector;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.Map;

public class PaymentPayWithChannelViewActivity extends Activity {

	// [start] components @{
	private Button mbtnCancel;
	// [end] components @}

	private String mstrOrderId;

	private String mstrChannel;

	private String mstrSrcCmpId;

	/**
	 * The selector calls this when the user picks a channel. It builds the payment parameters from
	 * that channel, a fixed source component id and the stored order id, then hands them to the
	 * payment manager with this activity as context.
	 */
	private PayChannelChangeListener mChannelChangeListener = new PayChannelChangeListener() {
		
		@Override
		public void onPayChannelChange(String payChannel) {
			MapScriptable<String, String> param = new MapScriptable<String, String>();
			param.put("payment_channel", payChannel);
			param.put("source_component_id", "com.nd.sdp.component.payment");
			param.put("order_id", mstrOrderId);
			NdPaymentManager.payWithNewVoucher(PaymentPayWithChannelViewActivity.this, param);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.payment_pay_with_channel_view_activity);

		// Saved state takes priority over launch extras, so a recreated activity keeps the same
		// order. initComponent reads these fields, so this has to run first.
		if (savedInstanceState != null) {
			getBundleData(savedInstanceState);
		} else {
			getBundleData(getIntent().getExtras());
		}

		initComponent();
		initEvent();
		
		EventBus.registerReceiver(payresultEventReciever, "PAYMENT_EVENT_BUS_DEAL_PAY_RESULT");
	}

	private void getBundleData(Bundle bundle) {
		if (bundle != null) {
			// Keys that are missing default to empty strings, not null.
			mstrOrderId = bundle.getString("order_id", "");
			mstrChannel = bundle.getString("payment_channel", "");
			mstrSrcCmpId = bundle.getString("src_cmp_id", "");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("order_id", mstrOrderId);
		outState.putString("payment_channel", mstrChannel);
		outState.putString("src_cmp_id", mstrSrcCmpId);
	}

	private void initComponent() {
		mbtnCancel = (Button) findViewById(R.id.payment_btn_cancel_pay);

		PayChannelSelector payWaySelector = PayChannelHelper
				.createSelector(this);

		Map<String, String> mapParam = new HashMap<String, String>();
		mapParam.put("source_component_id", mstrSrcCmpId);
		mapParam.put("payment_channel", mstrChannel);

		payWaySelector.setPayChannelParam(mapParam);
		// The selector gets a zero coin price, no radio buttons and a hidden friend-pay channel
		// before its view is taken.
		payWaySelector.setPriceNdCoin(0);
		payWaySelector.setHasRadio(false);
		payWaySelector.setNotShowChannels(new String[]{"CHANNEL_FRIEND_PAY"});
		payWaySelector.setPayChannelChangeListener(mChannelChangeListener);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		// The selector's view is set to full width and wrapped height, then inserted into the
		// placeholder container from the layout.
		View viewChannel = payWaySelector.getView();
		viewChannel.setLayoutParams(lp);

		RelativeLayout rlChannelView = (RelativeLayout) findViewById(R.id.payment_rl_pay_channel_view);
		rlChannelView.addView(viewChannel);
	}

	private void initEvent() {
		// The cancel button closes the screen directly, without the cancel toast that the back key
		// shows.
		mbtnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void doCancel() {
		ToastUtil.show(getString(R.string.module_ndpayment_pay_cancel));

		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bConsume = false;
		// Only the first back event is handled here. Repeated events from holding the key have a
		// repeat count above 0 and go to the default handling, so holding back still gives one
		// toast and one finish.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			doCancel();
			bConsume = true;
		} else {
			bConsume = super.onKeyDown(keyCode, event);
		}

		return bConsume;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The enter animation plays on every resume.
		this.overridePendingTransition(
				R.anim.payment_choose_passage_activity_in, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.unregisterReceiver(payresultEventReciever);
	}

	@Override
	public void finish() {
		// The exit animation is set after super.finish so that it applies to this closing
		// transition.
		super.finish();

		overridePendingTransition(0,
				R.anim.payment_choose_passage_activity_out);
	}

	private EventReceiver payresultEventReciever = new EventReceiver<MapScriptable>() {

		@Override
		public void onEvent(String sEvtName, MapScriptable oContext) {
			// A null payload or any other code leaves the screen open.
			if(oContext != null && "PAYMENT/PAY_SUCCESS".equals(oContext.get("code"))) {
				finish();
			}
		}
	};
	
}
