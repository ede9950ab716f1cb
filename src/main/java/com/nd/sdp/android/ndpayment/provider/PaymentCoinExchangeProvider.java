/*
 * Converts a price between currencies as a key-value data provider. The key is JSON text with
 * price, from_currency and target_currency, and each getString call sends an exchange-rate query.
 * A successful reply is cached per key as currency plus real_price and pushed through
 * notifyChange, while getString itself returns only a value cached by an earlier request, or an
 * empty string.
 */
package com.nd.sdp.android.ndpayment.provider;

import android.content.Context;

import com.nd.sdp.android.ndpayment.entity.PaymentExchangeResultInfo;
import com.nd.sdp.android.ndpayment.http.PaymentServer;
import com.nd.sdp.android.ndpayment.http.WalletHttpCallback;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentCoinExchangeProvider extends KvDataProviderBase {

	private static final String PROVIDER_NAME = "com.nd.sdp.component.payment:exchange";
	private Context mContext = null;
	private Object object= new Object();
	private Map<String,String> mMapCache = new HashMap<String,String>();
	private static final String TAG = "PaymentCoinExchangeProvider";
	
	public PaymentCoinExchangeProvider(Context context){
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
	public Float getFloat(String key) throws NumberFormatException {
		return null;
	}

	@Override
	public String getString(final String key) {
		if(key!=null){
			try {
				// Invalid JSON skips the query and falls through to the cache lookup.
				JSONObject obj = new JSONObject(key);
				String price = obj.optString("price");
				String from_currency = obj.optString("from_currency");
				String target_currency = obj.optString("target_currency");
				PaymentServer payServer = new PaymentServer(mContext);
				payServer.queryExchageRate(price, from_currency, target_currency, new WalletHttpCallback<PaymentExchangeResultInfo>(){
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onHttpSuccess(PaymentExchangeResultInfo result) {
						// A null result is neither cached nor notified.
						if(result!=null){
							Logger.i(TAG, "获得服务端汇率:"+result.toString());
							JSONObject resultObj = new JSONObject();
							try {
								// formatAmount cuts the price to two decimals rather than rounding
								// it.
								String price = formatAmount(String.valueOf(result.getReal_price()));
								resultObj.put("currency", result.getCurrency());
								resultObj.put("real_price",price);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							String strRet = resultObj.toString();
							mMapCache.put(key,strRet);
							synchronized (object) {
							notifyChange(key, strRet); 
							}
						}
					}
					@Override
					public void onHttpFail(Exception e) {
						e.printStackTrace();
						// Failures notify null and leave any earlier cached value in place.
						notifyChange(key, null);
					}
					
				}.initDialog(payServer.getDialog()));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		// This runs right after the asynchronous query starts, so the first call for a key returns
		// an empty string.
		if(mMapCache.containsKey(key)){
			return mMapCache.get(key);
		}
		return "";
	}
	
	/**
	 * Cuts or pads the fraction to exactly two digits: 12.3456 gives 12.34, 12.3 gives 12.30 and
	 * 12 gives 12.00. More than one dot, or a null amount, gives an empty string.
	 */
	public static String formatAmount(String amount){
		 StringBuffer retStr = new StringBuffer();
		try {
			 // split drops trailing empty strings, so 12. yields one part and becomes 12.00.
			 String[] arr = amount.split("\\.");
			 if(arr.length==2){
				 if(arr[1].length()>2){
					 arr[1] = arr[1].substring(0, 2);
				 }
				 if(arr[1].length()<2){
					 arr[1]=arr[1]+"0";
				 }
				 retStr.append(arr[0]+"."+arr[1]);
			 }
			 if(arr.length==1){
				 retStr.append(arr[0]).append(".00");
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retStr.toString();
	}

	@Override
	public Long getLong(String key) throws NumberFormatException {
		return null;
	}


	
}
