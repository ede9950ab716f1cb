/*
 * Opens a download stream for a remote file, retrying across a list of download hosts when the
 * target host belongs to that list. getStream first replaces the ${ContentDownBaseUrl} placeholder
 * with the configured base URL and resolves the result through getLocation. It then either tries
 * each known host in list order or makes one direct request through getStreamFromNetwork. Failures
 * are logged through LogUtil, and the last IOException caught is thrown when no stream was
 * obtained.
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
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FileDownLoader extends BaseFileDownLoader {
    private static final String TAG = FileDownLoader.class.getSimpleName();
    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";
    public FileDownLoader(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ContentLengthInputStream getStream(String remoteUrl, Object dataSource, Map<String, Object> args) throws Exception {
        String realUrl = remoteUrl;
        Logger.e(TAG, "remoteUrl:" + remoteUrl);
        // Thrown when no attempt ran, for example for a null or empty remoteUrl; each caught
        // failure replaces it, so the caller sees the most recent error.
        IOException throwE = new IOException(TAG + " Exception");
        ContentLengthInputStream result = null;
        if (!TextUtils.isEmpty(remoteUrl)) {
            Object downBaseUrl = GlobalHttpConfig.getArgument("ContentDownBaseUrl");
            Logger.e(TAG, "downBaseUrl:" + downBaseUrl);
            // The placeholder is replaced only when the URL begins with it and the global argument
            // is non-empty; otherwise the URL goes to getLocation unchanged.
            if (remoteUrl.startsWith("${ContentDownBaseUrl}") && downBaseUrl != null && !TextUtils.isEmpty(downBaseUrl.toString())) {
                realUrl = realUrl.replace("${ContentDownBaseUrl}", downBaseUrl.toString());
            }
            Logger.e(TAG, "realUrl:" + realUrl);
            remoteUrl = getLocation(realUrl, dataSource, args);
            Logger.e(TAG,"locationUrl:" + remoteUrl);
            List<String> failoverHost = new ArrayList<>();
            //检查locationUrl中是否有背景的domain，如果有就开启容灾，否则直接下载；
            URL locationUrl = new URL(remoteUrl);
            // The new URL(...) call just above throws MalformedURLException for a location it
            // cannot parse, and because it sits outside every try, that exception leaves getStream
            // directly.
            String requestHost = locationUrl.getHost();//检查是否带域名
            List<String> hosts = CsBaseManager.getDownloadHost(false);
            // Failover runs only when the resolved host is one of the download hosts. With hosts
            // [h1, h2] and a request to h2, the first attempt goes to h1 and then to h2, so the
            // list order decides which host is tried first.
            if (hosts != null && !hosts.isEmpty() && hosts.contains(requestHost)) {
                for (String host : hosts) {
                    Logger.e(TAG, "Failover host:" + host);
                    failoverHost.add(host);
                    String requestUrl = remoteUrl;
                    try {
                        requestUrl = requestUrl.replace(requestHost, host);
                        Logger.e(TAG, "Failover requestUrl:" + requestUrl);
                        result = getStreamFromNetwork(requestUrl, dataSource, args);
                        // The first stream obtained ends the loop, and later hosts are not tried.
                        break;
                    } catch(SelfIOException selfe){
                        // SelfIOException is caught before IOException because it is assigned to
                        // throwE, which makes it an IOException subtype.
                        Logger.e(TAG, "Failover SelfIOException:" + Log.getStackTraceString(selfe));
                        throwE = selfe;
                        //如果是404，那么不是域名的问题，那么就不容灾，返回404
                        if (selfe.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND){
                            break;
                        }else{
                            // Adds the pre-failover host after each non-404 failure. With hosts
                            // [h1, h2] both failing, the list becomes [h1, orig, h2, orig], and
                            // the summary count is 4.
                            failoverHost.add(new URL(realUrl).getHost());
                            LogUtil.sendErrorLog("", realUrl, dataSource, args, null, 0, null, FAILURE, Log.getStackTraceString(selfe));
                        }
                    }catch (IOException ioe) {
                        Logger.e(TAG, "Failover IOException:" + Log.getStackTraceString(ioe));
                        throwE = ioe;
                        // The count logged here is the number of hosts recorded so far, not the
                        // attempt number.
                        LogUtil.sendErrorLog("", requestUrl, dataSource, args, null, failoverHost.size(), null, FAILURE, Log.getStackTraceString(ioe));
                    }
                }
                // Each loop pass adds its host, so the list is non-empty whenever hosts was; one
                // summary log then records success or failure.
                if (failoverHost != null && failoverHost.size() > 0) {
                    if (result != null){
                        // Exceptions from the summary log are ignored, so a logging problem cannot
                        // turn an obtained stream into a failure or replace the real error.
                        try {
                            LogUtil.sendErrorLog("", realUrl, dataSource, args, null, failoverHost.size(), failoverHost, SUCCESS, "");
                        } catch (Exception e) {

                        }
                    }else {
                        try {
                            LogUtil.sendErrorLog("", realUrl, dataSource, args, null, failoverHost.size(), failoverHost, FAILURE, "");
                        } catch (Exception e) {

                        }
                    }
                }
            }else{
                //unFailover
                String requestUrl = remoteUrl;
                try {
                    // A single attempt with no retry, logged with a count of 1 on failure;
                    // exceptions that are not IOExceptions are not caught and propagate as they
                    // are.
                    result = getStreamFromNetwork(requestUrl, dataSource, args);
                }  catch(SelfIOException selfe){
                    Logger.e(TAG, "SelfIOException:" + Log.getStackTraceString(selfe));
                    throwE = selfe;
                    LogUtil.sendErrorLog("", realUrl, dataSource, args, null, 1, null, FAILURE, Log.getStackTraceString(selfe));
                } catch (IOException ioe) {
                    Logger.e(TAG, "IOException:" + Log.getStackTraceString(ioe));
                    throwE = ioe;
                    LogUtil.sendErrorLog("", requestUrl, dataSource, args, null, 1, null, FAILURE, Log.getStackTraceString(ioe));
                }
            }
        }
        if (result == null) {
            throw throwE;
        } else{
            return result;
        }
    }


}
