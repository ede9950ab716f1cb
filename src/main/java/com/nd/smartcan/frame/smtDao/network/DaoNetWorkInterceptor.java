/*
 * Turns a DAO request into an HTTP call. intercept fills URL placeholders, drops empty query
 * parameters, re-encodes the URL and may swap it through a registered URL converter. It then
 * builds a filtered, encoded header set, lets the security delegate adjust it, and sends the
 * rebuilt request through INetWorkImp. A null IData result leaves the returned response null. An
 * IOException becomes a ResourceException with status 1000, which is retried only while the chain
 * allows retries, handleError returns 1 and the retry count stays within the chain's maximum.
 */
package com.nd.smartcan.frame.smtDao.network;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.smartcan.network.NetworkOptions;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.core.security.IExtendedRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.smtDao.DaoHeader;
import com.nd.smartcan.frame.smtDao.DaoRequest;
import com.nd.smartcan.frame.smtDao.DaoResponse;
import com.nd.smartcan.frame.smtDao.IDaoInterceptor;
import com.nd.smartcan.frame.smtDao.preprocess.ExtendedRequestDelegateImp;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;

public class DaoNetWorkInterceptor implements IDaoInterceptor {
    private static final String TAG = DaoNetWorkInterceptor.class.getSimpleName();
    /**
     * Characters that Uri.encode leaves unescaped in the header names and values built here; every
     * other character is percent-encoded.
     */
    private static final String ALLOW_STRING = ClientResourceUtils.getCharsInASCII20To126();

    public DaoNetWorkInterceptor() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public DaoResponse intercept(IDaoChain chain) throws ResourceException {
        DaoRequest request = chain.request();
        SecurityDelegate.getInstance().doIntercept();
        String newUrl = getNewUrl(request);

        DaoHeader.Builder newHeader = getNewHeader(request);
        IExtendedRequestDelegate requestDelegate = new ExtendedRequestDelegateImp(newHeader, request);
        // Both hooks get the header builder through the delegate, in this order, before the
        // Authorization cleanup below, so that cleanup sees whatever they leave in the builder.
        SecurityDelegate.getInstance().handleBeforeSend(requestDelegate);
        SecurityDelegate.getInstance().finalHandleBeforeSend(requestDelegate);

        checkCleanAuth(request.extendInfo(), newHeader);

        request = request.newBuilder()
                .url(newUrl)
                .headers(newHeader.build())
                .build();

        INetWork netWork = new INetWorkImp();

        // The body goes out as its toString text; a null body sends none, and INetWorkImp also
        // sends none for a blank string.
        String postBody = (request.body() == null) ? null : request.body().toString();
        DaoResponse response = null;
        int retryTime = 0;
        // Each pass is one attempt. With maxRetryTime 2, failures raise retryTime to 1 and then 2
        // and retry; a third failure makes it 3, so the exception is thrown after three attempts
        // in all.
        while (true) {
            try {
                IData result = netWork.request(request.url(), request.method(), request.headers(), postBody, request
                        .extendInfo(), chain);
                if (result != null) {
                    response = new DaoResponse.Builder()
                            .source(result.getResponseMessage())
                            .code(result.getCode())
                            .isSuccess(result.isSuccess())
                            .otherMessage(result.getOtherMessage())
                            .build();
                }
                break;
            } catch (IOException e) {
                Logger.e(TAG, newUrl + " " + e.getMessage());
                Status status = new Status(1000, e.getMessage());
                ResourceException re = new ResourceException(status);

                if (chain.retryOnConnectionFailure()) {
                    // Rebuilt from the already rewritten request so handleError sees its filtered,
                    // encoded headers; a retry resends the same request unchanged.
                    DaoHeader.Builder header = getBuilder(request);
                    IExtendedRequestDelegate req = new ExtendedRequestDelegateImp(header, request);
                    if (SecurityDelegate.getInstance().handleError(req, re) == 1) {
                        retryTime++;
                        if (retryTime <= chain.maxRetryTime()) {
                            Logger.i(TAG, "业务接收异常要进行重试 " + retryTime + " 请求地址是 " + newUrl);
                            continue;

                        }
                    }
                }
                // Reached when retries are off, handleError returns anything but 1, or the retry
                // limit is passed.
                throw re;
            }
        }
        return response;
    }

    /**
     * 获取DNS优化之后的URL
     */
    private String getAfterDnsString(DaoHeader.Builder builder, DaoHeader header, String url) {
        String newUrl = url;
        // On by default when there is no extend info. With extend info, only a case-insensitive
        // "true" in open_optimizedns turns it on, because Boolean.valueOf of a missing value is
        // false.
        boolean isDns = true;
        if (null != header) {
            String values = header.get("open_optimizedns");
            isDns = Boolean.valueOf(values);
        }
        if (isDns) {
            newUrl = dnsOptimizeDns(url);
            if (!newUrl.equalsIgnoreCase(url)) {
                try {
                    URL url1 = new URL(url);
                    String host = url1.getHost();
                    int port = url1.getPort();
                    builder.set("Host", port < 0 ? host : host + ":" + port);
                    builder.set("FiddlerHost", port < 0 ? host : host + ":" + port);
                    builder.set("x-online-host", port < 0 ? host : host + ":" + port);
                    builder.set("SDPHost", port < 0 ? host : host + ":" + port);
                } catch (Exception e) {
                    Logger.e(getClass(), e.getMessage());
                }
            }
        }
        return newUrl;
    }


