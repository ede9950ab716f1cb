/*
 * Dialog that asks a friend to pay an order. Construction builds the MaterialDialog, wires its
 * buttons and at once starts loading the order detail. A successful load fills price, icon and
 * description, then asks the server for the currency prefix or unit. The confirm button works only
 * after that load has succeeded: it fetches a dynamic key, signs the request with it and sends it.
 * Every outcome of the send goes through doSendResult, which closes the dialog, finishes the host
 * activity and posts the matching result notification. The two boolean fields gate these steps.
 */
package com.nd.sdp.android.ndpayment.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.ndpayment.PayResultNotification;
import com.nd.sdp.android.ndpayment.R;
import com.nd.sdp.android.ndpayment.entity.GetDynamicKeyResultInfo;
import com.nd.sdp.android.ndpayment.entity.PaymentFriendPayMsg;
import com.nd.sdp.android.ndpayment.entity.PaymentOrderDetail;
import com.nd.sdp.android.ndpayment.entity.PaymentSendFriendPayResult;
import com.nd.sdp.android.ndpayment.http.PaymentServer;
import com.nd.sdp.android.ndpayment.http.WalletHttpCallback;
import com.nd.sdp.android.ndpayment.util.PaymentShowExceptionMsgUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.security.MD5;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 *	确认好友代付信息对话框
 */
public class PaymentConfirmFriendPayInfoDlg {

	private static final String TAG = "PaymentConfirmFriendPayInfoDlg";
	private Context mContext;
	private MaterialDialog mMD;
	private TextView mtvPrice, mtvDesc;			// 商品金额和描述
	private ImageView mivIcon;					// 商品图标
	/**
	 * Set only by a load result handled while the dialog is showing and never reset, so a loaded
	 * order stays loaded for this instance.
	 */
	private boolean mbGetOrderDetail = false;	// 是否成功获取订单详情
	/**
	 * Blocks a second send while the key query or the send is in flight; only doSendResult clears
	 * it.
	 */
	private boolean mbSendingFriendPayMsg = false;	// 是否正在发送好友代付信息
	private View mViewLoading;
	private ImageView mivLoadStatus;	// 获取商品信息状态图标:失败刷新、成功
	private TextView mtvTitle;			// 获取商品信息状态文字
	private EditText metMsg;			// 代付消息
	private long mlTargetId;			// 被代付id
	private String mstrOrderId;			// 订单id
	private String mstrSrcCmpId;		// 来源组件id
	private PaymentServer mPayServer;	// 支付接口服务类
	
	/**
	 * Cancel button: it only closes the dialog, without finishing the host activity or sending any
	 * notification.
	 */
	private View.OnClickListener mNtvbtnClickListener = new View.OnClickListener()
	{
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onClick(View v)
		{
			doCancel();
		}
	};
	
