/*
 * Resolves the base host prefix for a service configuration name from CsBaseManager's API, upload
 * or download host lists, fetched either directly or from its cache. Each lookup takes the first
 * host in the list, passes it through CsBaseManager.toPreHost, and returns the caller's default
 * when the list is null or empty. getHostByDirect chooses between the API and download lookups
 * using the service config's download-direct flag.
 */
package com.nd.smartcan.content.obj.utils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.CsBaseManager;
import com.nd.smartcan.content.obj.bean.ServiceConfig;
import com.nd.smartcan.content.obj.upload.dao.UploadRestDAO;

import java.util.List;

/**
 * 公共服务获取域名
 */
public class HostUtils {

	public HostUtils() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
 
	public static String getApiHost(String config_name,String defaultHost){
		List<String> hostsList = CsBaseManager.getApiHostsByServiceName(config_name);
		String host = defaultHost;
		// Only the first configured host is used here; callers such as the public downloader read
		// the full list themselves for failover.
		if (hostsList != null && hostsList.size() > 0) {
			String pre_host = CsBaseManager.toPreHost(hostsList.get(0));
			host = pre_host;
		}
		return host;
	}
	
	/**
	 * Same rule as getApiHost, but it reads the host list through CsBaseManager's cache lookup.
	 */
	public static String getApiHostFromCache(String config_name, String defaultHost) {
		List<String> hostsList = CsBaseManager.getApiHostsByServiceNameFromCache(config_name);
		String host = defaultHost;
		if (hostsList != null && hostsList.size() > 0) {
			String pre_host = CsBaseManager.toPreHost(hostsList.get(0));
			host = pre_host;
		}
		return host;
	}

	/**
	 * 根据配置名称获取上传域名的前缀
	 * @param config_name 服务配置名称
	 * @param defaultHost 域名url；默认值
	 * @return 上传域名前缀，无配置时返回默认值
	 */
	public static String getUploadHost(String config_name,String defaultHost){
		List<String> hostsList = CsBaseManager.getUploadHostsByServiceName(config_name);
		String host = defaultHost;
		if (hostsList!=null&&hostsList.size()>0) {
			String pre_host = CsBaseManager.toPreHost(hostsList.get(0));
			host = pre_host;
		}
		return host;
	}
	
	/**
	 * 根据配置名称获取下载域名的前缀
	 * @param config_name 服务配置名称
	 * @param defaultHost 域名url；默认值
	 * @return 下载域名前缀，无配置时返回默认值
	 */
	public static String getDownloadHost(String config_name,boolean isPubReadInCan,String defaultHost){
		List<String> hostsList = CsBaseManager.getDownloadHostsByServiceName(config_name, isPubReadInCan);
		String host = defaultHost;
		if (hostsList!=null&&hostsList.size()>0) {
			String pre_host = CsBaseManager.toPreHost(hostsList.get(0));
			host = pre_host;
		}
		return host;
	}
	
	/**
	 * Cache-backed counterpart of getDownloadHost; UrlUtils.getDownloadUrl builds its URL from
	 * this.
	 */
	public static String getDownloadHostFromCache(String config_name, boolean isPubReadInCan, String defaultHost) {
		List<String> hostsList = CsBaseManager.getDownloadHostsByServiceNameFromCache(config_name, isPubReadInCan);
		String host = defaultHost;
		if (hostsList != null && hostsList.size() > 0) {
			String pre_host = CsBaseManager.toPreHost(hostsList.get(0));
			host = pre_host;
		}
		return host;
	}
	
	/**
	 * Takes defaultHost before isPubReadInCan, which is the reverse of getDownloadHost's order.
	 * When no service config exists it returns "" rather than defaultHost.
	 */
	public static String getHostByDirect(String config_name, String defaultHost, boolean isPubReadInCan) {
		UploadRestDAO uploadRestDAO = new UploadRestDAO();
		ServiceConfig serviceConfig = uploadRestDAO.getServiceConfig(config_name);
		String url = "";
		if (serviceConfig == null)
			return "";
		// A flag of 1 selects the API host; any other value selects the download host.
		if (serviceConfig.getDownloadDirect() == 1) {
			url = getApiHost(config_name, defaultHost);
		} else {
			url = getDownloadHost(config_name, isPubReadInCan, defaultHost);
		}
		return url;
	}
}
