/*
 * Resolves a Host record for the current network. It prefers a cached copy in the "CS_HOSTS"
 * shared preferences and falls back to an HTTP GET of the "hosts" resource under the
 * ContentBaseUrl argument. getHost picks the cache key from the network type: one shared key off
 * Wi-Fi, a per-BSSID key on Wi-Fi, and no cache at all when the BSSID cannot be read. A freshly
 * fetched host is stamped with its key, expiry and update time, then saved, and its key is added
 * to a comma-separated index that is pruned once it holds more than 100 keys. isHttpOk reuses the
 * same GET helper to probe whether a host answers.
 */
package com.nd.smartcan.content.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.smartcan.network.NetworkClient;
import com.nd.android.smartcan.network.NetworkClientOkImpl;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.model.Host;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.http.HttpResponse;

public class GetDownHostDao {
	private static final String TAG = "GetDownHostDao";
	/**
	 * A single client per dao instance, used by every GET that this class issues.
	 */
	private NetworkClient networkClient = new NetworkClientOkImpl();

	public GetDownHostDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Plain concatenation, so the configured base needs a trailing '/': a base ending in ".../v1/"
	 * yields ".../v1/hosts".
	 */
	protected String getResourceUri() {
		return GlobalHttpConfig.getArgument("ContentBaseUrl") + "hosts";// 这是请求的uri
	}

	/**
     * 检测当前域名的可用性，如果不正常则返回false
     * name连接的host或domain
     */
    public boolean isHttpOk(String name)
    {
        // Delegates with autoHttpPre true, so a bare domain is turned into a full URL before
        // probing.
        return isHttpOk(name, true);
    }

    /**
     * 检测当前域名的可用性，如果不正常则返回false
     * name连接的host或domain
     * autoHttpPre是否需要自动为其加上http://前缀
     */
    public boolean isHttpOk(String name, boolean autoHttpPre)
    {
        boolean bok = false;
        // A null or empty name returns false without sending any request.
        if(!TextUtils.isEmpty(name))
        {
            // 组拼URL
            String url = name;
            if(autoHttpPre)
            {
                if( !url.toLowerCase().startsWith("http://") )
                {
                    url = "http://" + url;
                }
                if(!url.endsWith("/"))
                {
                    url += "/";
                }
            }
            // 验证当前的url是否可用
            Logger.i(GetDownHostDao.class.getSimpleName(), "验证当前域名是否可用---------------" + url);
            try
            {
                // Success means the GET completed without a PerformException; the body is only
                // logged and its content is not inspected.
                String responseStr = get(url);
                Logger.i(GetDownHostDao.class.getSimpleName(), "验证结果---------------" + responseStr);
                bok = true;
            }
            catch (PerformException e)
            {
            	Logger.w(GetDownHostDao.class.getSimpleName(), "验证失败" + e.getMessage());
            }
        }
        return bok;
    }
    
