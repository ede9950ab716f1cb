/*
 * Serves the payment channels available for an order as a key-value data provider, where the key
 * is JSON text naming the source component, order, product service, target channel and currency
 * type. Each getString call first fetches RBAC resource codes, then requests the order's channel
 * list from the payment server. The reply is narrowed to one currency or one channel, filtered by
 * the built-in channel set and RBAC permission, cached per key as {"data":[...]}, and pushed out
 * through notifyChange, so callers receive the fresh list asynchronously.
 */
package com.nd.sdp.android.ndpayment.provider;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.android.ndpayment.http.PaymentServer;
import com.nd.sdp.android.ndpayment.http.WalletHttpCallback;
import com.nd.sdp.android.ndpayment.util.ChannelsRbacCodeUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.rbac.bean.RbacResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentChannelProvider extends KvDataProviderBase{

	private static final String PROVIDER_NAME = "com.nd.sdp.component.payment:support_payment_channel";
	private android.content.Context mContext = null;
	/**
	 * Set by each RBAC callback, possibly to null, and read by getSupportChannel to decide whether
	 * a channel is enabled.
	 */
	private RbacResult mRbacResult;
	private Object object= new Object();
	/**
	 * Holds the last JSON answer per request key; notifyChannels writes it and getString reads it.
	 */
	private Map<String,String> mMapCache = new HashMap<String,String>();
	private static final String TAG = "PaymentChannelProvider";

	/**
	 * 所有可能使用的渠道，如点卡、现金
	 */
	public HashSet<String> mSetAllSupportChannel = new HashSet<String>();
	
	/**
	 * Seeds the channel whitelist with fourteen channel codes; a server channel outside this set
	 * is dropped from the answer.
	 */
	public PaymentChannelProvider(android.content.Context context){
		super();
		mContext = context;
		mSetAllSupportChannel.add("CHANNEL_CASH");
		mSetAllSupportChannel.add("CASH_HKD");
		mSetAllSupportChannel.add("CHANNEL_WECHAT");
		mSetAllSupportChannel.add("CHANNEL_ALIPAY");
		mSetAllSupportChannel.add("CHANNEL_WECHAT_WISE");
		mSetAllSupportChannel.add("CHANNEL_ALIPAY_WISE");
		mSetAllSupportChannel.add("CHANNEL_EMONEY");
		mSetAllSupportChannel.add("CHANNEL_POINT");
		mSetAllSupportChannel.add("CHANNEL_GOLD");
		mSetAllSupportChannel.add("CHANNEL_GUARDCOIN");
		mSetAllSupportChannel.add("CHANNEL_EMONEY_RMB");
		mSetAllSupportChannel.add("CHANNEL_PAYPAL");
		mSetAllSupportChannel.add("CHANNEL_ADYEN_WEB");
		mSetAllSupportChannel.add("CHANNEL_FRIEND_PAY");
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
		// A null key returns null here, while a key with no cached answer returns an empty string.
		if(key==null)return null;
		 // The channel request starts only inside the RBAC callback, so mRbacResult is already set
		 // when getChannels filters channels.
		 ChannelsRbacCodeUtil.getInstance().getRbacResourceCodes(new ChannelsRbacCodeUtil.IGetRbacResultCallBack() {
			 {
				 if (Boolean.FALSE) {
					 System.out.println(Hack.class);
				 }
			 }

			 @Override
				public void getRbacResult(RbacResult rbacResult) {
					if (rbacResult == null) {
						Logger.w(TAG, "取RBAC资源错误");
					}
					mRbacResult = rbacResult;
					getChannels(key);
				}
		});
		// This runs right after the lookup starts, so it returns the answer from an earlier
		// request with the same key, or an empty string the first time.
		if(mMapCache.containsKey(key)){
			return mMapCache.get(key);
		}
		return "";
	}
	
	private void getChannels(final String key){try {
				PaymentServer server = new PaymentServer(mContext);
				// A key that is not valid JSON throws here and is only printed; nothing is cached
				// or notified for it.
				JSONObject obj = new JSONObject(key);
			    String souceComponentId = obj.optString("source_component_id");
			    final String payment_channel = obj.optString("payment_channel");
			    String appProductServiceId = obj.optString("app_product_service_id");
			    final String currency_type = obj.optString("pay_type");
			    String strOrderId =  obj.optString("order_id","");
			    
			    server.getOrderPaymentChannels(souceComponentId,strOrderId, appProductServiceId, new WalletHttpCallback<HashMap>(){
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onHttpSuccess(HashMap result) {
						synchronized (object) {
							// The payment_channel entry maps each currency type to a list of
							// channel maps, which notifyChannels reads by type.
							HashMap channels = (HashMap)result.get("payment_channel");
							Logger.i(TAG, "获得服务端channel:"+result.toString());
							notifyChannels(key,payment_channel,currency_type,channels);
						}
					}

					@Override
					public void onHttpFail(Exception e) {
						e.printStackTrace();
						synchronized (object) {
						// A failed request is passed on as a null list, which produces an empty
						// data array.
						notifyChannels(key,payment_channel,currency_type,null);
						}
					}
					
			    }.initDialog(server.getDialog()));
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	
	/**
	 * Example: channel CHANNEL_WECHAT with no type gives type CHANNEL_CASH, so the CHANNEL_CASH
	 * list is searched for that one channel. No channel with type CASH_HKD sets channel to
	 * CASH_HKD; the two then match, so every channel under CASH_HKD is returned.
	 */
	private void notifyChannels(final String key,String channel,String type,HashMap channelList){
		JSONObject obj = new JSONObject();
		try {
			if(TextUtils.isEmpty(channel)){//没有传入目标渠道，默认为传入币种
				channel = type;
			}
			// Both channel and type empty, or an empty server list, yield {"data":[]}.
			if(TextUtils.isEmpty(channel)||channelList==null||channelList.size()<=0){
				obj.put("data", new JSONArray());
			}
			else{
				if(TextUtils.isEmpty(type)){//没有传入币种，通过目标渠道去确定渠道类型
					
					if(channel.equals("CHANNEL_WECHAT") || channel.equals("CHANNEL_ALIPAY")){//人民币一个就够了
						type = "CHANNEL_CASH";	
					}else if(channel.equals("CHANNEL_WECHAT_WISE") || channel.equals("CHANNEL_ALIPAY_WISE")){
						type = "CASH_HKD";
					}else{
						type = channel;
					}
				}
				List list = (List)channelList.get(type);
				JSONArray	arr = null;
				// Equal values mean the caller asked for a whole currency rather than one channel.
				if(type.equals(channel)){//目标为币种，返回币种下所有渠道
					arr = getSupportChannels(list);
				}else{//目标为具体渠道，返回单个渠道
					arr = getSingleChannels(list,channel);
				}
				
				obj.put("data", arr);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String strRet = obj.toString();
		// The answer is cached before notifying, so a getString call made during the notification
		// already sees it.
		mMapCache.put(key,strRet);
		synchronized (object) {
		notifyChange(key, strRet);
		}
	}
	
	private JSONArray getSingleChannels(List list,String channel){
		
		JSONArray arr = new JSONArray();
		if(list == null || list.size() == 0){//服务端未配置此币种，前台无图标显示
			return arr;
		}
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			HashMap map = (HashMap) iterator.next();
			String channel1 = (String) map.get("channel_name");
			//单通道情况下必须相等
			if( channel.equals(channel1)){
				JSONObject itemObj = getSupportChannel(map, channel);
				if (itemObj != null) {
					arr.put(itemObj);
				}
			}	
		}
		return arr;
	}
	
	private JSONArray getSupportChannels(List list){
		JSONArray arr = new JSONArray();
		if(list == null || list.size() == 0){//服务端未配置此币种，前台无图标显示
			return arr;
		}
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			HashMap map = (HashMap) iterator.next();
			// A missing channel_name gives null, which the whitelist check rejects, so that entry
			// is skipped.
			String channel = (String) map.get("channel_name");
			JSONObject itemObj = getSupportChannel(map, channel);
			if (itemObj != null) {
				arr.put(itemObj);
			}	
		}
		return arr;
	}
	
	/**
	 * Returns null when the map is null, the channel is not in the whitelist, or RBAC does not
	 * enable it. Otherwise it builds an entry whose channel_name comes from the server's desc
	 * field.
	 */
	private JSONObject getSupportChannel(HashMap map,String channel){
		JSONObject itemObj = null;
		try {
			if(map == null){
				return itemObj;
			}
			if(this.mSetAllSupportChannel.contains(channel))
			{
				if(ChannelsRbacCodeUtil.getInstance().isEnableChannel(
						mRbacResult, channel)) {
					itemObj = new JSONObject(); 
					itemObj.put("payment_channel", channel);
					itemObj.put("channel_name", map.get("desc"));
					itemObj.put(
							"channel_pic_enable",
							map.get("channel_pic_enable"));
					itemObj.put(
							"channel_pic_disable",
							map.get("channel_pic_disable"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return itemObj;
	}


	@Override
	public Long getLong(String key) throws NumberFormatException {
		return null;
	}

}
