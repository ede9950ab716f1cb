/*
 * Opens a download stream for a URL and falls back to other hosts when the first attempt fails. A
 * leading "${ContentDownBaseUrl}" placeholder is first replaced with the base URL configured in
 * GlobalHttpConfig. If that request fails with anything other than 404 or 403, each host from
 * CsManager.getDownloadHost is put into the original URL and tried in turn until one returns a
 * stream. Each failure is reported through LogUtil.sendErrorLog with the session UUID. A final
 * success or failure summary is sent when more than one host was recorded. If no attempt succeeds,
 * the last failure is thrown.
 */
package com.nd.smartcan.content.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.utils.LogUtil;
import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ContentFileDownLoader extends SelfBaseFileDownLoader {
	/**
	 * Session tag attached to every error log this loader sends; it stays null when the
	 * no-argument constructor is used.
	 */
	private UUID session;
	private Context mContext;
	private static final String TAG = ContentFileDownLoader.class.getSimpleName();
	public static final String SUCCESS = "success";
	public static final String FAILURE = "failure";

	public ContentFileDownLoader() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public ContentFileDownLoader(Context context, UUID InSession) {		
		mContext = context;
		session = InSession;
	}
	
	@Override
	public ContentLengthInputStream getStream(String downUrl, Object extra,
			Map<String, Object> requestPropertyHashMap) throws IOException {
		// Placeholder a URL may start with; it is replaced by the configured base URL, or by each
		// failover host passed through CsManager.toPreHost.
		final String DownBaseUrlKey = "${ContentDownBaseUrl}";
		ContentLengthInputStream streamfile = null;
		// Thrown only when no attempt recorded a failure of its own; otherwise it is replaced by
		// the latest exception.
		IOException throwE = new IOException("ContentFileDownLoader Exception");
		String realUrl = downUrl;
		// Hosts recorded in the order they were tried. The primary URL's host comes first, then
		// each failover host. Its size minus one is passed to the logs, and the summary log is
		// sent only when it holds more than one entry.
		List<String> failover_hosts = new ArrayList<String>();
		if (!TextUtils.isEmpty(downUrl)) {
			
			try {
				// 拼接baseurl
				Object downBaseUrl = GlobalHttpConfig.getArgument("ContentDownBaseUrl");
				Logger.e(TAG, "@@ getStream downBaseUrl:"+downBaseUrl);
				// The placeholder is replaced only when the URL starts with it and the configured
				// value is non-null and non-empty. For example, "${ContentDownBaseUrl}/a/b" with
				// base B becomes "B/a/b". Otherwise realUrl keeps the placeholder.
				if (downUrl.startsWith(DownBaseUrlKey) && downBaseUrl != null && !TextUtils.isEmpty(downBaseUrl.toString())) {
					realUrl = realUrl.replace(DownBaseUrlKey, downBaseUrl.toString());
				}
				Logger.e(TAG, "@@ getStream realUrl:"+realUrl);
		    	
				streamfile = this.getStreamFromNetwork(realUrl, extra, requestPropertyHashMap);				
			} catch (SelfIOException e1) {
				Logger.e(TAG, "@@ getStream SelfIOException: url:"+realUrl);
				throwE =  e1;
				if (e1.getResponseCode() == 404  // 如果返回404或403，不再继续尝试，直接抛出异常
						|| e1.getResponseCode() == 403) {
					throw e1;
				}
				// If realUrl still holds the unreplaced placeholder, it has no host to parse and an
				// empty host is recorded instead.
				String host = realUrl.startsWith(DownBaseUrlKey) ? "" : new URL(realUrl).getHost();
				failover_hosts.add(host);
				LogUtil.sendErrorLog("", realUrl, extra, requestPropertyHashMap, null, 0, null, FAILURE, Log.getStackTraceString(e1), session);
				throwE = e1;
			} catch (IOException e) {
				String host = realUrl.startsWith(DownBaseUrlKey) ? "" : new URL(realUrl).getHost();
				failover_hosts.add(host);
				LogUtil.sendErrorLog("", realUrl, extra, requestPropertyHashMap, null, 0, null, FAILURE, Log.getStackTraceString(e), session);
				throwE = e;
			}
		}
		
		if (streamfile == null) {
			// 判断是不是私有的
			boolean bIsPrivate = downUrl.toLowerCase().contains("&session=");
			String host = "";
			// A URL without the placeholder has its real host swapped textually for each failover
			// host. A placeholder URL keeps an empty host and uses placeholder replacement
			// instead.
			if (!downUrl.startsWith(DownBaseUrlKey)) {
				host = new URL(downUrl).getHost();
			}
			
			List<String> list = CsManager.getDownloadHost(bIsPrivate);
			if (list != null && !list.isEmpty()) {
				for (String temp : list) {
					Logger.e(TAG, "@@ getStream Failover: host:"+temp);
					String requestUrl = downUrl;
					// The host is recorded before the attempt, so it appears in the summary log
					// whether or not the attempt succeeds.
					failover_hosts.add(temp);
					try {
						// 替换host
						if (downUrl.startsWith(DownBaseUrlKey)) {
							// 如果子模块配置的是带路径的host，那么就需要对其进行适当处理
							requestUrl = requestUrl.replace(DownBaseUrlKey, CsManager.toPreHost((temp)));
						} else {
							// String.replace swaps every occurrence of the host text, including
							// any copy inside the path or query, not only the authority part.
							requestUrl = requestUrl.replace(host, temp);
						}
						Logger.e(TAG, "@@ getStream Failover: requestUrl:"+requestUrl);
						streamfile = this.getStreamFromNetwork(requestUrl, extra, requestPropertyHashMap);
						// The first host that yields a stream ends the loop.
						break;
					} catch (SelfIOException e1) {
						Logger.e(TAG, "@@ getStream Failover SelfIOException: url:"+requestUrl);
						// During failover only a 404 stops trying further hosts; a 403 moves on to
						// the next host.
						if (e1.getResponseCode() == 404) {
							throwE =  e1;
							break;
						}
						failover_hosts.add(realUrl.startsWith(DownBaseUrlKey) ? "" : new URL(realUrl).getHost());
						LogUtil.sendErrorLog("", realUrl, extra, requestPropertyHashMap, null, 0, null, FAILURE, Log.getStackTraceString(e1), session);
						throwE = e1;
					} catch (IOException e2) {
						Logger.e(TAG, "@@ getStream Failover IOException: url:"+requestUrl);
						// failover_hosts.size()-1 is the position of the host just tried in the
						// recorded list.
						LogUtil.sendErrorLog("", requestUrl, extra, requestPropertyHashMap, null, failover_hosts.size()-1, null, FAILURE, Log.getStackTraceString(e2), session);
						throwE = e2;
					}
				}
			}
			if (failover_hosts != null && failover_hosts.size() > 1) {
				if (streamfile != null) {
					// 如果发生Failover且最终请求成功了，记录切换成功日志
					LogUtil.sendErrorLog("", downUrl, extra, requestPropertyHashMap, null, failover_hosts.size()-1, failover_hosts, SUCCESS, "", session);
				} else {
					// 如果发生Failover且最终请求仍失败了，记录切换失败日志
					LogUtil.sendErrorLog("", downUrl, extra, requestPropertyHashMap, null, failover_hosts.size()-1, failover_hosts, FAILURE, "", session);
				}
			}
		}
		
		// The last recorded failure is thrown, so a caller sees the error from the final host
		// attempted.
		if (streamfile == null) {
			throw throwE;
		} else {
			return streamfile;
		}
	}

}
