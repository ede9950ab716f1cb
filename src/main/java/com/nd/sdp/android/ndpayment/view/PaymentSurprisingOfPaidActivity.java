/*
 * Tells the user that someone has paid for them and offers a button to open a chat with that
 * payer. The payer's uid comes from saved state or launch extras and drives two things: an
 * asynchronous nickname lookup and the chat page address. The message first appears without a name
 * and is replaced once the lookup succeeds.
 */
package com.nd.sdp.android.ndpayment.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.sdp.android.ndpayment.R;
import com.nd.sdp.android.ndpayment.http.PaymentUcCmd;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social3.org.UserInfo;

/**
 * 惊喜币已支付界面
 */
public class PaymentSurprisingOfPaidActivity extends BaseActivity {
    private static final String TAG = "PaymentSurprisingOfPaidActivity";
	// [start] components @{
	private TextView mtvSbHasPayed;

	private Button mbtnGo;
	// [end] components @}

	private long mlPayedUid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_surprising_of_paid);
		setToolbar(R.string.payment_surprising);

		// 先读取支付者uid，再查询其用户信息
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
			// The uid is kept as a string in both sources, and onSaveInstanceState writes it back
			// the same way. A missing key gives "0", which parses to 0.
			mlPayedUid = Long.parseLong(bundle.getString("payed_uid", "0"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("payed_uid", String.valueOf(mlPayedUid));
	}

	private void initComponent() {
		mtvSbHasPayed = findView(R.id.payment_tv_sb_paied_already);

		// This nameless message is a placeholder until the lookup returns, and it stays if the
		// lookup fails.
		mtvSbHasPayed.setText(getString(R.string.module_ndpayment_sb_has_just_payed));

		PaymentUcCmd.getUserById(new StarCallBack<UserInfo>() {
			@Override
			public void onSuccess(UserInfo result) {
				// A late result is ignored once the activity is finishing. A null user falls back
				// to the generic "somebody" string in front of the same message.
				if (!isFinishing()) {
					String strPayUserName = PaymentSurprisingOfPaidActivity.this.getString(R.string.module_ndpayment_somebody);
					if (result != null) {
						strPayUserName = result.getNickName();
					}
					mtvSbHasPayed.setText(strPayUserName
							+ PaymentSurprisingOfPaidActivity.this.getString(R.string.module_ndpayment_sb_has_just_payed));
				}
			}

			@Override
			public void onFail(Exception e) {
				// On failure the error is logged and a toast is shown, and the nameless message
				// stays.
				Logger.e(TAG, "获取用户名错误");
				ToastUtil.show(PaymentSurprisingOfPaidActivity.this.getString(R.string.payment_get_pay_msg_failed));
			}
		}, mlPayedUid);

		mbtnGo = findView(R.id.payment_btn_goto_thank);
	}

	private void initEvent() {
		mbtnGo.setOnClickListener(mClickListener);
		backAction();
	}

	View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.payment_btn_goto_thank) {
				// Opens the chat page addressed by the payer's uid, then closes this screen.
				AppFactory.instance().getIApfPage().goPage(PaymentSurprisingOfPaidActivity.this, "cmp://com.nd.social.im/chat?id=" + mlPayedUid);
				finish();
			}
		}
	};
}
