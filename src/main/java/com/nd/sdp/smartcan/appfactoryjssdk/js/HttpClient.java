/*
 * Gives JavaScript a minimal HTTP GET client registered as sdp.httpclient. Headers passed to
 * appendHeaders are kept in an instance map and copied onto every later get request. They must
 * therefore be appended before the get they should affect, and they stay in force for later
 * requests too. get builds a NetworkRequest from the url parameter and sends it through the
 * network client from NetworkClientManager. It answers with a JSON object of status code and body
 * text for a 2xx status, or with an error object from ErrorMsg2Js otherwise.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import android.content.Context;

import com.nd.android.smartcan.network.NetworkClientManager;
import com.nd.android.smartcan.network.NetworkClientOkImpl;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.js.IJsInstance;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.JsSdkError;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient implements IJsInstance {
    public static final  String MODULE_NAME	   = "sdp.httpclient";
    private static final String         TAG    = HttpClient.class.getSimpleName();

    private String mResourceURI;
    /**
     * Collects headers across appendHeaders calls. A later value for the same key replaces the
     * earlier one, and no code in this class removes entries.
     */
    private Map<String, String> mHeader = new HashMap<String, String>();

    private NetworkClientOkImpl mNetworkClient = NetworkClientManager.instance().getNetworkClient(null);

    public HttpClient() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }

    @Override
    public void setConstructParam(JSONObject param) {

    }

	//params:{"Content-Type" : ...}
    @JsMethod(sync = false)
    public void appendHeaders(INativeContext ctx, JSONObject params) {

        if (params != null) {
            Iterator<String> ite = params.keys();
            while (ite.hasNext()) {
                String key = ite.next();
                String val = params.optString(key);
                // A pair is skipped only when both key and value are empty. A value that optString
                // cannot read becomes "".
                if (ClientResourceUtils.isEmptyString(key) && ClientResourceUtils.isEmptyString(val)) {
                    continue;
                }
                mHeader.put(key, val);
            }

            ctx.success("");
        } else {
            // A null params object is reported with error code -4, which JsSdkError turns into a
            // code and message.
            ctx.fail(ErrorMsg2Js(-4, ctx.getContext()));
        }
    }

    @JsMethod(sync = false)
    public void get(final INativeContext ctx, JSONObject params) {
        Logger.d(TAG, "get is called");

        String url = "";
        if (params != null) {
            url = params.optString("url");
        }
        // Missing params, or a missing or empty url, fail with code -8 before any request is
        // built.
        if (url == null || url.isEmpty()) {
            Logger.d(TAG, "url is wrong");
            ctx.fail(ErrorMsg2Js(-8, ctx.getContext()));
            return;
        }

        // build header.
        final NetworkRequest networkRequest = NetworkRequest.url(url);
        // GET
        networkRequest.method(0);
        Set<Map.Entry<String, String>> entrys = mHeader.entrySet();
        Iterator<Map.Entry<String, String>> ite = entrys.iterator();
        while (ite.hasNext()) {
            Map.Entry<String, String> entry = ite.next();
            networkRequest.addHeader(entry.getKey(), entry.getValue());
        }

        // When JavaScript has not supplied an Authorization header, the request carries one whose
        // value is the string "true".
        if (!mHeader.containsKey("Authorization")) {
            networkRequest.addHeader("Authorization", String.valueOf(true));
        }

        // run() is called directly on the anonymous Runnable. The request therefore runs on the
        // thread that called get, and get returns only after ctx has been answered.
        new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                try {
                    Logger.d(TAG, "performRequest");
                    HttpResponse resp = mNetworkClient.performRequest(networkRequest);
                    StatusLine sl = resp.getStatusLine();
                    int statusCode = sl.getStatusCode();

                    String result = ClientResourceUtils.readFromInputStream(resp);

                    Logger.d(TAG, "statusCode=" + statusCode
                            + " result=" + result);

                    JSONObject resultJson = new JSONObject();
                    try {
                        resultJson.put("code", statusCode);
                        resultJson.put("data", result);
                    }catch (JSONException e) {
                        Logger.w(TAG, "JSON put操作出错 " + e.getMessage());
                    }
                    // Only statuses 200 through 299 count as success. For example, a 404 sends
                    // ErrorMsg2Js(404, ...) to ctx.fail, and the body read above appears only in
                    // the debug log.
                    if (statusCode >= 200 && statusCode <= 299) {
                        ctx.success(resultJson);
                    } else {
                        Logger.d(TAG, "failed...................");
                        ctx.fail(ErrorMsg2Js(statusCode, ctx.getContext()));
                    }
                } catch (PerformException e) {
                    Logger.w(TAG, "performRequest() 出错 " + e.getMessage());
                    // A PerformException from the network client is reported with error code -1.
                    ctx.fail(ErrorMsg2Js(-1, ctx.getContext()));
                }
            }
        }.run();
    }

    /**
     * Builds the error object that every failure path in this class sends to ctx.fail. It holds
     * the fixed module label sdp.appfactory, the code and message that JsSdkError maps errCode to,
     * and the current local time formatted as yyyy-MM-dd HH:mm:ss. A JSONException is only logged,
     * so the caller may receive a partly filled object.
     */
    static JSONObject ErrorMsg2Js(int errCode, Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("module", "sdp.appfactory");
            json.put("code", JsSdkError.getInstance(context).getCode(errCode));
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            json.put("time", formatter.format(curDate));
            json.put("message", JsSdkError.getInstance(context).getMessage(errCode));
        } catch (JSONException e) {
            Logger.w(TAG, "JSON put操作出错 " + e.getMessage());
        }
        return json;
    }
}
