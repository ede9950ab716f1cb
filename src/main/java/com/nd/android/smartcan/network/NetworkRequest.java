/*
 * Describes one HTTP request through a fluent builder: url creates it, and chained setters set the
 * method code, timeouts, DNS option, retry policy, headers and body. Adding a header through
 * addHeader or addHeaders first removes existing headers with that name, so the newest value
 * replaces older ones. The body is a TypedOutput that getOutput creates lazily as form-url-encoded
 * on first access, and outputParams casts it back so form fields can be added.
 */
package com.nd.android.smartcan.network;

import android.net.Uri;

import com.nd.android.smartcan.network.mime.TypedFormUrlEncoded;
import com.nd.android.smartcan.network.mime.TypedOutput;
import com.nd.android.smartcan.network.retry.RetryPolicy;
import com.nd.sdp.imapp.fix.Hack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class NetworkRequest {

    /**
     * The defaults are 15 s to connect and 20 s to read, both in milliseconds.
     */
    private final static int DEFAULT_CONNECT_TIMEOUT_MS = 15000;
    private final static int DEFAULT_READ_TIMEOUT_MS = 20000;

    private int method = Method.GET;
    private String url;

    private boolean optimizeDns = true;

    private int timeoutMs = DEFAULT_CONNECT_TIMEOUT_MS;

    private int readTimeoutMs = DEFAULT_READ_TIMEOUT_MS;

    private List<Header> headers = new ArrayList<Header>();

    private TypedOutput output;

    private RetryPolicy retryPolicy = RetryPolicy.NONE.clone();

    public NetworkRequest() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static NetworkRequest url(String url) {
        NetworkRequest request = new NetworkRequest();
        request.url = url;
        return request;
    }

    public String getUrl() {
        return url;
    }

    public int getMethod() {
        return method;
    }

    public List<Header> getHeaders() {
        return headers;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public int getReadTimeoutMs() {
        return readTimeoutMs;
    }

    public NetworkRequest method(int method) {
        this.method = method;
        return this;
    }

    /**
     * 是否开启服务器DNS解析
     */
    public NetworkRequest optimizeDns(boolean isOptimize) {
        optimizeDns = isOptimize;
        return this;
    }

    /**
     * Returns the argument rather than this, typed as the caller's own class, so the body object
     * can be filled in right after it is set.
     */
    public <T extends TypedOutput> T output(T data) {
        output = data;
        return data;
    }

    /**
     * 转型为TypedFormUrlEncoded
     */
    public TypedFormUrlEncoded outputParams() {
        // Goes through getOutput, so when no body is set a form body is created and returned; any
        // other body type throws IllegalArgumentException.
        TypedOutput out = getOutput();
        if (out != null && out instanceof TypedFormUrlEncoded) {
            return (TypedFormUrlEncoded) out;
        }
        throw new IllegalArgumentException("TypedOutput Type Error");
    }

    public NetworkRequest resetUrl(String url) {
        this.url = url;
        return this;
    }

    public NetworkRequest addHeader(String key, String value) {
        if (key != null && value != null) {
            this.addHeader(new BasicHeader(key, value));
        }
        return this;
    }

    /**
     * Existing headers with this name are removed before adding, so the last value wins; a header
     * with a null value therefore only deletes that name.
     */
    public NetworkRequest addHeader(Header header) {
        if (header != null && header.getName() != null && header.getName() != "") {
            this.removeHeader(header.getName());
            if (header.getValue() != null) {
                headers.add(header);
            }
        }
        return this;
    }

    /**
     * Null entries and entries without a name are skipped; when the list repeats a name, the later
     * entry wins.
     */
    public NetworkRequest addHeaders(List<Header> headers) {
        if (headers != null) {
            Header header;
            int mIndex = 0;
            for (; mIndex < headers.size(); mIndex++) {
                header = headers.get(mIndex);
                if (header != null) {
                    String key = header.getName();
                    if (key != null) {
                        this.removeHeader(key);
                        this.addHeader(header);
                    }
                }
            }
        }
        return this;
    }

    /**
     * Walks backwards so that removing an element does not shift the entries not yet visited.
     */
    public NetworkRequest removeHeader(String key) {
        if (key != null && key != "" && headers != null) {
            int mSize = headers.size();
            int mIndex = mSize - 1;
            Header header;
            String name;
            for (; mIndex >= 0; mIndex--) {
                header = headers.get(mIndex);
                if (header != null) {
                    name = header.getName();
                    if (name != null && key.equals(name)) {
                        headers.remove(header);
                    }
                }
            }
        }
        return this;
    }

    public NetworkRequest timeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
        return this;
    }

    public NetworkRequest readTimeoutMs(int timeoutMs) {
        this.readTimeoutMs = timeoutMs;
        return this;
    }

    public NetworkRequest retryPolicy(RetryPolicy policy) {
        this.retryPolicy = policy;
        return this;
    }

    public TypedOutput getOutput() {
        // Calling this on a request without a body gives it an empty form body, while
        // getBodyContentType does not and returns an empty string until a body exists.
        if (output == null) {
            output = new TypedFormUrlEncoded();
        }
        return output;
    }

    public String getBodyContentType() {
        return output == null ? "" : output.mimeType();
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public boolean isOptimizeDns() {
        return optimizeDns;
    }

    /**
     * Joins URI-encoded key=value pairs with & in map iteration order, so {a=1, b=x y} gives
     * a=1&b=x%20y, then returns the bytes in the given charset. Null or empty params or encoding
     * give null.
     */
    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        byte[] bytes = null;
        if (params != null && !params.isEmpty() && paramsEncoding != null && paramsEncoding != "") {
            try {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    encodedParams.append(Uri.encode(entry.getKey(), paramsEncoding));
                    encodedParams.append('=');
                    encodedParams.append(Uri.encode(entry.getValue(), paramsEncoding));
                    encodedParams.append('&');
                }
                encodedParams.deleteCharAt(encodedParams.length() - 1);//去除最后一个 &
                bytes = encodedParams.toString().getBytes(paramsEncoding);
            } catch (UnsupportedEncodingException uee) {
                // An unknown charset name surfaces as an unchecked RuntimeException that wraps the
                // original exception.
                throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
            }
        }

        return bytes;
    }

}
