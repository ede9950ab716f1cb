/*
 * Opens a download stream for a service's public file by joining the host that
 * HostUtils.getHostByDirect resolves with the caller's download path. If that host is one of the
 * service's configured download hosts, it tries each of those hosts in list order until one
 * answers, and stops early on a 404; otherwise it makes a single request. Each failure is logged
 * and reported through LogUtil.sendErrorLog, and when no stream opens, the last caught IOException
 * is thrown to the caller.
 */
package com.nd.smartcan.content.obj.download;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.base.CsBaseManager;
import com.nd.smartcan.content.obj.log.LogUtil;
import com.nd.smartcan.content.obj.utils.HostUtils;
import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 公共文件Download
 */
public class FileDownLoaderByPublic extends BaseFileDownLoader {
	public static final String SUCCESS = "success";
	public static final String FAILURE = "failure";
	private static final String TAG = FileDownLoaderByPublic.class.getSimpleName();
	/**
	 * Service configuration name, used both to resolve the base host and to look up the failover
	 * host list.
	 */
	String serviceName;
	public FileDownLoaderByPublic(String serviceName) {
		this.serviceName = serviceName;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	@Override
	public ContentLengthInputStream getStream(String downloadUrl, Object obj,
			Map<String, Object> requestPropertyHashMap) throws Exception {
		
		// When getHostByDirect finds no service config it returns "", which leaves locationUrl
		// equal to downloadUrl.
		String locationUrl = "" + HostUtils.getHostByDirect(serviceName, "" + GlobalHttpConfig.getArgument("ContentBaseUrl"),false) + downloadUrl;
		ContentLengthInputStream contentLengthInputStream = null;
		// Thrown only if no attempt stores a failure, for example when locationUrl is empty; each
		// caught exception replaces it, so the caller sees the latest cause.
		IOException throwE = new IOException(TAG + " Exception");
		
		if (!TextUtils.isEmpty(locationUrl)) {
			List<String> failover_hosts = new ArrayList<String>();
			URL url = new URL(locationUrl);
			String domain = url.getHost();

			// add failover
			List<String> domains = CsBaseManager.getDownloadHostsByServiceName(serviceName, false);
			// Failover applies only when the URL's host appears in the configured list; a null
			// list, an empty list or an unlisted host gets one direct attempt.
			if(domains == null || domains.isEmpty() || !domains.contains( domain)){
				try {
					contentLengthInputStream = getStreamFromNetwork(locationUrl,obj, requestPropertyHashMap);
				} catch (SelfIOException e) {
					Logger.e(TAG, "SelfIOException:" + Log.getStackTraceString(e));
					LogUtil.sendErrorLog("", locationUrl, obj,
					    requestPropertyHashMap, null, 1, null, "failure",
					    Log.getStackTraceString(e));
					throwE = e;
				} catch (IOException e) {
					Logger.e(TAG, "IOException:" + Log.getStackTraceString(e));
					LogUtil.sendErrorLog("", locationUrl, obj,
					    requestPropertyHashMap, null, 1, null, "failure",
					    Log.getStackTraceString(e));
					throwE = e;
				}
			} else {
				// failover_hosts records each host tried, and for a non-404 SelfIOException it
				// also records the failed URL's host, so its size counts entries rather than
				// distinct hosts.
				for(String replace : domains){
					failover_hosts.add(replace);
					String replaceUrl = locationUrl;
					try {
						replaceUrl = replaceUrl.replace( domain, replace);
						contentLengthInputStream = getStreamFromNetwork(replaceUrl, obj, requestPropertyHashMap);
						break;
					} catch (SelfIOException e) {
						Logger.e(TAG, "Failover SelfIOException:" + Log.getStackTraceString(e));
						// A 404 means the file itself is missing, so other hosts would return the
						// same result; the loop ends here with this exception.
						if(e.getResponseCode() == 404){
							// 收到404，不再自动的failover
							throwE = e;
							break;
						}else {
							failover_hosts.add(new URL(replaceUrl).getHost());
							LogUtil.sendErrorLog("", replaceUrl, obj,
							    requestPropertyHashMap, null, 0, null,
							    "failure", Log.getStackTraceString(e));
							throwE = e;
						}
					} catch (IOException e) {
						Logger.e(TAG, "Failover IOException:" + Log.getStackTraceString(e));
						LogUtil.sendErrorLog("", replaceUrl, obj,
						    requestPropertyHashMap, null, failover_hosts.size(), null,
						    "failure", Log.getStackTraceString(e));
						throwE = e;
					}
				}
				// The list is non-empty whenever the loop ran. One summary log records success or
				// failure together with the hosts tried, and exceptions from logging are swallowed
				// so they cannot replace the download outcome.
				if(failover_hosts!= null && failover_hosts.size()>0){
					if(contentLengthInputStream != null){
						try {
							LogUtil.sendErrorLog("", locationUrl, obj,
								    requestPropertyHashMap, null, failover_hosts.size(), failover_hosts,
								    SUCCESS, "");
						} catch (Exception e) {
							
						}
						
					} else {
						try {
							LogUtil.sendErrorLog("", locationUrl, obj,
							    requestPropertyHashMap, null, failover_hosts.size(), failover_hosts,
							    FAILURE, "");
						} catch (Exception e) {
							
						}
					}
				}
			}
		}
		if (contentLengthInputStream == null) {
			throw throwE;
		}
		return contentLengthInputStream;
	}
}