	public final Host getHost() {
		Logger.i(TAG, "get host ============");
		Host host = null;
		Context mContext = AppContextUtils.getContext();
		SharedPreferences cityHostPs = mContext.getSharedPreferences("CS_HOSTS", Context.MODE_PRIVATE);
		// Captured once, so the expiry check and the new expire_at and update_at stamps all share
		// the same base time.
		long currentTime = System.currentTimeMillis();
		String hostCacheKey = "4G_HOST_CACHE";
		String content = "";
		String bssid = null;
		if (isWifi(mContext))
		{
			bssid = getBSSID(mContext);
			// Without a BSSID no per-network key can be built, so the host is fetched directly,
			// nothing is read from or written to the cache, and the result may be null.
			if (bssid == null)
			{
				host = getHostByHttp();
				return host;
			}
			hostCacheKey = "WIFI_HOST_CACHE_" + bssid;
			content = cityHostPs.getString(hostCacheKey, "");
		}
		else
		{
			content = cityHostPs.getString(hostCacheKey, "");
		}
		if (content != null && !content.equals(""))
		{
			try {
				host = ClientResourceUtils.stringToObj(content, Host.class);
			} catch (ResourceException e) {
				Logger.e(TAG, "解析成host对象异常:" + Log.getStackTraceString(e));
			}
			// 缓存已过期
			if (host != null && host.getExpire_at() < currentTime)
			{
				host = null;
			}
		}
		// Reached on a cache miss, an unparsable cached entry or an expired entry.
		if (host == null)
		{
			host = getHostByHttp();
			try {
				// 保存到缓存文件中
				if (host != null && host.getData() != null) {
					// 添加超时时间（host中带的是多少秒，这里换算成long型的毫秒）
					host.setHost_key(hostCacheKey);
					// The server's expires value is in seconds: for example 3600 becomes 3,600,000
					// ms added to currentTime.
					host.setExpire_at(host.getData().getExpires() * 1000L + currentTime);
					host.setUpdate_at(currentTime);
					// 存放host对象到缓存记录中
					cityHostPs.edit().putString(hostCacheKey, ClientResourceUtils.turnObjectToJsonParams(host)).apply();
					// 记录一份城市host的缓存index
					String hostIndexCacheKey = "HOST_KEYS_CACHE_1";
					String keysList = cityHostPs.getString(hostIndexCacheKey, "");

					// The index lists every saved cache key as one comma-separated string and is
					// used only for pruning.
					if (!keysList.equals(""))
					{
						// 判断有无当前的hostCacheKey
						boolean isContain = keysList.contains(hostCacheKey);
						if (!isContain)
						{
							keysList += "," + hostCacheKey;
							cityHostPs.edit().putString(hostIndexCacheKey, keysList).apply();
						}
					}
					else
					{
						keysList = hostCacheKey;
						cityHostPs.edit().putString(hostIndexCacheKey, keysList).apply();
					}

					String[] keys = keysList.split(",");
					//用set保持key的值唯一
					Set <String> set = new CopyOnWriteArraySet<String>(Arrays.asList(keys));
					// 缓存超过100条时，删除最早更新的记录
					if (set.size() > 100)
					{
						// 有效HOST缓存列表。
						List<Host> hostList = new ArrayList<Host>();
						// Keys whose stored entry is missing or empty are dropped from the index
						// without any preference removal.
						List<String> keysforDel = new ArrayList<String>();
						Iterator <String> iterator = set.iterator();
						while(iterator.hasNext())
						{
							String key = iterator.next();
							content = cityHostPs.getString(key, "");
							if (TextUtils.isEmpty(content))
							{
								keysforDel.add(key);
							}
							else
							{
								// A parse failure here jumps to the outer catch, which leaves the
								// index unpruned for this call.
								Host cacheHost = ClientResourceUtils.stringToObj(content, Host.class);
								hostList.add(cacheHost);
							}
						}
						for(int i=0; i<keysforDel.size();i++)
						{
							set.remove(keysforDel.get(i));
						}

						if(!hostList.isEmpty())
						{
							// 将缓存对象按时间排序
							Collections.sort(hostList, new Comparator<Host>(){
								{
									if (Boolean.FALSE) {
										System.out.println(Hack.class);
									}
								}

								@Override
								public int compare(Host arg0, Host arg1) {
									return Long.valueOf(arg0.getUpdate_at()).compareTo(Long.valueOf(arg1.getUpdate_at()));
								}
							});
						}
						// Up to the 20 oldest entries are removed from both the preferences and
						// the index; for example, 101 keys that all hold content leave 81.
						final int delete_count = 20;
						for(int i=0; i<hostList.size(); i++)
						{
							if (i < delete_count)
							{
								cityHostPs.edit().remove(hostList.get(i).getHost_key()).apply();
								set.remove(hostList.get(i).getHost_key());
							}
							else
							{
								break;
							}
						}
						// Rebuilds the index from the surviving keys; deleteCharAt then drops the
						// trailing comma.
						StringBuilder sb = new StringBuilder();
						iterator = set.iterator();
						while(iterator.hasNext())
						{
							sb.append(iterator.next().toString()).append(",");
						}
						sb.deleteCharAt(sb.length()-1);
						cityHostPs.edit().putString(hostIndexCacheKey, sb.toString()).apply();
					}
				}
			}catch (Exception e) {
				Logger.e(TAG, Log.getStackTraceString(e));
			}
		}
		return host;
	}

	/**
	 * Returns null when the request fails, the body is empty or the JSON does not map to Host.
	 */
	private Host getHostByHttp() {
		Host host = null;
		String str = null;
		try {
			str = get(getResourceUri());
			Logger.i(TAG, "get host, str=" + str);
		} catch (PerformException e) {
			Logger.e(TAG, "getHost出现异常,url:" + getResourceUri() + ",message:" + e.getMessage());
		}
		if(!TextUtils.isEmpty(str))
			try {
				host = Json2Std.getObectMapper().readValue(str, Host.class);
			} catch (IOException e) {
				if(e!=null)
					Log.e(TAG,Log.getStackTraceString(e));
			}
		return host;
	}

	/**
	 * Sends a GET to the given URL and returns the response body read as a string; request
	 * failures surface as PerformException.
	 */
	private String get(String url) throws PerformException {
		NetworkRequest networkRequest = new NetworkRequest();
		networkRequest.resetUrl(url);
		// GET
		networkRequest.method(0);
		HttpResponse response = networkClient
				.performRequest(networkRequest);
		return ClientResourceUtils.readFromInputStream(response);

	}

	/**
	 * True only when there is an active network and its type is Wi-Fi; having no active network
	 * counts as not Wi-Fi.
	 */
	private boolean isWifi(Context mContext) {
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext
				.getSystemService(mContext.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager
				.getActiveNetworkInfo();
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}

	// 获取WIFI MAC
	private String getBSSID(Context mContext) {
		String bssid = null;
		try {
			WifiManager wifiManager = (WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			bssid = wifiInfo.getBSSID();
		} catch (Exception e) {
		} catch (Throwable e) {
		}
		return bssid;
	}
}
