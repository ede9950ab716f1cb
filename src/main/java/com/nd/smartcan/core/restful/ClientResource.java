/*
 * Holds everything one HTTP call needs and turns it into a NetworkRequest in handleRequest. The
 * URI is built at send time by replacing ${name} placeholders, first from this resource's
 * arguments and then from the app-wide ones, dropping query parameters left unbound. Headers are
 * kept one per name, cookies are folded into one Cookie header, and options override the timeout
 * and retry fields when set. The body is chosen by getTypedOutput and sent only for POST, PUT and
 * PATCH. The get, post, put, patch and delete helpers all end in getDataNotAccess, then hand the
 * text to a JSON converter unless String was asked for.
 */
package com.nd.smartcan.core.restful;

import android.text.TextUtils;

import com.nd.android.smartcan.network.HttpExtendInfo;
import com.nd.android.smartcan.network.Method;
import com.nd.android.smartcan.network.NetworkClient;
import com.nd.android.smartcan.network.NetworkClientManager;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.android.smartcan.network.mime.TypedFile;
import com.nd.android.smartcan.network.mime.TypedJson;
import com.nd.android.smartcan.network.mime.TypedMultipart;
import com.nd.android.smartcan.network.mime.TypedOutput;
import com.nd.android.smartcan.network.mime.TypedString;
import com.nd.android.smartcan.network.retry.RetryPolicy;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.http.Interceptor;
import com.nd.smartcan.core.http.MafRealCall;
import com.nd.smartcan.core.security.SecurityDelegate;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicHeader;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A REST resource: a URI template whose ${name} arguments are bound per resource (bindArgument)
 * or for the whole app (bindGlobalArgument), with headers, cookies, a body (JSON by default, a
 * form, or multipart when files are added) and request options (CRConstant). Each call runs the
 * registered security handlers (which sign the request, such as the MAC Authorization header),
 * then the interceptor chain, which sends it through the network client. An error status comes
 * back as a ResourceException that carries the server's status and error body.
 */
public class ClientResource {

    private static final String TAG = "ClientResource";

    /**
     * A ConcurrentHashMap, which rejects null keys and values; that is why bindGlobalArgument
     * ignores a null name or value. Shared by every instance and read on each getURI.
     */
    private static final Map<String, Object> sGlobalArguments = new ConcurrentHashMap<>();
    /**
     * Volatile so a value set on one thread is seen by requests on others; handleRequest reads it
     * once into a local so both of its checks see the same value.
     */
    private static volatile String sDefaultUserAgent;
    private static volatile String sAppName;

    /**
     * May be null; getURIBindMap then works on an empty string.
     */
    private final String mUri;
    /**
     * Null when no CA certificate was given; it is what NetworkClientManager is asked with for the
     * client.
     */
    private final HttpExtendInfo mHttpExtendInfo;
    /**
     * Keeps insertion order and, unlike the global map, allows null values, which are skipped when
     * the URI is built.
     */
    private final Map<String, Object> mArguments = new LinkedHashMap<>();
    /**
     * At most one header per name, compared ignoring case, because addHeader removes any earlier
     * one first.
     */
    private final List<Header> mHeaders = new ArrayList<>();
    private final Map<String, String> mCookies = new LinkedHashMap<>();

    /**
     * Body sources; getTypedOutput picks among them by precedence, so setting one does not clear
     * the others.
     */
    private String mParamsString;
    private Object mParamsObj;
    private Map<String, String> mParamsMap;
    private Map<String, File> mFiles;
    /**
     * JSON unless setParamsType is given a non-null type; multipart is not a type here but follows
     * from adding a file.
     */
    private ParamsType mParamsType = ParamsType.JSON;
    private Map<String, Object> mOptions;

    /**
     * -1 means unset: handleRequest applies only values above zero, leaving the network client's
     * default otherwise.
     */
    private int mConnectionTimeout = -1;
    private int mReadTimeout = -1;
    /**
     * Zero means no retry policy is attached; the delay is used only when attempts are above zero.
     */
    private int mRetryAttempts;
    private int mRetryDelay;
    /**
     * Id made by getTraceId when no X-B3-TraceId header was set; it stays null while the caller
     * supplies that header.
     */
    private String mTraceId;

