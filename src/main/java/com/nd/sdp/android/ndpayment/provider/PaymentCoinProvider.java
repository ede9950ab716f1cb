/*
 * Reports the point balance for a payment channel as a key-value data provider. getString starts a
 * balance query keyed by the channel, and the number in the reply is stored and pushed through
 * notifyChange under that channel.
 */
package com.nd.sdp.android.ndpayment.provider;

import android.content.Context;

import com.nd.sdp.android.ndpayment.entity.QueryPointBalanceResult;
import com.nd.sdp.android.ndpayment.http.PaymentServer;
import com.nd.sdp.android.ndpayment.http.WalletHttpCallback;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;
import java.util.Map;

public class PaymentCoinProvider extends KvDataProviderBase {

	
	private static final String PROVIDER_NAME = "com.nd.sdp.component.payment:coin";	
	private Context mContext = null;
	/**
	 * Holds the last balance received for any channel; it is not kept per channel.
	 */
	private String pointNum = null;
	private Object object= new Object();
	
	private static final String TAG = "PaymentCoinProvider";

	public PaymentCoinProvider(Context context){
		super();
		mContext = context;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public void upDate(Map<String, String> data) {
		
	}

	@Override
	public void upDate(String key, String value) {
		
	}

	@Override
	public List<String> getProviderFilter() {
		return null;
	}

	@Override
	public String getProviderName() {
		return PROVIDER_NAME;
	}

	@Override
	public Integer getInt(String key) throws NumberFormatException {
		return null;
	}

	@Override
	public Long getLong(String key) throws NumberFormatException {
		return null;
	}

	@Override
	public Float getFloat(String key) throws NumberFormatException {
		return null;
	}

	@Override
	public String getString(final String paymentChannel) {
		
		PaymentServer server = new PaymentServer(mContext);
		server.queryPointBalance(paymentChannel, new WalletHttpCallback<QueryPointBalanceResult>(){
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onHttpSuccess(QueryPointBalanceResult result) {
				Logger.i(TAG, "c" + result.toString());
				// The balance is kept as a string.
				pointNum = result.getNum();
				synchronized (object) {
				notifyChange(paymentChannel, pointNum);
				}
			}

			@Override
			public void onHttpFail(Exception e) {
				e.printStackTrace();
				// A failure notifies null without clearing pointNum.
				notifyChange(paymentChannel, null);
			}
	    
		}.initDialog(server.getDialog()));
		// Returns whatever balance an earlier callback stored, so it can be null or belong to
		// another channel; the fresh value arrives through notifyChange.
		return pointNum;
	}
	
	


}
