/*
 * Order confirmation page. It reads the order description and payment parameters from intent
 * extras, shows the picture, price, name and description, and embeds a pay-channel selector.
 * pay_params is JSON giving the preset channel, pay type and order id; order_detail is JSON giving
 * pic, money, name and desc. The selector's listener enables the confirm button and records the
 * chosen channel. The confirm click then maps that channel to one PaymentHelper method with a
 * matching parameter map, and results that come back through onActivityResult are handed to the
 * Pay library.
 */
package com.nd.sdp.android.ndpayment.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.paysdk.Pay;
import com.nd.sdp.android.ndpayment.R;
import com.nd.sdp.android.paychannelview.out.PayChannelChangeListener;
import com.nd.sdp.android.paychannelview.out.PayChannelHelper;
import com.nd.sdp.android.paychannelview.out.PayChannelSelector;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentOrderDetailAcvitity extends BaseActivity {

	private TextView price;
	private TextView theme;
	private TextView describe;
	private ImageView image;
	private Button confirmButton;

	private PaymentHelper payHelper = null;
	private String sourceComId = null;
	private String payParams = null;
	private String order_detail = null;
	private Intent intent = null;
	private TextView tvPaytotal = null;
	
	/**
	 * Starts as the channel preset in pay_params and is replaced by whatever the selector reports.
	 */
	private String paymentChannel = null;		// 支付渠道
	private String paymentType = null;			// 支付方式
	
	// 支付渠道发生变化的回调接口
	private PayChannelChangeListener mChannelChangeListener = new PayChannelChangeListener() {
		@Override
		public void onPayChannelChange(String payChannel) {
			// Any selection enables confirm; the button's initial state comes from the layout.
			confirmButton.setEnabled(true);
			paymentChannel = payChannel;
		}
	};

	public PaymentOrderDetailAcvitity() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_order_detail);
        // getIntentData must run before init, because the top info and the channel selector read
        // the fields it fills.
        getIntentData();
		init();
		initEvent();
	}

	/**
	 * 获取信息
	 */
	private void getIntentData() {
		
		intent = getIntent();
		
		if(null != intent){
			sourceComId = intent.getStringExtra("source_component_id");
			payParams = intent.getStringExtra("pay_params");
			order_detail = intent.getStringExtra("order_detail");
			
			payHelper = new PaymentHelper(this);
		}
		
		getPayParams();
		
	}

	/**
	 * 解析payParams获取部分参数
	 */
	private void getPayParams() {
		
		if(null != payParams){
			
			try {
				JSONObject obj = new JSONObject(payParams);
				// optString returns an empty string for a missing key, so the channel becomes
				// non-null here even when absent. It stays null only if pay_params is null or not
				// valid JSON, and in that case the confirm click asks the user to pick a channel.
				paymentChannel = obj.optString("payment_channel");
				paymentType = obj.optString("pay_type");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
	}
	
	private void init() {
		
		initView();
		// The top info must be filled before the selector is built, because the e-money branch
		// reads the price back from the price text view.
		initTopInfo();
		getCurrentOrderSupportChannels();
	}
	
	private void initView() {
		
		price = (TextView) findViewById(R.id.tv_order_detail_price);
		theme = (TextView) findViewById(R.id.tv_order_detail_theme);
		describe = (TextView) findViewById(R.id.tv_order_detail_describe);

		image = (ImageView) findViewById(R.id.iv_order_detail_image);

		confirmButton = (Button) findViewById(R.id.bnt_order_detail_confirm);
		tvPaytotal = (TextView) this.findViewById(R.id.payment_total);
		
		setToolbar(R.string.module_ndpayment_order_detail);
	}
	
	private void initTopInfo(){
		
		String order_detail = this.order_detail;
		try {
			if ( null != order_detail){
				JSONObject obj = new JSONObject(this.order_detail);
				String picUrl = obj.optString("pic");
				
				if (! TextUtils.isEmpty(picUrl)) {
					image.setVisibility(View.VISIBLE);
					// Values beginning with "http" are loaded over the network; anything else is
					// treated as a drawable resource name in this package.
					if (picUrl.startsWith("http")) {
						ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
						ImageLoader.getInstance().displayImage(picUrl, image);
					} else {
						// 非网络地址时按本地drawable资源名加载
						int resId = getResources().getIdentifier(picUrl , "drawable", getPackageName());
						image.setImageResource(resId); 
					}
				} else {
					image.setVisibility(View.GONE);
				}
				
				// The same money text fills both the item price and the total; the e-money payment
				// and the result page later read it back from the price view.
				String money = obj.optString("money");
				price.setText(money);
				tvPaytotal.setText(money);
				
				String name = obj.optString("name");
				theme.setText(name);
				
				String desc = obj.optString("desc");
				describe.setText(desc);
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	private void initEvent() {
		confirmButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// An empty channel string passes this check but matches none of the branches
				// below, so the click then does nothing.
				if (null == paymentChannel) {
					ToastUtil.show(R.string.module_ndpayment_please_select_pay_way);
				} else {

					// These are separate ifs rather than else-if, but the channel strings are
					// distinct, so at most one branch runs per click.
					if ("CHANNEL_EMONEY".equals(paymentChannel)
							|| "CHANNEL_EMONEY_RMB".equals(paymentChannel)) {
						
						payEmoney();	// 支持信元、现金
						
					} 
					
					if ("CHANNEL_ALIPAY".equals(paymentChannel)
							|| "CHANNEL_ALIPAY_WISE".equals(paymentChannel)
							) {
						
						peyAlipay();
						
					} 
					
					if ("CHANNEL_WECHAT".equals(paymentChannel)
							|| "CHANNEL_WECHAT_WISE".equals(paymentChannel)
							) {
						
						payWechatPay();
						
					}
					
					if ("CHANNEL_PAYPAL".equals(paymentChannel)) {
						
						payPaypal();
						
					}
					
					if ("CHANNEL_ADYEN_WEB".equals(paymentChannel)) {
						
						payAdyenWeb();
						
					}
				}
				
			}
		});
		
		backAction();
		
	}
	
	/**
	 * 信元信贷支付
	 */
	private void payEmoney() {
		
		MapScriptable<String, Object> param = new MapScriptable<String, Object>();
		param.put("source_component_id", sourceComId);
		param.put("pay_params", payParams);
		// E-money receives the whole pay_params string and the displayed amount, while the other
		// channels receive only the extracted order id and the channel.
		param.put("payment_amount", price.getText().toString());
		param.put("payment_from_orderpage", true);
		payHelper.payEmoney(param);
		
	}
	
	private void peyAlipay() {
		
		try {
			
			MapScriptable<String, Object> param = new MapScriptable<String, Object>();
			param.put("source_component_id", sourceComId);
			// The order id is parsed again from pay_params on every click; a parse failure only
			// prints the trace, so no payment starts.
			param.put("order_id", new JSONObject(payParams).optString("order_id"));
			param.put("payment_channel", paymentChannel);
			payHelper.payAlipay(param);
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
	}
	
	private void payWechatPay() {
		
		try {
			
			MapScriptable<String, Object> param = new MapScriptable<String, Object>();
			param.put("source_component_id", sourceComId);
			param.put("order_id", new JSONObject(payParams).optString("order_id"));
			param.put("payment_channel", paymentChannel);
			payHelper.payWechat(param);
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
	}
	
	private void payPaypal() {
		
		try {
			
			MapScriptable<String, Object> param = new MapScriptable<String, Object>();
			param.put("source_component_id", sourceComId);
			param.put("order_id", new JSONObject(payParams).optString("order_id"));
			param.put("payment_channel", paymentChannel);
			payHelper.payPaypal(param);
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
	}
	
	private void payAdyenWeb() {
		
		try {
			
			MapScriptable<String, Object> param = new MapScriptable<String, Object>();
			param.put("source_component_id", sourceComId);
			param.put("order_id", new JSONObject(payParams).optString("order_id"));
			param.put("payment_channel", paymentChannel);
			payHelper.payAdyenWeb(param);
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 获取当前订单支持的支付渠道
	 */
	private void getCurrentOrderSupportChannels() {
		
		PayChannelSelector payWaySelector = PayChannelHelper.createSelector(this, 0);
		
		Map mapParam = new HashMap();
		mapParam.put("source_component_id", sourceComId);
		mapParam.put("payment_channel", paymentChannel);
        mapParam.put("pay_type", paymentType);
		payWaySelector.setPayChannelParam(mapParam);

		if ("CHANNEL_EMONEY".equals(paymentChannel)
				|| "CHANNEL_EMONEY_RMB".equals(paymentChannel)) {
			try {
				// Price text such as "12.5" parses to 12.5, and intValue truncates it to 12; text
				// that is not a number sets the price to 0.
				Double dPrice = Double.parseDouble(price.getText().toString());
				payWaySelector.setPriceNdCoin(dPrice.intValue());
			} catch (NumberFormatException e) {
				payWaySelector.setPriceNdCoin(0);
			}
		}
		
		// Friend pay is left out of the list, so it cannot be chosen on this page.
		payWaySelector.setNotShowChannels(new String[]{"CHANNEL_FRIEND_PAY"});
		payWaySelector.setPayChannelChangeListener(mChannelChangeListener);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		View viewChannel = payWaySelector.getView();
		viewChannel.setLayoutParams(lp);
		// The selector's view is added at full width into the placeholder container from the
		// layout.
		RelativeLayout rlChannel = (RelativeLayout) findViewById(R.id.payment_rl_pay_channel_view);
		rlChannel.addView(viewChannel);
		
	}
	
	// 跳转到结果页
	public void gotoPayResultPage(){
		
		// Opens the success page with the displayed amount and the order id from pay_params. The
		// id extra is null when pay_params is null or unparsable, and empty when it has no
		// order_id.
		Intent intent = new Intent();
		intent.setClass(this, PaymentSuccessPage.class);
		intent.putExtra("payment_order_amount", price.getText().toString());
		String orderId = null;
		if (null != payParams) {
			try {
				orderId = new JSONObject(payParams).optString("order_id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		intent.putExtra("order_id", orderId);
		this.startActivity(intent);
		
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Sets the application class loader on the returned extras so that Parcelable values
            // in them can be unmarshalled before Pay.onActivityResult reads them.
            data.setExtrasClassLoader(getApplicationContext().getClassLoader());
        }
        // This is called even when data is null, so the Pay library receives every result this
        // activity gets.
        Pay.onActivityResult(this, requestCode, resultCode, data);
    }
}
