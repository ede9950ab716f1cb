/*
 * Opens a download stream for a file named by dentry id or path. When an IGetToken is set, it
 * first fetches a token and appends token, policy and the URL-encoded expiry to the URL's query.
 * The URL then has its ${ContentDownBaseUrl} prefix filled from GlobalHttpConfig, is resolved by
 * getLocation and is opened with getStreamFromNetwork. If the resolved host is one of the download
 * hosts from CsBaseManager, each listed host is tried in its place in turn; otherwise one request
 * is made. Failures go to LogUtil, and without a stream the last caught IOException is thrown.
 */
package com.nd.smartcan.content.obj.download;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.base.CsBaseManager;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.content.obj.log.LogUtil;
import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通过token、dentryId、path下载文件
 */
public class FileDownLoaderByToken extends BaseFileDownLoader {
	/**
	 * When null, no token is fetched and remoteUrl is used exactly as given.
	 */
	IGetToken iGetToken = null;
	String path = null;
	String dentryId = null;
	/**
	 * Handed unchanged to getToken as its last argument.
	 */
	String tokenParams = "";
	public final static String SUCCESS = "success";
	public final static String FAILURE = "failure";
    private final static String TAG = FileDownLoaderByToken.class.getSimpleName();

	public FileDownLoaderByToken(IGetToken iGetToken, String path, String dentryId, String tokenParams) {
		this.iGetToken = iGetToken;
		this.path = path;
		this.dentryId = dentryId;
		this.tokenParams = tokenParams;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}