    /**
     * Dns优化的埋点
     */
    private String dnsOptimizeDns(String url) {
        // Returns the input unchanged unless all of these hold: a converter is registered, the
        // input parses with the plain http protocol (https is left alone), and the converter
        // returns a non-null string that itself parses as a URL.
        String oldUrl = url;
        URL oldURL = null;
        if (NetworkOptions.getUrlConverter() != null) {
            try {
                oldURL = new URL(url);
            } catch (Exception e) {
                Logger.e(getClass(), e.getMessage());
            }
            if (oldURL != null && oldURL.getProtocol().equals("http")) {
                String newUrl = NetworkOptions.getUrlConverter().convertUrl(url);
                if (newUrl != null) {
                    try {
                        new URL(newUrl);
                        oldUrl = newUrl;
                    } catch (Exception e) {
                        Logger.e(getClass(), e.getMessage());
                    }
                }
            }
        }
        return oldUrl;
    }

    private String getNewUrl(DaoRequest request) {
        // Placeholders are filled first, then OkHttp canonicalises the result, and last the DNS
        // step may replace it; the host headers that step writes go to a builder made here from
        // the request headers.
        String newUrl = replaceUrlWithParam(request.url(), request.params());
        newUrl = httpUrlEncode(newUrl); //将不规则的字符转换为合法的字符，如空格会转为%20
        return getAfterDnsString(request.headers().newBuilder(), request.extendInfo(), newUrl);
    }

    private String replaceUrlWithParam(String oldUrl, DaoHeader params) {
        if (oldUrl == null) {
            return null;
        }

        // Global values are substituted before request params, so a placeholder named in both gets
        // the global value; a null value becomes empty.
        List<String> keys = GlobalHttpConfig.getKeys();
        String temp = oldUrl;

        if (keys != null && keys.size() > 0) {
            for (String element : keys) {
                Object value = GlobalHttpConfig.getArgument(element);

                if (value == null)
                    value = "";

                temp = temp.replace("${" + element + "}", value.toString());
            }
        }

        if (params != null && params.size() > 0) {
            Set<String> names = params.names();
            for (String name : names) {
                String value = params.get(name);

                if (value == null)
                    value = "";

                temp = temp.replace("${" + name + "}", value);
            }
        }

        temp = temp.replaceAll("\\$\\{[^}]*\\}", "");
        // The query is everything after the first '?'. With no '?', indexOf gives -1, so the whole
        // URL is filtered as the query and the prefix below is empty.
        String paramStr = temp.substring(temp.indexOf("?") + 1);
        StringBuilder sb = new StringBuilder();
        String[] paramArray = paramStr.split("&");

        for (String param : paramArray) {
            //参数为空，去除
            if (!param.endsWith("=")) {
                sb.append(param).append("&");
            }
        }

        String newParamStr = sb.toString();
        if (newParamStr.endsWith("&")) {
            newParamStr = newParamStr.substring(0, newParamStr.length() - 1);
        }

        return temp.substring(0, temp.indexOf("?") + 1) + newParamStr;
    }

    /**
     * okhttp3 对于非法字符不会去编码，所以遇到一些非法字符在服务器端解析不了
     */
    private String httpUrlEncode(String url) {
        // HttpUrl.parse gives null for anything that is not a valid http or https URL, and then
        // the input is returned as is.
        HttpUrl httpUrl = HttpUrl.parse(url);
        return httpUrl != null ? httpUrl.toString():url;
    }

    /**
     * Builds headers in this order: request headers without RFC-defined names; Host from the
     * placeholder-filled URL before encoding or DNS conversion; the extra User-Agent;
     * Accept-Language and Accept; and last the JSON extras whose names are not already present.
     */
    public DaoHeader.Builder getNewHeader(final DaoRequest request) {

        DaoHeader extendInfo = request.extendInfo();
        DaoHeader.Builder header = getBuilder(request);

        setHost(replaceUrlWithParam(request.url(), request.params()), header);

        addUserAgent(request, extendInfo, header);

        addDefaultHeader(header);

        addMAFHeader(extendInfo, header);
        return header;
    }

