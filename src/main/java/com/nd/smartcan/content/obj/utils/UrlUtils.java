/*
 * Builds download URLs for a service configuration by joining a HostUtils host prefix with either
 * "download" or "download/actions/direct", chosen by the service config's download-direct flag. On
 * the Android main thread, getHostAndUrl does not fetch the config; it reads a cached JSON copy
 * from SharedPreferences. If that copy is absent, it starts one background fetch and uses the API
 * URL for the current call. getUrl returns only the path part and fetches the config on the
 * calling thread.
 */
package com.nd.smartcan.content.obj.utils;

import android.os.Looper;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.content.obj.bean.ServiceConfig;
import com.nd.smartcan.content.obj.upload.dao.UploadRestDAO;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * Url工具类
 */
public final class UrlUtils {
	private static final String TAG = UrlUtils.class.getSimpleName();

	/**
	 * Set on the main thread before a background fetch starts, and cleared by that thread when the
	 * fetch ends, so repeated calls start at most one fetch at a time.
	 */
	private static boolean isRequesting;

	public UrlUtils() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 根据配置名称获取下载域名url
	 * 
	 * @param configName 服务配置名称
	 * @param isPubReadInCan PubRead标志，公共read为true，非公共为false
	 * @return 返回域名+splice url
	 */
	public static String getDownloadUrl(String configName, boolean isPubReadInCan) {
		// The ContentBaseUrl argument is the fallback host when the cache holds no download hosts.
		String baseHost = HostUtils.getDownloadHostFromCache(configName, isPubReadInCan,
		    "" + GlobalHttpConfig.getArgument("ContentBaseUrl"));
		return baseHost + "download";
	}

	/**
	 * 根据配置名称获取API域名url
	 * 
	 * @param configName 服务配置名称
	 * @return 返回域名+splice url
	 */
	public static String getApiUrl(String configName) {
		String baseHost = HostUtils.getApiHostFromCache(configName,
		    "" + GlobalHttpConfig.getArgument("ContentBaseUrl"));
		return baseHost + "download/actions/direct";
	}

	/**
	 * 根据下载方式获取域名url
	 * 
	 * @param configName 服务配置名称
	 * @param isPubReadInCan PubRead标志，公共read为true，非公共为false
	 * @return 返回域名+splice url
	 */
	public static String getHostAndUrl(String configName, boolean isPubReadInCan) {
		ServiceConfig serviceConfig = getServiceConfig(configName);
		
		// A missing config takes the same path as download-direct 1: the API host plus
		// "download/actions/direct".
		if (serviceConfig == null) 
			return getApiUrl(configName);
		if (serviceConfig.getDownloadDirect() == 1) {
			return getApiUrl(configName);
		} else {
			return getDownloadUrl(configName, isPubReadInCan);
		}
	}
	
	// 主线程只读缓存配置，缓存缺失时在后台线程请求一次
	private static ServiceConfig getServiceConfig(final String configName) {
		ServiceConfig serviceConfig = null;
		// Off the main thread the config is fetched through UploadRestDAO on the calling thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			UploadRestDAO uploadRestDAO = new UploadRestDAO();
			serviceConfig = uploadRestDAO.getServiceConfig(configName);
		} else {
			// The key is "ServiceConfig_" plus the name, so config "cs" is read from
			// "ServiceConfig_cs".
			String svCfgJson = new SharedPreferencesUtil(AppContextUtils.getContext()).getString("ServiceConfig_" + configName);
			if (svCfgJson != null) {
				try {
					serviceConfig = ClientResourceUtils.stringToObj(svCfgJson, ServiceConfig.class);
				} catch (ResourceException e) {
					// A parse failure is only logged and leaves serviceConfig null, so the caller
					// falls back to the API URL.
					Log.w(TAG, e);
				}
			} else if (!isRequesting){
				Log.i(TAG, "requesting service config");
				isRequesting = true;
				// Fire-and-forget: the fetched config is not returned to this call, which still
				// returns null.
				new Thread(new Runnable() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void run() {
						UploadRestDAO uploadRestDAO = new UploadRestDAO();
						uploadRestDAO.getServiceConfig(configName);
						isRequesting = false;
						Log.i(TAG, "over requesting service config");
					}
				}).start();
			}
		}
		return serviceConfig;
	}
	
	/**
	 * 根据下载方式获取url
	 *
	 * @param configName 服务配置名称
	 * @return 返回splice url
	 */
	public static String getUrl(String configName) {
		// Fetches on whatever thread calls it, unlike getHostAndUrl. It returns "" when no config
		// exists and gives no host.
		UploadRestDAO uploadRestDAO = new UploadRestDAO();
		ServiceConfig serviceConfig = uploadRestDAO.getServiceConfig(configName);
		if (serviceConfig == null)
			return "";
		if (serviceConfig.getDownloadDirect() == 1) {
			return  "download/actions/direct";
		} else {
			return  "download";
		}
	}
}
