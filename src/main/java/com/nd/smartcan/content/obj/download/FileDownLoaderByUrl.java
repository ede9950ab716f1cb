/*
 * Opens a download stream for a plain download URL, with no token step. The URL's
 * ${ContentDownBaseUrl} prefix is filled from GlobalHttpConfig, the result is resolved through
 * getLocation, and getStreamFromNetwork opens it. When the resolved host appears in
 * CsBaseManager's download host list, each listed host is substituted and tried until one opens or
 * a 404 arrives; otherwise one request is made. Failures and the failover summary go to LogUtil,
 * and without a stream the last caught IOException is thrown.
 */
package com.nd.smartcan.content.obj.download;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.base.CsBaseManager;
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
 * 通过downloadUrl下载文件
 */
public class FileDownLoaderByUrl extends BaseFileDownLoader {
    public final static String SUCCESS = "success";
    public final static String FAILURE = "failure";
    private final static String TAG = FileDownLoaderByUrl.class.getSimpleName();

    public FileDownLoaderByUrl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ContentLengthInputStream getStream(String downloadUrl,
            Object appInfo, Map<String, Object> requestPropertyHashMap)
            throws Exception {
        String realUrl = null;
        Logger.e(TAG, "downloadUrl:"+downloadUrl);
        // This default exception is thrown only if downloadUrl is empty, since every attempted
        // request that fails replaces it.
        IOException throwE = new IOException(TAG +" Exception");
        ContentLengthInputStream inputStream = null;
        // The body executes once; break skips to the return or throw below.
        do {
            if (!TextUtils.isEmpty(downloadUrl)) {
                realUrl = downloadUrl;
                Object downBaseUrl = GlobalHttpConfig
                        .getArgument("ContentDownBaseUrl");
                Logger.e(TAG, "downBaseUrl:"+downBaseUrl);
                // Replacement needs both the leading placeholder and a non-empty configured base
                // URL; otherwise the URL is used unchanged.
                if (downloadUrl.startsWith("${ContentDownBaseUrl}")
                        && downBaseUrl != null && !TextUtils.isEmpty(downBaseUrl.toString())) {
                    realUrl = realUrl.replace(
                            "${ContentDownBaseUrl}",
                            downBaseUrl.toString());
                }
                Logger.e(TAG, "realUrl:"+realUrl);
                String locationUrl = getLocation(realUrl,
                        appInfo, requestPropertyHashMap);
                Logger.e(TAG, "locationUrl:"+locationUrl);
                String requestUrl = locationUrl;
                ArrayList<String> failover_hosts = new ArrayList<String>();
                // This is the host of the URL after getLocation, and it is the one swapped for
                // failover hosts.
                String domain = new URL(locationUrl).getHost();
                // 来源：下载地址或转换地址 是否是带有参数类型的请求（true：session请求，false:非session请求）
                boolean isSession = downloadUrl.toLowerCase().contains("&session=");
                // A "&session=" marker in the original URL selects which download host list is
                // consulted.
                List<String> host_list = CsBaseManager.getDownloadHost(isSession);
                // Only a resolved host that is already in the list triggers failover, so it is
                // retried in its place within the list.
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
                            // A 404 ends the loop with no further hosts tried. Other codes append
                            // realUrl's host to failover_hosts, log the failure with count 0 and
                            // continue to the next host.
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
                                        FAILURE,Log.getStackTraceString(e));
                            } else {
                                throwE = e;
                                break;
                            }
                        } catch (IOException e) {
                            Logger.e(TAG, "Failover IOException:"+Log.getStackTraceString(e));
                            // The count sent is the current size of failover_hosts, including any
                            // hosts added after earlier failures.
                            LogUtil.sendErrorLog("", requestUrl,
                                    appInfo, requestPropertyHashMap,
                                    null, failover_hosts.size(), null, FAILURE,Log.getStackTraceString(e));
                            throwE = e;
                        }
                    }
                    // A summary is sent once per failover run, carrying the full host list and
                    // SUCCESS or FAILURE depending on whether a stream was opened. Exceptions from
                    // this logging are ignored so that the download result stands.
                    if(failover_hosts != null && failover_hosts.size() > 0) {
                        if (inputStream != null) {
                            try {
                                LogUtil.sendErrorLog("", realUrl, appInfo,
                                        requestPropertyHashMap,
                                        null, failover_hosts.size(), failover_hosts, SUCCESS, "");
                            } catch (Exception e) {

                            }
                        } else {
                            try {
                                LogUtil.sendErrorLog("", realUrl, appInfo,
                                        requestPropertyHashMap,
                                        null, failover_hosts.size(), failover_hosts, FAILURE, "");
                            } catch (Exception e) {

                            }
                        }
                    }
                }else{
                    // Only one attempt is made without failover, so the failure logs report a
                    // count of 1.
                    try {
                        inputStream = getStreamFromNetwork(
                                requestUrl, appInfo, requestPropertyHashMap);
                        break;
                    } catch (SelfIOException e) {
                        Logger.e(TAG, "SelfIOException:"+Log.getStackTraceString(e));
                        throwE = e;
                        LogUtil.sendErrorLog("", realUrl, appInfo,
                                requestPropertyHashMap, null,
                                1, null, FAILURE, Log.getStackTraceString(e));
                    } catch (IOException e) {
                        Logger.e(TAG, "IOException:"+Log.getStackTraceString(e));
                        throwE = e;
                        LogUtil.sendErrorLog("", requestUrl, appInfo,
                                requestPropertyHashMap, null,
                                1, null, FAILURE, Log.getStackTraceString(e));
                    }
                }
            }
        } while (false);

        // Returns the opened stream, or throws the last recorded exception, which is the default
        // IOException if no request failed.
        if (inputStream != null) {
            return inputStream;

        } else {
            throw throwE;
        }
    }
}
