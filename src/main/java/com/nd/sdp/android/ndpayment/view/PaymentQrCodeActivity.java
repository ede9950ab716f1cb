/*
 * Shows a QR code that lets another person pay for an order, along with the current user's avatar,
 * the order amount and its subject. loadData starts three independent requests: the avatar load, a
 * QR bitmap request through an app-wide encode event, and an order-detail query. When the
 * order-detail query succeeds, it triggers a second query for supported currencies that decorates
 * the price. The order id and source component id come from saved state or launch extras and are
 * used in both the QR content and the order query, so getBundleData must run before loadData.
 */
package com.nd.sdp.android.ndpayment.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.android.ndpayment.R;
import com.nd.sdp.android.ndpayment.entity.PaymentOrderDetail;
import com.nd.sdp.android.ndpayment.http.PaymentServer;
import com.nd.sdp.android.ndpayment.http.WalletHttpCallback;
import com.nd.sdp.android.ndpayment.util.PaymentShowExceptionMsgUtil;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码支付模块
 */
public class PaymentQrCodeActivity extends BaseActivity {
	private ImageView avatar;
	private TextView mtvPrice;
	private TextView mtvCommodityName;
	private ImageView qrcode;

	private PaymentServer mPaymentServer;

	private String mstrOrderId;

	private String mstrSrcCmpId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.payment_qrcode_activity);
		setToolbar(R.string.module_ndpayment_qrcode_title);
		backAction();

		avatar = findView(R.id.payment_qrcode_avatar);
		mtvPrice = findView(R.id.payment_qr_code_price);
		mtvCommodityName = findView(R.id.payment_qr_code_commodity_name);
		qrcode = findView(R.id.qrcode);
		// The server is created before loadData because both HTTP callbacks there share its
		// dialog.
		mPaymentServer = new PaymentServer(this);
		
		if (savedInstanceState != null) {
			getBundleData(savedInstanceState);
		} else {
			getBundleData(getIntent().getExtras());
		}
		
		loadData();
	}

	private void getBundleData(Bundle bundle) {
		if (bundle != null) {
			// Keys that are missing default to empty strings, so the QR content and the query get
			// empty values instead of null.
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

	private void loadData() {
		NDAvatarLoader.with(this).uid(UCManager.getInstance().getCurrentUserId()).noCircle().into(avatar);

		StarCommandHelper.doCommand(new StarRequest<Bitmap>() {

			@Override
			public Bitmap execute() throws Exception {
				// The QR content is a payment address with the order id and source component id
				// appended as query parameters.
				MapScriptable map = new MapScriptable();
				StringBuilder sb = new StringBuilder();
				sb.append("http://host.example/s/payment/?")
						.append("order_id=").append(mstrOrderId)
						.append("&").append("src_cmp_id=").append(mstrSrcCmpId);
				map.put("content", sb.toString());
				// Several handlers may answer the encode event. The first result whose "image"
				// entry is a Bitmap is used. If none is, null is returned and onSuccess leaves the
				// image view unchanged.
				MapScriptable[] tables = AppFactory.instance().triggerEventSync(PaymentQrCodeActivity.this,
						"qrcode_encode", map);
				if (tables != null && tables.length > 0) {
					for (MapScriptable table : tables) {
						if (table != null && table.get("image") instanceof Bitmap) {
							return (Bitmap) table.get("image");
						}
					}
				}
				return null;
			}
		}, new StarCallBack<Bitmap>() {

			@Override
			public void onSuccess(Bitmap result) {
				if (result != null) {
					qrcode.setImageBitmap(result);
				}
			}
		});
		mPaymentServer.queryOrderDetail(mstrOrderId, new WalletHttpCallback<PaymentOrderDetail>() {

			@Override
			public void onHttpSuccess(PaymentOrderDetail result) {
				// Amount and subject are shown as received. The currency decoration runs
				// afterwards and works on the text already in the price view, so this order
				// matters.
				if (result.getGeneral() != null) {
					mtvPrice.setText(result.getGeneral().getAmount());
					mtvCommodityName.setText(result.getGeneral().getSubject());
					getCashPrefix(result.getGeneral().getCurrency());
				}
			}

			@Override
			public void onHttpFail(Exception e) {
				e.printStackTrace();
				PaymentShowExceptionMsgUtil.showExceptionMessage(PaymentQrCodeActivity.this, e);
			}
		}.initDialog(mPaymentServer.getDialog()));
	}

	/**
	 * Adds a currency symbol or unit to the price already shown, and does nothing for an empty
	 * currency code. For example, with amount "12.50" and a matching entry whose prefix is "$",
	 * the text becomes "$12.50". With an empty prefix and unit "coins", it becomes "12.50 coins".
	 */
	private void getCashPrefix(final String strCurrencyCode) {
		if (!TextUtils.isEmpty(strCurrencyCode)) {
			mPaymentServer.querySupportCoin("", "", new WalletHttpCallback<String>() {

				@Override
				public void onHttpSuccess(String result) {
					try {
						JSONObject objResultJson = new JSONObject(result);
						JSONArray currencyArray = objResultJson.getJSONArray("currencies");
						int len = currencyArray.length();
						// Each entry whose code matches is applied in turn to the current price
						// text.
						for (int index = 0; index < len; index++) {
							JSONObject currency = currencyArray.getJSONObject(index);

							if (strCurrencyCode.equals(currency.optString("code"))) {
								if (TextUtils.isEmpty(currency.optString("prefix"))) {
									mtvPrice.setText(mtvPrice.getText().toString() + " " + currency.optString("unit"));
								} else {
									mtvPrice.setText(currency.optString("prefix") + mtvPrice.getText().toString());
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onHttpFail(Exception e) {
					// A failed currency query is only logged, and the price stays as the plain
					// amount.
					e.printStackTrace();
				}
			}.initDialog(mPaymentServer.getDialog()));
		}
	}
}