    public ClientResource(String uri) {
        this(uri, null, null, null);
    }

    /**
     * @param caString     a CA certificate the server's certificate must chain to, or null
     * @param protocol     the SSL protocol for that certificate, or null
     * @param traceHeaders trace headers (X-B3-*) the caller keeps for its requests, or null
     */
    public ClientResource(String uri, String caString, String protocol, List<Header> traceHeaders) {
        mUri = uri;
        // Without a CA string the protocol is ignored.
        mHttpExtendInfo = caString == null ? null : new HttpExtendInfo(caString, protocol);
        if (traceHeaders != null) {
            // Goes through addHeader, so null names or values are skipped and a repeated name
            // keeps its last value.
            addHeader(traceHeaders);
        }
    }

    // ---------------------------------------------------------------- app-wide settings

    public static void bindGlobalArgument(String name, Object value) {
        if (name != null && value != null) {
            sGlobalArguments.put(name, value);
        }
    }

    public static void delbindGlobalArgument(String name) {
        if (name != null) {
            sGlobalArguments.remove(name);
        }
    }

    public static void setDefaultUserAgent(String userAgent) {
        sDefaultUserAgent = userAgent;
    }

    public static void setAppName(String appName) {
        sAppName = appName;
    }

    public static String getAppName() {
        return sAppName;
    }

    // ---------------------------------------------------------------- arguments and URI

    public void bindArgument(String name, Object value) {
        // A null value is stored; its placeholder is then left unreplaced.
        if (name != null) {
            mArguments.put(name, value);
        }
    }

    public void bindArgument(String name, long value) {
        // Boxed to a Long, so the URI gets its decimal text.
        bindArgument(name, (Object) value);
    }

    public void bindArgument(Map<String, ?> arguments) {
        if (arguments != null) {
            for (Map.Entry<String, ?> entry : arguments.entrySet()) {
                bindArgument(entry.getKey(), entry.getValue());
            }
        }
    }

    /** The URI with every bound argument (this resource's first, then the global ones) put in. */
    public String getURI() {
        return getURIBindMap();
    }

    public String getURIBindMap() {
        String uri = mUri == null ? "" : mUri;
        // This resource's arguments go first, so they win over a global argument of the same name:
        // once a placeholder is replaced the global pass no longer sees it.
        uri = replaceArguments(uri, mArguments);
        uri = replaceArguments(uri, sGlobalArguments);
        // With no placeholder left there is nothing to drop.
        if (!uri.contains("${")) {
            return uri;
        }
        // a query parameter whose argument is left unbound is left out, as callers that skip an
        // argument (a user id of 0) expect
        uri = uri.replaceAll("&[^&=?#]+=\\$\\{[^}]*\\}", "");
        // Example with only uid bound in /u/${uid}/items?limit=${limit}&offset=${off}: the pass
        // above removes &offset=${off}, this one turns ?limit=${limit} into ?, and the last strips
        // the trailing ?, giving /u/7/items; for ?a=${a}&b=2 it leaves ?b=2. A placeholder in the
        // path itself stays as it is.
        return uri.replaceAll("\\?[^&=?#]+=\\$\\{[^}]*\\}(&|$)", "?").replaceAll("\\?$", "");
    }

    private static String replaceArguments(String text, Map<String, Object> arguments) {
        // Skips the loop when no placeholder is left, as in the global pass after the resource's
        // own arguments filled them all.
        if (!text.contains("${")) {
            return text;
        }
        for (Map.Entry<String, Object> entry : arguments.entrySet()) {
            // Null values are skipped so their placeholder survives for the unbound-query handling
            // in getURIBindMap.
            if (entry.getValue() != null) {
                text = text.replace("${" + entry.getKey() + "}", entry.getValue().toString());
            }
        }
        return text;
    }

    // ---------------------------------------------------------------- headers and options

    public void addHeader(String name, String value) {
        if (name == null || value == null) {
            return;
        }
        // Replacing instead of appending keeps one value per name; the last call wins.
        removeHeader(name);
        mHeaders.add(new BasicHeader(name, value));
    }

    public void addHeader(List<Header> headers) {
        if (headers != null) {
            for (Header header : headers) {
                if (header != null) {
                    addHeader(header.getName(), header.getValue());
                }
            }
        }
    }

