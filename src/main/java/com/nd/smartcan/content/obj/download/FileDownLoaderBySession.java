/*
 * Performs the same host-failover download as FileDownLoader, but tied to a session supplied by an
 * IGetSession. getStream asks for the current session on each call and appends it as a session
 * query parameter. It keeps that URL to choose the host-list flag and passes the session into
 * every LogUtil report. Placeholder replacement, getLocation resolution, per-host retries that
 * stop on 404, and throwing the last IOException when no stream is obtained follow the same path
 * as in FileDownLoader.
 */
package com.nd.smartcan.content.obj.download;

import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.base.CsBaseManager;
import com.nd.smartcan.content.base.authorize.IGetSession;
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
import java.util.UUID;

public class FileDownLoaderBySession extends BaseFileDownLoader {
    private static final String TAG = FileDownLoaderBySession.class.getSimpleName();
    /**
     * Set once by the constructor. When it is null, URLs go out without a session and the logs
     * receive a null session.
     */
    IGetSession iGetSession;
    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";

    public FileDownLoaderBySession(IGetSession iGetSession){
        super();
        this.iGetSession = iGetSession;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ContentLengthInputStream getStream(String remoteUrl, Object dataSource, Map<String, Object> args) throws Exception {
        UUID session = null;
        if (iGetSession != null){
            // Read on every call, so a session that changes between downloads is picked up by the
            // next download.
            session = iGetSession.getSession();
            if (session != null && !session.equals("")){
                // Joined with '&', so it forms a separate query parameter only when remoteUrl
                // already carries a query part.
                remoteUrl = remoteUrl + "&session=" +session;
            }
        }
        // Keeps the session-bearing URL from before placeholder replacement and getLocation, which
        // may rewrite remoteUrl; only this copy is checked for the session marker.
        String urlKey = remoteUrl;
        String realUrl = remoteUrl;
        Logger.e(TAG, "remoteUrl:" + remoteUrl);
        // Thrown as-is when remoteUrl is empty or no attempt records a failure; each caught
        // failure replaces it.
        IOException throwE = new IOException(TAG + " Exception");
        ContentLengthInputStream result = null;
        if (!TextUtils.isEmpty(remoteUrl)) {
            Object downBaseUrl = GlobalHttpConfig.getArgument("ContentDownBaseUrl");
           Logger.e(TAG, "downBaseUrl:" + downBaseUrl);
            // Replaced only for a URL that begins with the placeholder and only when the
            // configured base URL is non-empty.
            if (remoteUrl.startsWith("${ContentDownBaseUrl}") && downBaseUrl != null && !TextUtils.isEmpty(downBaseUrl.toString())) {
                realUrl = realUrl.replace("${ContentDownBaseUrl}", downBaseUrl.toString());
            }
            Logger.e(TAG, "realUrl:" + realUrl);
            remoteUrl = getLocation(realUrl, dataSource, args);
            Logger.e(TAG,"locationUrl:" + remoteUrl);
            List<String> failoverHostMap = new ArrayList<>();
            //检查locationUrl中是否有背景的domain，如果有就开启容灾，否则直接下载；
            URL locationUrl = new URL(remoteUrl);
            // 是否带域名
            String requestHost = locationUrl.getHost();
            // Lower-casing makes the check case-insensitive. It is true when a session was
            // appended above or the caller's URL already held one, and unlike FileDownLoader,
            // which always passes false, this flag goes to getDownloadHost.
            boolean bwithanonymity = urlKey.toLowerCase().contains("&session=");
            List<String> hosts = CsBaseManager.getDownloadHost(bwithanonymity);
            // Retries only when the resolved host appears in the returned list. With hosts [h1,
            // h2] and a request to h2, h1 is tried first, so the list order decides.
            if (hosts != null && !hosts.isEmpty() && hosts.contains(requestHost)) {
                for (String host : hosts) {
                    Logger.e(TAG, "Failover host:" + host);
                    failoverHostMap.add(host);
                    String requestUrl = remoteUrl;
                    try {
                        requestUrl = requestUrl.replace(requestHost, host);
                        Logger.e(TAG, "Failover requestUrl:" + requestUrl);
                        // The first stream obtained breaks out of the loop, leaving later hosts
                        // untried.
                        result = getStreamFromNetwork(requestUrl, dataSource, args);
                        break;
                    } catch(SelfIOException selfe){
                        // Catching SelfIOException ahead of IOException is required, since it is
                        // assigned to the IOException throwE and is therefore a subtype.
                        Logger.e(TAG, "Failover SelfIOException:" + Log.getStackTraceString(selfe));
                        throwE = selfe;
                        //如果是404，那么不是域名的问题，那么就不容灾，返回404
                        if (selfe.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND){
                            break;
                        }else{
                            // Appends the pre-failover host on each non-404 failure, so two
                            // failing hosts h1 and h2 give [h1, orig, h2, orig] and a summary
                            // count of 4.
                            failoverHostMap.add(new URL(realUrl).getHost());
                            LogUtil.sendErrorLog("", realUrl, dataSource, args, null, 0, null,FAILURE, Log.getStackTraceString(selfe),session);
                        }
                    }catch (IOException ioe) {
                        Logger.e(TAG, "Failover IOException:" + Log.getStackTraceString(ioe));
                        throwE = ioe;
                        // Reports the number of hosts recorded so far as the attempt count,
                        // together with the session.
                        LogUtil.sendErrorLog("", requestUrl, dataSource, args, null, failoverHostMap.size(), null,FAILURE, Log.getStackTraceString(ioe),session);
                    }
                }
                // Every loop pass adds a host, so this summary is sent whenever failover ran, with
                // the success or failure outcome.
                if (failoverHostMap != null && failoverHostMap.size() > 0) {
                    if (result != null){
                        try {
                            // Errors from the summary log are ignored so they cannot hide the
                            // stream or the real error.
                            LogUtil.sendErrorLog("", realUrl, dataSource, args, null, failoverHostMap.size(), failoverHostMap,SUCCESS,"",session);
                        } catch (Exception e) {

                        }
                    }else {
                        try {
                            LogUtil.sendErrorLog("", realUrl, dataSource, args, null, failoverHostMap.size(), failoverHostMap,FAILURE,"",session);
                        } catch (Exception e) {

                        }
                    }
                }
            }else{
                //unFailover
                String requestUrl = remoteUrl;
                try {
                    // One direct attempt with no failover, logged with a count of 1 if it throws
                    // an IOException.
                    result = getStreamFromNetwork(requestUrl, dataSource, args);
                }  catch(SelfIOException selfe){
                    Logger.e(TAG, "SelfIOException:" + Log.getStackTraceString(selfe));
                    throwE = selfe;
                    LogUtil.sendErrorLog("", realUrl, dataSource, args, null, 1, null,FAILURE, Log.getStackTraceString(selfe),session);
                } catch (IOException ioe) {
                    Logger.e(TAG, "IOException:" + Log.getStackTraceString(ioe));
                    throwE = ioe;
                    LogUtil.sendErrorLog("", requestUrl, dataSource, args, null, 1, null,FAILURE, Log.getStackTraceString(ioe),session);
                }
            }
        }
        // Only an IOException recorded above reaches the caller here; other exceptions from
        // getStreamFromNetwork have already propagated.
        if (result == null) {
            throw throwE;
        } else{
            return result;
        }
    }
}