	@Override
	public ContentLengthInputStream getStream(String remoteUrl, Object appInfo,
	                                          Map<String, Object> requestPropertyHashMap) throws Exception {

		TokenInfo tokenInfo = null;

		if(iGetToken != null) {

			IGetToken.TokenType tokenType = null;
			// At least one of dentryId or path must be set before a token can be requested.
			if(dentryId == null && path == null){
				throw new Exception("dentryId、path must not be null");
			}
	        if (dentryId != null) {
	            tokenType = IGetToken.TokenType.DOWNLOAD_ID;
	        }
	        // Checked after dentryId, so when both are set the request uses DOWNLOAD_PATH.
	        if (path != null) {
	            tokenType = IGetToken.TokenType.DOWNLOAD_PATH;
	        }
	        tokenInfo = iGetToken.getToken(tokenType, path, dentryId, tokenParams);
	        if(tokenInfo == null){
	        	throw new Exception("tokenInfo must not be null");
	        }
	        // The token, policy and expiry must each be non-null and non-empty, because all three
	        // are appended to the URL below.
	        if(tokenInfo.token == null || tokenInfo.token.equals("")){
	        	throw new Exception("token must not be null");
	        }
	        if(tokenInfo.policy == null || tokenInfo.policy.equals("")){
	        	throw new Exception("policy must not be null");
	        }
	        if(tokenInfo.expireAt == null || tokenInfo.expireAt.equals("")){
	        	throw new Exception("expire_at must not be null");
	        }
			remoteUrl += "&token=" + tokenInfo.token + "&policy="+tokenInfo.policy + "&expireAt="+ Utils.urlEncode(tokenInfo.expireAt);
		}

		String realUrl = null;
        Logger.e(TAG, "remoteUrl:"+remoteUrl);
		// This generic exception is what gets thrown when remoteUrl is empty and no request is
		// attempted.
		IOException throwE = new IOException(TAG +" Exception");
		ContentLengthInputStream inputStream = null;

		// The body runs once; each break jumps straight to the result check at the end.
		do {
			if (!TextUtils.isEmpty(remoteUrl)) {
				realUrl = remoteUrl;
				Object downBaseUrl = GlobalHttpConfig.getArgument("ContentDownBaseUrl");
                Logger.e(TAG, "downBaseUrl:"+downBaseUrl);
				// The base URL is swapped in only when the URL starts with the placeholder and the
				// configured value is non-empty; otherwise realUrl stays as it is.
				if (remoteUrl.startsWith("${ContentDownBaseUrl}")
						&& downBaseUrl != null && !TextUtils.isEmpty(downBaseUrl.toString())) {
					realUrl = realUrl.replace("${ContentDownBaseUrl}",
							downBaseUrl.toString());
				}
                Logger.e(TAG, "realUrl:"+realUrl);
				String locationUrl = getLocation(realUrl,
						appInfo, requestPropertyHashMap);
                Logger.e(TAG, "locationUrl:"+locationUrl);
				String requestUrl = locationUrl;
				ArrayList<String> failover_hosts = new ArrayList<String>();
				// Failover replaces the host of the resolved location, not the host of realUrl.
				String domain = new URL(locationUrl).getHost();
                // 来源：下载地址或转换地址 是否是带有token类型的请求（true：token请求，false:非token请求）
                boolean isToken = remoteUrl.toLowerCase().contains("&token=");
				// A URL that carries a token selects a different download host list than one that
				// does not.
				List<String> host_list = CsBaseManager.getDownloadHost(isToken);
				// Failover runs only when the resolved host is itself in the list, so that host is
				// also tried again in list order.
				if(host_list != null && !host_list.isEmpty() && host_list.contains(domain)){
                    // 能够从失败域列表中获取到下载host，说明此次失败域是下载域名，则进行替换
					for(String host:host_list){
                        Logger.e(TAG, "Failover host:"+host);
						failover_hosts.add(host);
						try{
							requestUrl = locationUrl.replace(domain, host);
                            Logger.e(TAG, "Failover requestUrl:"+requestUrl);
							inputStream = getStreamFromNetwork(
									requestUrl, appInfo,
									requestPropertyHashMap);
							break;
						} catch (SelfIOException e) {
                            Logger.e(TAG, "Failover SelfIOException:"+Log.getStackTraceString(e));
							// A 404 stops the loop without trying further hosts. Any other
							// response code adds realUrl's host to failover_hosts, logs the
							// failure with count 0 and moves on to the next host.
							if (e.getResponseCode() != 404) {
								throwE = e;
								failover_hosts.add(new URL(realUrl).getHost());
								LogUtil.sendErrorLog("",
										realUrl,
										appInfo,
										requestPropertyHashMap,
										null,
										0,
										null,
										FAILURE,
										Log.getStackTraceString(e),
                                        tokenInfo.token, tokenInfo.policy, tokenInfo.expireAt);
							} else {
								throwE = e;
								break;
							}
						} catch (IOException e) {
                            Logger.e(TAG, "Failover IOException:"+Log.getStackTraceString(e));
							// The count reported here is the number of entries in failover_hosts
							// so far, which includes any realUrl hosts added after earlier
							// failures.
							LogUtil.sendErrorLog("", requestUrl,
									appInfo, requestPropertyHashMap,
									null, failover_hosts.size(), null, FAILURE,
                                    Log.getStackTraceString(e),
                                    tokenInfo.token, tokenInfo.policy, tokenInfo.expireAt);
							throwE = e;
						}
					}
					// The list is non-empty once the loop has run. One summary log with the list
					// is sent, SUCCESS if a stream was opened and FAILURE otherwise. Errors from
					// that log call are swallowed so they cannot replace the download result.
					if(failover_hosts != null && failover_hosts.size() > 0) {
						if (inputStream != null) {
							try {
								LogUtil.sendErrorLog("", realUrl, appInfo,
										requestPropertyHashMap,
										null, failover_hosts.size(), failover_hosts, SUCCESS, "",
                                        tokenInfo.token, tokenInfo.policy, tokenInfo.expireAt);
							} catch (Exception e) {

							}
						} else {
							try {
								LogUtil.sendErrorLog("", realUrl, appInfo,
										requestPropertyHashMap,
										null, failover_hosts.size(), failover_hosts, FAILURE, "",
                                        tokenInfo.token, tokenInfo.policy, tokenInfo.expireAt);
							} catch (Exception e) {

							}
						}
					}
				}else{
					// This is a single attempt with no alternate hosts, so each failure log
					// reports a count of 1.
					try {
						inputStream = getStreamFromNetwork(
								requestUrl, appInfo, requestPropertyHashMap);
						break;
					} catch (SelfIOException e) {
                        Logger.e(TAG, "SelfIOException:"+Log.getStackTraceString(e));
						throwE = e;
						LogUtil.sendErrorLog("", realUrl, appInfo,
								requestPropertyHashMap, null, 1, null, FAILURE, Log.getStackTraceString(e),
                                tokenInfo.token, tokenInfo.policy, tokenInfo.expireAt);
					} catch (IOException e) {
                        Logger.e(TAG, "IOException:"+Log.getStackTraceString(e));
						throwE = e;
						LogUtil.sendErrorLog("", requestUrl, appInfo,
								requestPropertyHashMap, null, 1, null, FAILURE, Log.getStackTraceString(e),
                                tokenInfo.token, tokenInfo.policy, tokenInfo.expireAt);
					}
				}
			}
		} while (false);

		if (inputStream != null) {
			return inputStream;

		} else {
			throw throwE;
		}
	}	
}