    /**
     * set replaces any earlier Host. getPort returns -1 when the URL states no port, so none is
     * appended; a URL that fails to parse only logs and leaves Host unset.
     */
    private boolean setHost(String newUrl, DaoHeader.Builder newHeader) {
        boolean success = false;
        try {
            URL url = new URL(newUrl);
            String host = url.getHost();
            int port = url.getPort();
            if (port >= 0) {
                host += ":" + port;
            }
            newHeader.set("Host", host);
            success = true;
        } catch (Exception e) {
            Logger.w("DaoPreProcessInterceptor", e.getMessage());
        }

        return success;
    }

    /**
     * Removes every Authorization header when the extend info flag _maf_no_authorization is "true"
     * in any letter case; null arguments do nothing.
     */
    private void checkCleanAuth(DaoHeader req, DaoHeader.Builder newHeader) {
        if (req == null || newHeader == null) {
            return;
        }

        String isClean = req.get("_maf_no_authorization");

        if (isClean != null && "true".equalsIgnoreCase(isClean)) {
            newHeader.removeAll("Authorization");
        }
    }

    /**
     * Adds a User-Agent only when extend info carries a non-empty _maf_user_agent, combined with
     * the default MAF user agent for the request's context.
     */
    private void addUserAgent(final DaoRequest req, DaoHeader extendInfo, DaoHeader.Builder newHeader) {
        if (extendInfo == null) {
            return;
        }

        String defaultUserAgent = ClientResourceUtils.getMafUserAgent(req.context());
        String userAgent = extendInfo.get("_maf_user_agent");
        if (!TextUtils.isEmpty(userAgent)) {
            newHeader.add(Uri.encode("User-Agent", ALLOW_STRING), ClientResourceUtils.appendUserAgent(defaultUserAgent, userAgent));
        }
    }

    private void addDefaultHeader(DaoHeader.Builder newHeader) {
        newHeader.add(Uri.encode("Accept-Language", ALLOW_STRING), Uri.encode(ClientResourceUtils.getAppMafAcceptLanguage(), ALLOW_STRING));
        newHeader.add(Uri.encode("Accept", ALLOW_STRING), Uri.encode("application/json", ALLOW_STRING));
    }

    /**
     * Parses _maf_header as a JSON object and first removes names already in the builder, so
     * existing headers win over extras. Only String values under names that are not RFC-defined
     * are added, encoded like the rest; a parse IOException is printed and nothing is added.
     */
    private void addMAFHeader(DaoHeader extendInfo, DaoHeader.Builder newHeader) {
        if (extendInfo == null)
            return;

        String mafHeader = extendInfo.get("_maf_header");
        if (!TextUtils.isEmpty(mafHeader)) {
            try {
                Map<String, Object> mafHeaderMap = JsonUtils.json2map(mafHeader);
                Set<String> oldNames = newHeader.build().names();
                for (String name : oldNames) {
                    if (mafHeaderMap.containsKey(name)) {
                        Object removed = mafHeaderMap.remove(name);
                        Log.i(TAG, "Extra Headed is duplicated. Ignored!!! key=" + name + " value=" + removed);
                    }
                }

                String allowStr = ClientResourceUtils.getCharsInASCII20To126();
                for (Map.Entry<String, Object> head : mafHeaderMap.entrySet()) {
                    String key = head.getKey();
                    Object value = head.getValue();
                    if ((value != null) && (value instanceof String)) {
                        if (!ClientResourceUtils.isRfcDefinedHeadField(key)) {
                            newHeader.add(Uri.encode(key, allowStr), Uri.encode((String) value, allowStr));
                            Log.i(TAG, "new extra header added, " + key + ":" + value);
                        } else {
                            Log.i(TAG, "can not add head when head is rfc defined!!!key = " + key + " value = " + value);
                        }
                    } else {
                        Log.i(TAG, "key or value is not String");
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    private DaoHeader.Builder getBuilder(DaoRequest request) {
        // Copies request headers into a new builder, skipping null values and RFC-defined names
        // and encoding the rest; a null or empty header set gives an empty builder.
        DaoHeader.Builder header = new DaoHeader.Builder();
        DaoHeader data = request.headers();

        if (data != null && data.size() > 0) {
            Set<String> keys = data.names();
            for (String element : keys) {
                String[] dealData = opHead(ALLOW_STRING, element, data.get(element));

                if (dealData != null && dealData.length == 2) {
                    header.add(dealData[0], dealData[1]);
                }
            }
        }
        return header;
    }

    /**
     * Returns the encoded name and value as a pair, or null when either is null or the name is
     * RFC-defined, which getBuilder treats as skip.
     */
    private String[] opHead(String allowStr, String name, String value) {
        String[] data = null;
        boolean isOk = false;

        if (name != null && value != null) {
            //不添加rfc中的http头
            if (!ClientResourceUtils.isRfcDefinedHeadField(name)) {
                isOk = true;
            }
        }

        if (isOk) {
            data = new String[2];
            data[0] = Uri.encode(name, allowStr);
            data[1] = Uri.encode(value, allowStr);
        }
        return data;
    }
}
