/*
 * Lets the payer choose how a friend will pay for an order: by sending the request through an
 * instant-message contact chooser, or by showing a QR code. The order id and source component id
 * come from saved state or launch extras and are passed on to whichever path is chosen. The
 * contact path returns through onActivityResult. The QR path opens the QR screen and closes this
 * one at once. The cancel button, the anchor view and the back key all report a cancel and close.
 */
package com.nd.sdp.android.ndpayment.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.sdp.android.ndpayment.PayResultNotification;
import com.nd.sdp.android.ndpayment.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * 选择好友代付方式界面
 */
public class PaymentSelectFriendPayPassageActivity extends Activity {
	/**
	 * This code is returned to the page framework so the contact chooser's result is delivered to
	 * onActivityResult.
	 */
	private static final int REQUEST_CODE = 36;

	// [start] components @{
	private LinearLayout mllSendIMToPay;

	private LinearLayout mllScan2dCode;

	private Button mbtnCancel;
	// [end] components @}

	private View mViewAnchor;

	private String mstrOrderId;

	// SrcCmpId
	private String mstrSrcCmpId;

	/**
	 * One listener serves all four clickable views and dispatches on view id.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (R.id.payment_ll_send_im_to_pay == v.getId()) {
				showContactActivity();
			} else if (R.id.payment_ll_scan_2d_code == v.getId()) {
				showQrCodeActivity();
			} else if (R.id.payment_btn_cancel_choose_passage == v.getId()
					|| R.id.payment_view_choose_passage_anchor == v.getId()) {
				doCancel();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.payment_select_friend_pay_passage_activity);

		if (savedInstanceState != null) {
			getBundleData(savedInstanceState);
		} else {
			getBundleData(getIntent().getExtras());
		}

		initComponent();
		initEvent();
	}

	private void getBundleData(Bundle bundle) {
		if (bundle != null) {
			// Keys that are missing default to empty strings, not null.
			mstrOrderId = bundle.getString("order_id", "");
			mstrSrcCmpId = bundle.getString("src_cmp_id", "");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("order_id", mstrOrderId);
		outState.putString("src_cmp_id", mstrSrcCmpId);
	}

	private void initComponent() {
		mllSendIMToPay = (LinearLayout) findViewById(R.id.payment_ll_send_im_to_pay);
		mViewAnchor = findViewById(R.id.payment_view_choose_passage_anchor);
		mbtnCancel = (Button) findViewById(R.id.payment_btn_cancel_choose_passage);
		mllScan2dCode = (LinearLayout) findViewById(R.id.payment_ll_scan_2d_code);
	}

	private void initEvent() {
		mllSendIMToPay.setOnClickListener(mClickListener);
		mllScan2dCode.setOnClickListener(mClickListener);
		mbtnCancel.setOnClickListener(mClickListener);
		mViewAnchor.setOnClickListener(mClickListener);
	}

	/**
	 * The extra keys match what PaymentQrCodeActivity reads. Finishing here removes this chooser,
	 * so leaving the QR screen does not return to it.
	 */
	private void showQrCodeActivity() {
		Intent intent = new Intent(this, PaymentQrCodeActivity.class);
		intent.putExtra("order_id", mstrOrderId);
		intent.putExtra("src_cmp_id", mstrSrcCmpId);
		startActivity(intent);
		finish();
	}

	private void showContactActivity() {
		// The order id and source id are written to the application's default preferences under
		// fixed keys, where they stay after this activity finishes. commit writes them
		// synchronously before the page jump.
		SharedPreferences pre = PreferenceManager.getDefaultSharedPreferences(AppFactory.instance()
				.getApplicationContext());
		SharedPreferences.Editor editor = pre.edit();
		editor.putString("PAYMENT_SP_ORDER_ID", mstrOrderId);
		editor.putString("PAYMENT_SP_SRC_CMP_ID", mstrSrcCmpId);
		editor.commit();
		String strJumpUrl = "cmp://com.nd.social.im/contact_choose?showVOrg=1&confirmEvent=event_payment_friend_pay_target";
        // The contact chooser is opened for a result, using REQUEST_CODE and this activity as the
        // context that receives it.
        AppFactory.instance().getIApfPage().goPageForResult(new PageUri(strJumpUrl), new ICallBackListener() {

            @Override
            public int getRequestCode() {
                return REQUEST_CODE;
            }

            @Override
            public Activity getActivityContext() {
                return PaymentSelectFriendPayPassageActivity.this;
            }
        });
	}

	private void doCancel() {
		// Cancelling always does both steps: the screen closes, then the payment-result notifier
		// is told the order was cancelled.
		finish();
		PayResultNotification.onPayCancel(this, mstrOrderId);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bConsume = false;
		// Only the first back event cancels. Repeated events from holding the key go to the
		// default handling.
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

		this.overridePendingTransition(R.anim.payment_choose_passage_activity_in, 0);
	}

	@Override
	public void finish() {
		super.finish();

		// The exit animation is set after super.finish so that it applies to this closing
		// transition.
		overridePendingTransition(0, R.anim.payment_choose_passage_activity_out);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than OK, including a dismissed chooser, is reported as a cancel. The
		// request code is not checked, and the screen closes in every case.
		if (Activity.RESULT_OK != resultCode) {
			PayResultNotification.onPayCancel(this, mstrOrderId);
		}
		finish();
	}
}