    private void removeHeader(String name) {
        for (Iterator<Header> it = mHeaders.iterator(); it.hasNext(); ) {
            // Compared ignoring case, so Authorization and authorization are the same header.
            if (name.equalsIgnoreCase(it.next().getName())) {
                it.remove();
            }
        }
    }

    /** A header set by the caller; RFC-defined names are refused, as they are the framework's. */
    public void setCustomRequestHead(String name, String value) {
        // ClientResourceUtils decides which names count as RFC-defined; those are dropped without
        // notice, and a null value is dropped by addHeader.
        if (name != null && !ClientResourceUtils.isRfcDefinedHeadField(name)) {
            addHeader(name, value);
        }
    }

    /** The headers this resource sends (after a request, including the ones the handlers set). */
    public List<Header> getHeader() {
        // A copy, so adding to the returned list does not change this resource's headers.
        List<Header> headers = new ArrayList<>(mHeaders);
        if (!mCookies.isEmpty()) {
            StringBuilder cookie = new StringBuilder();
            for (Map.Entry<String, String> entry : mCookies.entrySet()) {
                if (cookie.length() > 0) {
                    cookie.append("; ");
                }
                cookie.append(entry.getKey());
                // A cookie with a null value is sent as its bare name: a=1 and b with null give
                // a=1; b.
                if (entry.getValue() != null) {
                    cookie.append('=').append(entry.getValue());
                }
            }
            // Built afresh on each call from mCookies and never stored in mHeaders.
            headers.add(new BasicHeader("Cookie", cookie.toString()));
        }
        return headers;
    }

    public void setCookie(String name, String value) {
        if (name != null) {
            mCookies.put(name, value);
        }
    }

    public void setOptions(Map<String, Object> options) {
        // Kept by reference and read at send time, so later changes to the same map still apply.
        mOptions = options;
    }

    public Map<String, Object> getOptions() {
        return mOptions;
    }

    public void setConnectionTimeout(int timeoutMs) {
        mConnectionTimeout = timeoutMs;
    }

    public void setReadTimeout(int timeoutMs) {
        mReadTimeout = timeoutMs;
    }

    public void setRetryAttempts(int retryAttempts) {
        mRetryAttempts = retryAttempts;
    }

    public void setRetryDelay(int retryDelayMs) {
        mRetryDelay = retryDelayMs;
    }

    public void setParamsType(ParamsType paramsType) {
        // A null type keeps the current one.
        if (paramsType != null) {
            mParamsType = paramsType;
        }
    }

    /** The trace id sent in X-B3-TraceId (made on first use when the caller gave none). */
    public String getTraceId() {
        // A header set by the caller is returned without filling mTraceId, so handleRequest then
        // adds no span or sampled header.
        for (Header header : mHeaders) {
            if (CRConstant.X_B3_TRACE_ID.equalsIgnoreCase(header.getName())) {
                return header.getValue();
            }
        }
        if (mTraceId == null) {
            // Made once and reused, so repeated requests from this resource share one trace id.
            mTraceId = ClientResourceUtils.getPinpoint_TraceID();
        }
        return mTraceId;
    }

    // ---------------------------------------------------------------- body

    /** A raw body: sent as it is (a JSON text for the JSON type). */
    public void addField(String body) {
        // For a JSON body this text wins over an object or fields added as well.
        mParamsString = body;
    }

    /** An object body: sent as its JSON (or its fields, for the form type). */
    public void addField(Object body) {
        // A String is routed to the raw body; null is not a String, so passing null clears an
        // object body set earlier.
        if (body instanceof String) {
            addField((String) body);
        } else {
            mParamsObj = body;
        }
    }

    public void addField(String name, String value) {
        if (name == null) {
            return;
        }
        if (mParamsMap == null) {
            // Created on first use and kept in insertion order; a repeated name keeps its last
            // value.
            mParamsMap = new LinkedHashMap<>();
        }
        mParamsMap.put(name, value);
    }

    public void addField(Map<String, String> fields) {
        if (fields != null) {
            for (Map.Entry<String, String> entry : fields.entrySet()) {
                addField(entry.getKey(), entry.getValue());
            }
        }
    }