	private View.OnClickListener mPtvtnClickListener = new View.OnClickListener()
	{
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onClick(View v)
		{
			// Both flags must allow it: before the order detail has loaded, or while a send is
			// running, a tap does nothing.
			if (mbGetOrderDetail && !mbSendingFriendPayMsg)
			{
				// 发送代付消息
				mbSendingFriendPayMsg = true;
				mViewLoading.setVisibility(View.VISIBLE);
				mivLoadStatus.setVisibility(View.GONE);
				mtvTitle.setText(R.string.payment_sending_friend_pay_msg);
				Logger.i(TAG, "开始发送好友代付");
				// 查询动态key后再发送好友代付消息
				mPayServer.queryDynamicKey(new WalletHttpCallback<GetDynamicKeyResultInfo>() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onHttpSuccess(GetDynamicKeyResultInfo result)
					{
						String strKey = result.getKey();
						// The signature is the MD5 of current user id, target id, order id, source
						// component id and the fresh key joined with no separator. For example,
						// user 5, target 7, order "A1", component "c" and key "k" hash the text
						// "57A1ck", so changing the order of these appends changes the hash.
						StringBuilder builder = new StringBuilder();
						builder.append(UCManager.getInstance().getCurrentUserId())
								.append(mlTargetId).append(mstrOrderId)
								.append(mstrSrcCmpId).append(strKey);
						PaymentFriendPayMsg payMsg = new PaymentFriendPayMsg(Long.toString(mlTargetId),
								mstrOrderId, mstrSrcCmpId, getFriendPayMsg(),
								MD5.getMD5(builder.toString()));
						mPayServer.sendFriendPay(payMsg, new WalletHttpCallback<PaymentSendFriendPayResult>() {
							{
								if (Boolean.FALSE) {
									System.out.println(Hack.class);
								}
							}

							@Override
							public void onHttpSuccess(PaymentSendFriendPayResult result)
							{
								doSendResult(result, "");
							}// end onHttpSuccess(PaymentSendFriendPayResult result)

							@Override
							public void onHttpFail(Exception ex)
							{
								ex.printStackTrace();
								// A failed send passes a null result, so doSendResult reports
								// failure with this message.
								doSendResult(null, PaymentShowExceptionMsgUtil.getExceptionMsg(ex));
							}// end onHttpFail(Exception ex)
							
						}.initDialog(null));
					}// end onHttpSuccess(GetDynamicKeyResultInfo result)

					@Override
					public void onHttpFail(Exception ex)
					{
						ex.printStackTrace();
						// A failed key query ends the send the same way as a failed send, so the
						// flag and the loading view are reset.
						doSendResult(null, PaymentShowExceptionMsgUtil.getExceptionMsg(ex));
					}// end onHttpFail(Exception ex)
					
				}.initDialog(null));
			}
		}
	};
	
	/**
	 * Attached to the status icon only after a failed load, which turns the icon into a retry
	 * button; a successful load detaches it.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		
		@Override
		public void onClick(View v)
		{
			// 重新获取商品信息
			getOrderDetail();
		}
	};
	
	/**
	 * 构造
	 * @param context
	 * @param lTargetId 被代付id
	 * @param strOrderId 订单id
	 * @param strSourceCmpId 组件id
	 */
	public PaymentConfirmFriendPayInfoDlg(Context context, long lTargetId,
			String strOrderId, String strSourceCmpId) 
	{
		mContext = context;
		mlTargetId = lTargetId;
		mstrOrderId = strOrderId;
		mstrSrcCmpId = strSourceCmpId;
		
		// The dialog is built here but not shown; the owner must call show().
		mMD = new MaterialDialog.Builder(context)
				.customView(R.layout.payment_confirm_send_to_friend_dlg, false)
				.positiveText(R.string.payment_confirm_send_to_this_friend)
				.negativeText(R.string.payment_cancel_friend_pay)
				.build();
		mPayServer = new PaymentServer(mContext, false);
		
		// initView also starts the order-detail request, so that request is already running before
		// show() is called.
		initView();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	private void initView()
	{
		mMD.getActionButton(DialogAction.POSITIVE).setOnClickListener(mPtvtnClickListener);
		mMD.getActionButton(DialogAction.NEGATIVE).setOnClickListener(mNtvbtnClickListener);
		
		// 设置md按钮字体大小
		int iBtnTextSize = (int) (mContext.getResources().getDimension(R.dimen.payment_fontsize4)/mContext.getResources().getDisplayMetrics().density);
		// getDimension gives pixels, and dividing by density turns them back into the number that
		// setTextSize reads as sp, truncated to an int. For example, 30px at density 2.0 gives 15.
		mMD.getActionButton(DialogAction.POSITIVE).setTextSize(iBtnTextSize);
		mMD.getActionButton(DialogAction.NEGATIVE).setTextSize(iBtnTextSize);
		
		mViewLoading = mMD.findViewById(R.id.payment_send_im_loading);
		mivLoadStatus = (ImageView) mMD.findViewById(R.id.payment_iv_loading_order_info_status);
		mtvTitle = (TextView) mMD.findViewById(R.id.payment_tv_loading_order_info_status);
		mtvPrice = (TextView) mMD.findViewById(R.id.payment_tv_commodity_price);
		mivIcon = (ImageView) mMD.findViewById(R.id.payment_iv_commodity_icon);
		mtvDesc = (TextView) mMD.findViewById(R.id.payment_tv_commodity_desc);
		metMsg = (EditText) mMD.findViewById(R.id.payment_ed_friend_pay_msg);
		
		getOrderDetail();
	}
	
	/**
	 * 发送好友代付处理
	 * @param result
	 */
	private void doSendResult(PaymentSendFriendPayResult result, String strErrMsg)
	{
		// Runs for success and for both failures: it clears the sending flag, hides the loading
		// view and closes the dialog before anything else.
		mbSendingFriendPayMsg = false;
		mViewLoading.setVisibility(View.GONE);
		mivLoadStatus.setVisibility(View.VISIBLE);
		mMD.dismiss();
		
		try
		{
			// The host activity is finished with RESULT_OK whatever the outcome. If the conversion
			// throws IllegalArgumentException, the exception is only logged and the notification
			// below still goes out.
			Activity host = StyleUtils.contextWrapperToActivity(mContext);
			if(host!=null){ 
				host.setResult(Activity.RESULT_OK);
				host.finish();
			}
		}
		catch(IllegalArgumentException ex)
		{
			Logger.e(TAG, ex.getMessage());
		}
		
		if (result == null)
		{
			// 发送失败了
			PayResultNotification.onPayFriendFailed(mContext,
					mstrOrderId, mstrSrcCmpId, Long.toString(mlTargetId),
					getFriendPayMsg(), strErrMsg);
		}
		else
		{
			// Code "0" is success and "1" means the order was already paid. Any other code, or "1"
			// without detail, produces no notification.
			if ("0".equals(result.getCode()))
			{
				// 代付成功
				PayResultNotification.onPayFriendSuccess(mContext,
						mstrOrderId, mstrSrcCmpId, Long.toString(mlTargetId));
			}
			else if ("1".equals(result.getCode()))
			{
				// 被代付者已经付过了			
				if (result.getDetail() != null)
					PayResultNotification.onPayFriendPayed(mContext,
							mstrOrderId, mstrSrcCmpId, result.getDetail().getPayedUid());
			}
		}
	}

	/**
	 * 获取订单详情
	 */
	private void getOrderDetail()
	{
		// Puts the status area back into the loading state, which is also needed when retrying
		// after a failure.
		mViewLoading.setVisibility(View.VISIBLE);
		mivLoadStatus.setVisibility(View.GONE);
		mtvTitle.setText(R.string.payment_loading_order_info);
		// 查询订单详细信息
		Logger.i(TAG, "开始获取订单详情");
		mPayServer.queryOrderDetail(mstrOrderId, new WalletHttpCallback<PaymentOrderDetail>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onHttpFail(Exception ex)
			{
				ex.printStackTrace();
				// 获取订单详情失败
				PaymentShowExceptionMsgUtil.showExceptionMessage(mContext.getApplicationContext(), ex);
				// Switches from loading to a refresh icon wired to mClickListener, so the user can
				// tap it to try again.
				mViewLoading.setVisibility(View.GONE);
				mivLoadStatus.setVisibility(View.VISIBLE);
				mivLoadStatus.setBackgroundResource(R.drawable.payment_pay_for_another_icon_renovate);
				mivLoadStatus.setOnClickListener(mClickListener);
				mtvTitle.setText(R.string.payment_load_order_info_failed);
			}
			
			@Override
			public void onHttpSuccess(PaymentOrderDetail result)
			{
				// A result that arrives while the dialog isn't showing, such as before show() or
				// after cancel, is dropped. In that case mbGetOrderDetail stays false and confirm
				// keeps doing nothing.
				if (mMD.isShowing())
				{
					mViewLoading.setVisibility(View.GONE);
					mivLoadStatus.setVisibility(View.VISIBLE);
					mivLoadStatus.setBackgroundResource(R.drawable.payment_pay_for_another_icon_success);
					mivLoadStatus.setOnClickListener(null);
					mtvTitle.setText(R.string.payment_order_info_loaded);
					showOrderDetail(result);
					mbGetOrderDetail = true;
				}
			}
		}.initDialog(null));
	}
	
	/**
	 * 显示订单详细信息
	 * @param detail
	 */
	private void showOrderDetail(PaymentOrderDetail detail)
	{
		// With no detail or no general section the fields keep their layout defaults, yet the
		// caller still marks the order as loaded.
		if (detail != null && detail.getGeneral() != null)
		{
			mtvPrice.setText(detail.getGeneral().getAmount());
			ImageLoader.getInstance().displayImage(detail.getGeneral().getPic(), mivIcon);
			mtvDesc.setText(detail.getGeneral().getSubject());
			
			// Must run after the amount is set, because the currency callback reads the price text
			// back and adds to it.
			getCashPrefix(detail.getGeneral().getCurrency());
		}
	}
	
	/**
	 * 取消代付
	 */
	private void doCancel()
	{
		mMD.dismiss();
	}
	
	/**
	 * 显示好友代付信息对话框
	 */
	public void show()
	{
		mMD.show();
	}
	
	/***
	 * 获取货币前缀
	 * @param strCurrencyCode 货币代码
	 */
	private void getCashPrefix(final String strCurrencyCode) {
		if (!TextUtils.isEmpty(strCurrencyCode)) {
			// The response text is parsed as a JSON object whose "currencies" array is scanned for
			// entries whose code matches.
			mPayServer.querySupportCoin("", "", new WalletHttpCallback<String>() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onHttpSuccess(String result) {
					try {
						JSONObject object = new JSONObject(result);
						JSONArray currencyArray = object.getJSONArray("currencies");
						int len = currencyArray.length();
						for (int i = 0; i < len; i++) {
							JSONObject currencyObj = currencyArray.getJSONObject(i);
							// Every matching entry edits the price. With no prefix, the unit is
							// appended after a space; otherwise the prefix goes in front. For
							// example, amount "9.90" with unit "CNY" becomes "9.90 CNY", and with
							// prefix "$" it becomes "$9.90".
							if (strCurrencyCode.equals(currencyObj.optString("code"))) {
								if(TextUtils.isEmpty(currencyObj.optString("prefix"))) {
									mtvPrice.setText(mtvPrice.getText().toString()
											+ " " + currencyObj.optString("unit"));
								} else {
									mtvPrice.setText(currencyObj.optString("prefix")
											+ mtvPrice.getText().toString());
								}
							}
						}
					} catch (JSONException e) {
						// A malformed body or a missing "currencies" array leaves the plain amount
						// shown.
						e.printStackTrace();
					}
				}

				@Override
				public void onHttpFail(Exception ex) {
					ex.printStackTrace();
				}
			}.initDialog(null));
		}
	}
	
	/**
	 * 获取好友代付消息，如果为空，则补充好友代付消息
	 */
	private String getFriendPayMsg()
	{
		// A message that is empty or only whitespace is replaced by the default text, but a
		// non-empty one is returned untrimmed.
		String strMsg = metMsg.getText().toString();
		
		if (TextUtils.isEmpty(strMsg.trim()))
			strMsg = mContext.getString(R.string.payment_pay_for_me);
		
		return strMsg;
	}
}
