/*
 * Runs a background job that asks a server which cached APIs have changed. It records those
 * notices in CacheProxyDb and broadcasts each stored notice through NotificationCenter under
 * kNdNotificationCacheExpire. getDaemonIntance creates the shared checker and starts a named
 * WorkerThread. The thread's job entry calls expireInformChecker with the thread's callback map,
 * which must carry the server "url". The last tick the server returned is kept in CacheProxyDb
 * under a key derived from that URL and is sent back on the next check. Handlers act on a notice
 * and clear it with dealInformWithApiNs once their block reports success.
 */
package com.nd.smartcan.datalayer.cache;

import android.os.Message;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.interfaces.ICallbackable;
import com.nd.smartcan.datalayer.network.HttpWrapper;
import com.nd.smartcan.datalayer.tools.ActionCallBack;
import com.nd.smartcan.datalayer.tools.NotificationCenter;
import com.nd.smartcan.datalayer.tools.WorkerThread;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CacheProxyInformChecker {

	public static String kNdNotificationCacheExpire = "ndNotificationCacheExpire";
	public static String kExpireInformThreadName = "vmExpireInformThread";
	
	private HttpWrapper mHttpClient;
	private static CacheProxyInformChecker mInstance = null;  
	
	public CacheProxyInformChecker() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Lazily creates the shared instance; makeThread runs only on that first creation, so later
	 * calls reuse the thread already started.
	 */
	public static CacheProxyInformChecker getDaemonIntance() {
		if(mInstance == null)
		{
			mInstance = new CacheProxyInformChecker();
			mInstance.makeThread();
		}
		return mInstance;
	}

	private static CacheProxyDb getCacheDb(){
		return CacheProxyDb.instance();
	}
	
	private void makeThread() {
		WorkerThread thread = WorkerThread.workerWithName(kExpireInformThreadName);
		Map<String,Object> defaultParam = new HashMap<String,Object>();
		ICallbackable cb = new ICallbackable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public Object handleCallBack(Message callContext,Message callResult) {
				@SuppressWarnings("unchecked")
				Map<String,Object> callParam = (Map<String,Object>)callResult.obj;
				expireInformChecker(callParam);
				return null;
			}
		};
		ActionCallBack expireInformChecker = new ActionCallBack(cb,null);
		thread.setDefaultParam(defaultParam);
		thread.setJobEntry(expireInformChecker);
		// 24*60*60 = 86400 is the interval between runs of the job entry; the thread is also
		// marked as needing the network.
		thread.setTimeInterval(24*60*60);//this is a daemon thread , update cache per 24 hours 
		thread.setNeedNetwork(true);
		thread.startThread();
	}
	
	//查询服务器缓存是否过期
	public void expireInformChecker(Map<String,Object> callBackParam )
	{				
		try{
			String url = MapHelper.getStringValueByKey(callBackParam, "url", "");
			// The client is created before serverInformTick is called because informRequestKey
			// derives the tick's storage key from this client's URL.
			mHttpClient = new HttpWrapper(url);
			mHttpClient.addPostField("_lastTick", String.valueOf(serverInformTick()));		
			mHttpClient.post();		
			if(!mHttpClient.isError())
			{
				long InformTick = 0;
				Map<String,Object> res = mHttpClient.getRetrievedJson();
				// A missing or empty InformTick leaves the tick at 0, and 0 is still saved, so the
				// next request sends _lastTick 0; a non-numeric value throws into the catch below
				// before anything is saved.
				String tick = MapHelper.getStringValueByKey(res, "InformTick", "");				
				if(!StringUtils.isEmpty(tick))
				{
					InformTick = Long.valueOf(tick);
				}
				this.saveServerInformTick(InformTick);
                List<Object> informs =  MapHelper.getListByKey(res, "Data");
				Api theApi = new Api();
			    //存储所有刷新请求
				for(int i = 0; i < informs.size(); i++){
					@SuppressWarnings("unchecked")
					Map<String, Object> inform = (Map<String, Object>) informs.get(i);
					theApi.ns = MapHelper.getStringValueByKey(inform, "apiNs", "");
					theApi.name = MapHelper.getStringValueByKey(inform, "apiName", "");
					String param = MapHelper.getStringValueByKey(inform, "Param", "");
					getCacheDb().addInformWithApiNs(theApi, param);
				}
			}
			
			//发送刷新请求
			List<Map<String, Object>> informList = getCacheDb().informList();
			
			// This step runs even when the request failed, so notices stored by earlier runs are
			// posted again until dealInformWithApiNs removes them.
			for( Map<String, Object> inform : informList){
				NotificationCenter.instance().postNotification(CacheProxyInformChecker.kNdNotificationCacheExpire, inform);
			}
        }
		catch(Exception e)
		{
			// Any exception, including a failed tick parse, ends the run here; appending "" turns
			// a null message into the text null.
			Logger.w(this.getClass(), e.getMessage() + "");
		}		
	}
	
	/**
	 * Runs the caller's block and deletes the stored notice for the API only when the block
	 * returns true, so a notice whose handling fails stays and is posted on the next run.
	 */
	public void dealInformWithApiNs(Api api, CacheProxy.VoidBlock block)
	{
		boolean flag = block.block();
		if(flag)
		{
			getCacheDb().deleteInformWithApiNs(api);
		}
	}

	private String informRequestKey()
	{
		// The key is the MD5 of "serverInformTick:" plus the client URL, so each server URL keeps
		// its own tick; mHttpClient must already be set.
		String srcStr = String.format("serverInformTick:%1$s", mHttpClient.getUrl());
		return StringUtils.getMD5(srcStr.getBytes());
	}
	
	//存储最近一次缓存检测时间戳
	public void saveServerInformTick(long tick)
	{
		// The tick goes in as the last argument of updateDetailCache under the fixed Api
		// cache/inform, and serverInformTick reads it back through the kNdCacheFieldTick field.
		getCacheDb().updateDetailCache(informRequestKey(), new Api("cache", "inform"), "0", "", 0, tick);
	}

	public long serverInformTick()
	{
		long l = 0;
		try{
			// Any failure, such as no stored row or a non-numeric value, falls back to 0.
			l = Long.valueOf(getCacheDb().detailCacheFieldUnLock(CacheProxyDb.kNdCacheFieldTick, informRequestKey()));
		}
		catch(Exception e){}
		return l;
	}
}