    /** A file part; the body then goes as multipart/form-data. */
    public void addField(String name, File file) {
        if (name == null || file == null) {
            return;
        }
        if (mFiles == null) {
            mFiles = new LinkedHashMap<>();
        }
        mFiles.put(name, file);
    }

    private TypedOutput getTypedOutput() throws ResourceException {
        // Files take precedence over the params type: named fields become text parts and any raw
        // or object body is left out.
        if (mFiles != null && !mFiles.isEmpty()) {
            TypedMultipart multipart = new TypedMultipart();
            if (mParamsMap != null) {
                for (Map.Entry<String, String> entry : mParamsMap.entrySet()) {
                    // String.valueOf sends a null field value as the text null.
                    multipart.addPart(entry.getKey(), new TypedString(String.valueOf(entry.getValue())));
                }
            }
            for (Map.Entry<String, File> entry : mFiles.entrySet()) {
                File file = entry.getValue();
                // The part's MIME type is chosen from the file name by ClientResourceUtils.
                multipart.addPart(entry.getKey(),
                        new TypedFile(ClientResourceUtils.mimeTypeForFileName(file.getName()), file));
            }
            return multipart;
        }
        if (mParamsType == ParamsType.FORM) {
            try {
                // A form conversion failure surfaces as the JSON-convert ResourceException
                // carrying the raw string.
                return ClientResourceUtils.getFormTypedOutput(mParamsString, mParamsObj, mParamsMap);
            } catch (Exception e) {
                throw ResourceException.createJsonConvertException(mParamsString, e);
            }
        }
        String json = null;
        // Precedence for JSON: raw text, then the object through JsonConverter, then the field map
        // through JSONObject.
        if (mParamsString != null) {
            json = mParamsString;
        } else if (mParamsObj != null) {
            json = new JsonConverter().toString(mParamsObj);
        } else if (mParamsMap != null) {
            json = new JSONObject(mParamsMap).toString();
        }
        // With no body source this is null, and handleRequest then sets no output.
        return json == null ? null : new TypedJson(json);
    }

    // ---------------------------------------------------------------- requests

    public List<Interceptor> getInterceptors() {
        // Both chains come from the SecurityDelegate singleton, so every resource gets the same
        // ones.
        return SecurityDelegate.getInstance().getApplicationInterceptor();
    }

    public List<Interceptor> getNetworkInterceptors() {
        return SecurityDelegate.getInstance().getNetworkInterceptor();
    }

    /** False keeps the request off the network: the chain then ends without sending it. */
    public boolean isUseNetworkInterceptor() {
        // Subclasses can override this; the base class always answers true.
        return true;
    }

