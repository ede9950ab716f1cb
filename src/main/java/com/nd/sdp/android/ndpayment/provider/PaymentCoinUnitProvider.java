/*
 * Serves the currencies and units supported for a component as a key-value data provider.
 * getString sends a support-currency query, caches a non-empty reply string under the key and
 * pushes it through notifyChange. The method itself returns a value cached by an earlier request,
 * or an empty string.
 */
package com.nd.sdp.android.ndpayment.provider;

import android.content.Context;

import com.nd.sdp.android.ndpayment.http.PaymentServer;
import com.nd.sdp.android.ndpayment.http.WalletHttpCallback;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PaymentCoinUnitProvider extends KvDataProviderBase {

	
	private static final String PROVIDER_NAME = "com.nd.sdp.component.payment:currency";	
	private Context mContext = null;
	private Object object= new Object();
	private Map<String,String> mMapCache = new HashMap<String,String>();
	private static final String TAG = "PaymentCoinUnitProvider";
	
	
	public PaymentCoinUnitProvider(Context context){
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
	public Float getFloat(String key) throws NumberFormatException {
		return null;
	}

	@Override
	public String getString(final String key) {
		if(key!=null){
			try {
				PaymentServer payServer = new PaymentServer(mContext);
				String componentId;
				String appServiceId;
				// A key without a brace is taken as a bare component id: cmp1 gives componentId
				// cmp1 and an empty appServiceId. Otherwise the key is parsed as JSON.
				if(key.indexOf("{") == -1){//兼容用
					 componentId =  key;
					 appServiceId =  "";
				}else{
					// Malformed JSON throws and is caught below, so no query is sent.
					JSONObject obj = new JSONObject(key);
					componentId = obj.optString("source_component_id");
					appServiceId = obj.optString("app_product_service_id");
				}
				
				payServer.querySupportCoin(componentId,appServiceId, new WalletHttpCallback<String>(){
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onHttpSuccess(String result) {
						// An empty reply is neither cached nor notified.
						if(result!=null&&!"".equals(result)){
							Logger.i(TAG, "获得服务端币种及单位:"+result.toString());							
							mMapCache.put(key,result);
							synchronized (object) {
							notifyChange(key, result);
							}
						}
					}

					@Override
					public void onHttpFail(Exception e) {
						e.printStackTrace();
						synchronized (object) {
						// Failures notify null and keep any earlier cached value.
						notifyChange(key, null);
						}
					}
					
				}.initDialog(payServer.getDialog()));
			} catch (Exception  e) {
				e.printStackTrace();
			}
		}
		// A null key skips the query and returns an empty string here, since null is never cached.
		if(mMapCache.containsKey(key)){
			return mMapCache.get(key);
		}
		return "";
	}

	@Override
	public Long getLong(String key) throws NumberFormatException {
		return null;
	}




}
