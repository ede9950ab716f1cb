package com.nd.smartcan.datalayer.network;

import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * One request of the data layer to a REST server, made through the framework's ClientResource,
 * with the response kept for the cache proxy to read.
 */
public class HttpWrapper {

    private static final String TAG = "HttpWrapper";

    private final String mUrl;
    private final JSONObject mPostFields = new JSONObject();
    private final Map<String, String> mHeaders = new TreeMap<String, String>();
    private String mResponse;
    private boolean mError;
    private ResourceException mException;
    private Json2Std mJson;

    public HttpWrapper(String url) {
        mUrl = url;
    }

    /**
     * The form CacheProxyTester's detail request is written in: the flag marks a request meant to
     * post its fields. The cache proxy takes only the url and headers of the wrapper it is given
     * and sends its own request, so the flag changes nothing here.
     */
    public HttpWrapper(String url, boolean post) {
        this(url);
    }

    public String getUrl() {
        return mUrl;
    }

    public void addPostField(String name, String value) throws JSONException {
        mPostFields.put(name, value);
    }

    public void addPostDictionary(Map<String, Object> fields) throws JSONException {
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            mPostFields.put(e.getKey(), e.getValue());
        }
    }

    public void addHeader(String name, String value) {
        mHeaders.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    /** GET the url; returns false on error. */
    public boolean get() {
        return send(false);
    }

    /** POST the fields, as one JSON object, to the url; returns false on error. */
    public boolean post() {
        return send(true);
    }

    private boolean send(boolean post) {
        mError = false;
        mException = null;
        mResponse = null;
        mJson = null;
        ClientResource cr = new ClientResource(mUrl);
        for (Map.Entry<String, String> e : mHeaders.entrySet()) {
            cr.addHeader(e.getKey(), e.getValue());
        }
        try {
            if (post) {
                cr.addField(mPostFields.toString());
                mResponse = cr.post();
            } else {
                mResponse = cr.get();
            }
        } catch (ResourceException e) {
            Logger.w(TAG, mUrl + ": " + e.getMessage());
            mError = true;
            mException = e;
        }
        return !mError;
    }

    public boolean isError() {
        return mError;
    }

    public ResourceException getException() {
        return mException;
    }

    public String getResponseString() {
        return mResponse;
    }

    public Json2Std getJson2Std() {
        if (mJson == null && mResponse != null) {
            mJson = new Json2Std(mResponse);
        }
        return mJson;
    }

    /** The response as a map, or null when it is not a JSON object. */
    public Map<String, Object> getRetrievedJson() {
        Json2Std json = getJson2Std();
        return json != null && json.isMap() ? json.getResultMap() : null;
    }

    /**
     * The key under which the response of this request is cached: the MD5 of the url, followed by
     * the post fields and headers that make it differ, sorted by name.
     */
    public String uniqueIdentifier(Map<String, Object> postFields, Map<String, String> header) {
        StringBuilder sb = new StringBuilder(mUrl == null ? "" : mUrl);
        if (postFields != null && !postFields.isEmpty()) {
            sb.append('?').append(new TreeMap<String, Object>(postFields));
        }
        if (header != null && !header.isEmpty()) {
            sb.append('#').append(new TreeMap<String, String>(header));
        }
        return StringUtils.getMD5(sb.toString().getBytes());
    }
}