    /**
     * Signs and sends the request and answers the raw response (its body not read yet), or null
     * when the chain does not send it.
     *
     * @param method    a {@link Method} code
     * @param cleanAuth true to leave the Authorization header off
     */
    public HttpResponse handleRequest(int method, boolean cleanAuth) throws ResourceException {
        SecurityDelegate security = SecurityDelegate.getInstance();
        // Runs first, before the delegate or any header is prepared.
        security.doIntercept();

        // Either the argument or the _MAF_NO_AUTHORIZATION option set to true in any case skips
        // signing.
        boolean noAuthorization = cleanAuth || isOptionTrue(CRConstant._MAF_NO_AUTHORIZATION);
        RequestDelegateImpl delegate = new RequestDelegateImpl(this, method, noAuthorization);
        // Called for its side effect: it fills mTraceId unless the caller set X-B3-TraceId.
        getTraceId();
        if (mTraceId != null) {
            // The trace headers go into this resource's headers before the security handlers run,
            // and addHeader replaces the span id of any earlier request.
            addHeader(CRConstant.X_B3_TRACE_ID, mTraceId);
            addHeader(CRConstant.X_B3_SPAN_ID, ClientResourceUtils.getPinpoint_SpanID());
            addHeader(CRConstant.X_B3_SAMPLED, "1");
        }
        if (noAuthorization) {
            // Drops an Authorization header set by the caller or left by an earlier signed request
            // on this resource, since handleBeforeSend does not run to replace it.
            removeHeader(CRConstant.HEAD_KEY_AUTHORIZATION);
        } else {
            security.handleBeforeSend(delegate);
        }
        // Runs in both cases, after the optional signing.
        security.finalHandleBeforeSend(delegate);

        // The URI is built at send time, so arguments bound up to this point are in it.
        NetworkRequest request = NetworkRequest.url(getURI()).method(method);
        request.addHeader("Accept", "application/json");
        request.addHeader("Accept-Language", ClientResourceUtils.getAppMafAcceptLanguage());
        String userAgent = getOptionString(CRConstant._MAF_USER_AGENT);
        String defaultUserAgent = sDefaultUserAgent;
        if (!TextUtils.isEmpty(userAgent)) {
            // A per-request user agent is joined onto the default by ClientResourceUtils; without
            // one the default goes alone, and with neither no User-Agent is set here.
            request.addHeader("User-Agent", ClientResourceUtils.appendUserAgent(defaultUserAgent, userAgent));
        } else if (!TextUtils.isEmpty(defaultUserAgent)) {
            request.addHeader("User-Agent", defaultUserAgent);
        }
        // Resource headers, the Cookie header among them, come after the defaults, and option
        // headers last, which only fill names still missing.
        request.addHeaders(getHeader());
        addOptionHeaders(request);

        // An option value overrides the field; for example a MAF_CONNECTION_TIMEOUT of "15000"
        // gives 15000 ms, while the field's -1 with no option leaves the client default.
        int connectionTimeout = getOptionInt(CRConstant.MAF_CONNECTION_TIMEOUT, mConnectionTimeout);
        if (connectionTimeout > 0) {
            request.timeoutMs(connectionTimeout);
        }
        int readTimeout = getOptionInt(CRConstant.MAF_READ_TIMEOUT, mReadTimeout);
        if (readTimeout > 0) {
            request.readTimeoutMs(readTimeout);
        }
        int retries = getOptionInt(CRConstant.MAF_DEFAULT_MAX_NUM_RETRIES, mRetryAttempts);
        if (retries > 0) {
            // The delay always comes from the field, even when the attempt count comes from the
            // options.
            request.retryPolicy(new RetryPolicy(retries, mRetryDelay));
        }
        // Only these methods carry a body; for GET and DELETE any added fields or files are not
        // sent.
        if (method == Method.POST || method == Method.PUT || method == Method.PATCH) {
            TypedOutput output = getTypedOutput();
            if (output != null) {
                request.output(output);
            }
        }

        NetworkClient client = NetworkClientManager.instance().getNetworkClient(mHttpExtendInfo);
        Logger.d(TAG, "request " + method + " " + request.getUrl());
        // The response is returned with its body unread; getDataNotAccess reads it.
        return new MafRealCall(this).getResponseWithInterceptorChain(request, client, delegate);
    }

    /** The body of the answer as text, or null when nothing was sent. */
    public String getDataNotAccess(int method, boolean cleanAuth) throws ResourceException {
        HttpResponse response = handleRequest(method, cleanAuth);
        // A null response means the chain did not send the request.
        return response == null ? null : ClientResourceUtils.readFromInputStream(response);
    }

    private String request(int method) throws ResourceException {
        return getDataNotAccess(method, false);
    }

    /** The answer as the class; String answers the body as it is. */
    @SuppressWarnings("unchecked")
    private <T> T request(int method, Class<T> clazz) throws ResourceException {
        String body = request(method);
        // Asking for String skips the converter and returns the body as it is.
        return clazz == String.class ? (T) body : new JsonConverter().toObject(body, clazz);
    }

    @SuppressWarnings("unchecked")
    private <T> T request(int method, IJsonConverter converter) throws ResourceException {
        return (T) converter.toObject(request(method));
    }

    public String get() throws ResourceException {
        return request(Method.GET);
    }

    public <T> T get(Class<T> clazz) throws ResourceException {
        return request(Method.GET, clazz);
    }

    public <T> T get(IJsonConverter converter) throws ResourceException {
        return request(Method.GET, converter);
    }

    public String post() throws ResourceException {
        return request(Method.POST);
    }

    public String post(Object data) throws ResourceException {
        // The body is set on this resource and stays for later calls on it.
        addField(data);
        return post();
    }

    public <T> T post(Class<T> clazz) throws ResourceException {
        return request(Method.POST, clazz);
    }

    public <T> T post(IJsonConverter converter) throws ResourceException {
        return request(Method.POST, converter);
    }

    public <T> T post(Object data, Class<T> clazz) throws ResourceException {
        addField(data);
        return post(clazz);
    }

    public <T> T post(Object data, IJsonConverter converter) throws ResourceException {
        // Unlike post(Object, Class), a null data here keeps an object body set earlier.
        if (data != null) {
            addField(data);
        }
        return post(converter);
    }

    public String put() throws ResourceException {
        return request(Method.PUT);
    }

    public <T> T put(Class<T> clazz) throws ResourceException {
        return request(Method.PUT, clazz);
    }

    public <T> T put(IJsonConverter converter) throws ResourceException {
        return request(Method.PUT, converter);
    }

    public <T> T put(Object data, Class<T> clazz) throws ResourceException {
        addField(data);
        return put(clazz);
    }

    public String patch() throws ResourceException {
        return request(Method.PATCH);
    }

    public <T> T patch(Class<T> clazz) throws ResourceException {
        return request(Method.PATCH, clazz);
    }

    public <T> T patch(Object data, Class<T> clazz) throws ResourceException {
        addField(data);
        return patch(clazz);
    }

    public String delete() throws ResourceException {
        return request(Method.DELETE);
    }

    public <T> T delete(Class<T> clazz) throws ResourceException {
        return request(Method.DELETE, clazz);
    }

    // ---------------------------------------------------------------- option helpers

    private Object getOption(String key) {
        return mOptions == null ? null : mOptions.get(key);
    }

    private boolean isOptionTrue(String key) {
        Object value = getOption(key);
        // Accepts Boolean.TRUE or any text equal to true ignoring case; anything else, a missing
        // option included, is false.
        return value != null && "true".equalsIgnoreCase(value.toString());
    }

    private String getOptionString(String key) {
        Object value = getOption(key);
        return value == null ? null : value.toString();
    }

    private int getOptionInt(String key, int defaultValue) {
        Object value = getOption(key);
        if (value instanceof Number) {
            // A Number is truncated: 2.9 gives 2.
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                // Text is trimmed, so " 30 " gives 30; text that is not a number is logged and the
                // default is used.
                return Integer.parseInt(value.toString().trim());
            } catch (NumberFormatException e) {
                Logger.w(TAG, "option " + key + " is not a number: " + value);
            }
        }
        return defaultValue;
    }

    /** The _maf_header option (a JSON object, map or JSON text): extra headers that add to the others. */
    @SuppressWarnings("unchecked")
    private void addOptionHeaders(NetworkRequest request) {
        Object option = getOption(CRConstant._MAF_HEADER);
        Map<String, Object> extras = null;
        try {
            // Three forms are accepted: a Map used as it is, a JSONObject, or JSON text parsed
            // here; any other type adds nothing.
            if (option instanceof Map) {
                extras = (Map<String, Object>) option;
            } else if (option instanceof JSONObject || option instanceof String) {
                JSONObject json = option instanceof JSONObject ? (JSONObject) option : new JSONObject((String) option);
                extras = new LinkedHashMap<>();
                for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                    String key = it.next();
                    extras.put(key, json.opt(key));
                }
            }
        } catch (Exception e) {
            // Bad JSON text only logs, and extras stays null so no header is added.
            Logger.w(TAG, "_maf_header is not a JSON object: " + option);
        }
        if (extras == null) {
            return;
        }
        for (Map.Entry<String, Object> extra : extras.entrySet()) {
            String name = extra.getKey();
            // Only string values go in, RFC-defined names are skipped, and a name already on the
            // request is never overwritten, so these cannot replace the framework's or the
            // resource's headers.
            if (extra.getValue() instanceof String && !ClientResourceUtils.isRfcDefinedHeadField(name)
                    && !hasHeader(request, name)) {
                request.addHeader(name, (String) extra.getValue());
            }
        }
    }

    private static boolean hasHeader(NetworkRequest request, String name) {
        // Compared ignoring case, the same way removeHeader compares names.
        for (Header header : request.getHeaders()) {
            if (name.equalsIgnoreCase(header.getName())) {
                return true;
            }
        }
        return false;
    }
}
