/*
 * Sends a NetworkRequest over HttpURLConnection and returns the reply as an Apache HttpResponse.
 * performRequest drives a loop: startHttpConnect opens the connection through openConnection, may
 * swap the URL through the global NetworkOptions converter, copies headers, writes the body via
 * setConnectionParametersForRequest and wraps status, headers and an entity from
 * entityFromConnection. Non-2xx results become NetworkException except for one 408 retry, while
 * socket or connect timeouts go to the request's RetryPolicy, which either throws or lets the loop
 * try again. The counter retries408 is instance state reset at the start of each performRequest.
 */
package com.nd.smartcan.content.s3.upload;

import android.util.Log;

import com.nd.android.smartcan.network.Method;
import com.nd.android.smartcan.network.NetworkOptions;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.android.smartcan.network.base.ByteArrayPool;
import com.nd.android.smartcan.network.base.PoolingByteArrayOutputStream;
import com.nd.android.smartcan.network.exception.NetworkException;
import com.nd.android.smartcan.network.exception.NoConnectionException;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.android.smartcan.network.exception.ServerException;
import com.nd.android.smartcan.network.exception.TimeoutException;
import com.nd.android.smartcan.network.mime.TypedInput;
import com.nd.android.smartcan.network.mime.TypedOutput;
import com.nd.android.smartcan.network.retry.RetryPolicy;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class S3NetworkClientImpl {
    /**
     * Byte buffer pool used by entityToBytes for both its read chunk and its output stream, so
     * buffers are recycled across responses.
     */
    protected final ByteArrayPool mPool;
    private final HostnameVerifier mHostnameVerifier;
    private final SSLSocketFactory mSslSocketFactory;
    /**
     * Number of 408 retries used in the current performRequest call; at most one is allowed.
     */
    private int retries408 = 0;

    public S3NetworkClientImpl() {
        // null falls back to the platform's default certificate and host checks
        this((SSLSocketFactory) null, (javax.net.ssl.HostnameVerifier) null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public S3NetworkClientImpl(SSLSocketFactory sslSocketFactory) {
        this(sslSocketFactory, (HostnameVerifier) null);
    }

    /**
     * Both values are applied only to https connections, in openConnection; a null one is skipped
     * there.
     */
    public S3NetworkClientImpl(SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {
        this.mHostnameVerifier = hostnameVerifier;
        this.mSslSocketFactory = sslSocketFactory;
        this.mPool = new ByteArrayPool(4096);
    }

    public HttpResponse performRequest(NetworkRequest request) throws PerformException {
        this.retries408 = 0;

        // Each pass makes one full attempt; the loop ends only by returning a 2xx response or by
        // throwing.
        while (true) {
            Object httpResponse = null;

            try {
                httpResponse = this.startHttpConnect(request);
                StatusLine statusLine = ((BasicHttpResponse) httpResponse).getStatusLine();
                int statusCode = statusLine.getStatusCode();
                if (statusCode >= 200 && statusCode <= 299) {
                    return (HttpResponse) httpResponse;
                }

                NetworkException networkException = new NetworkException((HttpResponse) httpResponse);
                // a single 408 (request timeout) is retried once
                if (statusCode == 408 && this.retries408 < 1) {
                    ++this.retries408;
                    continue;
                }

                throw networkException;
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                // No return or throw here: if the retry policy accepts another try, control falls
                // back into the loop and the request is sent again.
                attemptRetryOnException(request, new TimeoutException());
            } catch (MalformedURLException e) {
                // Caught before IOException, which it extends, so a bad original or rewritten URL
                // ends the call with an unchecked error naming the request's original URL.
                throw new RuntimeException("Bad URL " + request.getUrl(), e);
            } catch (IOException e) {
                // A null response means the failure happened before startHttpConnect returned, for
                // example when the URL converter blocks the URL, so it is reported as no
                // connection.
                if (httpResponse == null) {
                    throw new NoConnectionException(e);
                }

                throw new NetworkException((HttpResponse) httpResponse, e);
            }
        }
    }

    private boolean isHttpProtocol(URL url) {
        // Only plain http qualifies; https URLs are never passed to the URL converter.
        return url != null && "http".equals(url.getProtocol());
    }

    private BasicHttpResponse startHttpConnect(NetworkRequest request) throws IOException {
        String oldUrl = request.getUrl();
        URL parsedUrl = new URL(oldUrl);
        // Host and port come from the original URL and are kept even if the URL is rewritten
        // below, so the Host header still names the original server.
        String host = parsedUrl.getHost();
        int port = parsedUrl.getPort();
        boolean UrlChange = false;
        // Rewriting needs all three: a registered converter, a request that asks for DNS
        // optimization and an http URL.
        if (NetworkOptions.getUrlConverter() != null && request.isOptimizeDns() && this.isHttpProtocol(parsedUrl)) {
            String queryUrl = NetworkOptions.getUrlConverter().convertUrl(oldUrl);
            // A null from the converter aborts the attempt; performRequest sees this IOException
            // with no response and throws NoConnectionException.
            if (queryUrl == null) {
                throw new IOException("URL blocked by rewriter: " + oldUrl);
            }

            parsedUrl = new URL(queryUrl);
            UrlChange = true;
        }

        HttpURLConnection connection = this.openConnection(parsedUrl, request);
        Iterator headerIterator = request.getHeaders().iterator();

        while (headerIterator.hasNext()) {
            Header requestHeader = (Header) headerIterator.next();
            connection.addRequestProperty(requestHeader.getName(), requestHeader.getValue());
        }

        // setRequestProperty replaces any Content-Type copied from the request headers above, and
        // the Host line likewise overrides a copied value.
        connection.setRequestProperty("Content-Type", "");
        // getPort returns -1 when the URL has no explicit port, so only the host is sent; with
        // port 8080 the value becomes host:8080.
        connection.setRequestProperty("Host", port < 0 ? host : host + ":" + port);
        if (UrlChange) {
            connection.setRequestProperty("FiddlerHost", port < 0 ? host : host + ":" + port);
            connection.setRequestProperty("x-online-host", port < 0 ? host : host + ":" + port);
        }

        // Method and body are set here; they must come before getResponseCode, which completes the
        // request and reads the reply.
        setConnectionParametersForRequest(connection, request);
        ProtocolVersion protocolVersion = new ProtocolVersion("HTTP", 1, 1);
        int responseCode = connection.getResponseCode();
        if (responseCode < 200 || responseCode >= 300) {
            this.printErrorLog(connection, oldUrl, responseCode + "");
        }

        // -1 means no valid HTTP status could be read; the error log above has already run for it,
        // since -1 is below 200.
        if (responseCode == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        } else {
            StatusLine responseStatus = new BasicStatusLine(protocolVersion, connection.getResponseCode(), connection.getResponseMessage());
            BasicHttpResponse response = new BasicHttpResponse(responseStatus);
            response.setEntity(entityFromConnection(connection));
            // Only the first value of each header is kept, and the entry with a null key, which
            // HttpURLConnection uses for the status line, is skipped.
            Iterator entryIterator = connection.getHeaderFields().entrySet().iterator();

            while (entryIterator.hasNext()) {
                Map.Entry header = (Map.Entry) entryIterator.next();
                if (header.getKey() != null) {
                    BasicHeader h = new BasicHeader((String) header.getKey(), (String) ((List) header.getValue()).get(0));
                    response.addHeader(h);
                }
            }

            return response;
        }
    }

    /**
     * Logs the status, the original URL and the connection's actual URL, which can differ after
     * rewriting; a failure while building the message is only logged as a warning, so it never
     * breaks the request.
     */
    private void printErrorLog(HttpURLConnection connection, String oldUrl, String status) {
        if (connection != null) {
            try {
                StringBuffer e = new StringBuffer();
                e.append("status " + status + "\n");
                e.append("原始的url是 " + oldUrl + "\n");
                e.append("connection.getURL()是 " + connection.getURL() + "\n");
                Logger.e("NetworkClientImpl", e.toString());
            } catch (Exception e) {
                Logger.w("NetworkClientImpl", "打印请求日志信息异常，对业务没有影响" + e.getMessage());
            }

        }
    }

    /**
     * Reads the whole entity into a pooled byte stream sized from the content length, copying
     * 1024-byte chunks from the pool until end of stream; a null content stream raises
     * ServerException.
     */
    private byte[] entityToBytes(HttpEntity entity) throws IOException, ServerException {
        PoolingByteArrayOutputStream bytes = new PoolingByteArrayOutputStream(this.mPool, (int) entity.getContentLength());
        byte[] buffer = null;

        byte[] result;
        try {
            InputStream in = entity.getContent();
            if (in == null) {
                throw new ServerException();
            }

            buffer = this.mPool.getBuf(1024);

            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }

            result = bytes.toByteArray();
        } finally {
            try {
                entity.consumeContent();
            } catch (IOException e) {
                Log.v("NetworkClient", "Error occured when calling consumingContent");
            }

            this.mPool.returnBuf(buffer);
            bytes.close();
        }

        return result;
    }

    /**
     * Lets the request's RetryPolicy decide: if it throws, the exception propagates out of
     * performRequest; if it returns, the caller tries again.
     */
    private static void attemptRetryOnException(NetworkRequest request, PerformException exception) throws PerformException {
        RetryPolicy retryPolicy = request.getRetryPolicy();

        try {
            retryPolicy.retry(exception);
        } catch (PerformException e) {
            throw e;
        }
    }

    private static HttpEntity entityFromConnection(HttpURLConnection connection) {
        BasicHttpEntity entity = new BasicHttpEntity();

        InputStream inputStream;
        try {
            // HttpURLConnection throws from getInputStream for error statuses, so the error stream
            // is used instead and error bodies stay readable.
            inputStream = connection.getInputStream();
        } catch (IOException e) {
            inputStream = connection.getErrorStream();
        }

        entity.setContent(inputStream);
        // getContentLength returns -1 when the server sends no length, and that value is stored as
        // is.
        entity.setContentLength((long) connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());
        return entity;
    }

    /**
     * Protected so a subclass can supply its own connection for a URL.
     */
    protected HttpURLConnection createConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    private HttpURLConnection openConnection(URL url, NetworkRequest request) throws IOException {
        HttpURLConnection connection = this.createConnection(url);
        // Connect and read timeouts come from the request; caches are off so each call reaches the
        // server.
        connection.setConnectTimeout(request.getTimeoutMs());
        connection.setReadTimeout(request.getReadTimeoutMs());
        connection.setUseCaches(false);
        connection.setDoInput(true);
        // The custom socket factory and hostname verifier are applied only to https URLs and only
        // when they were set in the constructor.
        if ("https".equals(url.getProtocol())) {
            if (this.mSslSocketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(this.mSslSocketFactory);
            }

            if (this.mHostnameVerifier != null) {
                ((HttpsURLConnection) connection).setHostnameVerifier(this.mHostnameVerifier);
            }
        }

        return connection;
    }

    static void setConnectionParametersForRequest(HttpURLConnection connection, NetworkRequest request) throws IOException {
        TypedOutput output = request.getOutput();
        switch (request.getMethod()) {
            // Becomes a POST only when there is a non-empty body; otherwise no method is set and
            // the connection keeps its default, GET.
            case Method.DEPRECATED_GET_OR_POST:
                if (output.length() > 0L) {
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type", "");
                    DataOutputStream out = new DataOutputStream(connection.getOutputStream());
                    request.getOutput().writeTo(out);
                    out.close();
                }
                break;
            case Method.GET:
                connection.setRequestMethod("GET");
                break;
            case Method.POST:
                connection.setRequestMethod("POST");
                addBodyIfExists(connection, output);
                break;
            case Method.PUT:
                connection.setRequestMethod("PUT");
                addBodyIfExists(connection, output);
                break;
            case Method.DELETE:
                connection.setRequestMethod("DELETE");
                break;
            case Method.HEAD:
                connection.setRequestMethod("HEAD");
                break;
            case Method.OPTIONS:
                connection.setRequestMethod("OPTIONS");
                break;
            case Method.TRACE:
                connection.setRequestMethod("TRACE");
                break;
            case Method.PATCH:
                connection.setRequestMethod("PATCH");
                addBodyIfExists(connection, output);
                break;
            // Any method value not listed ends the request with IllegalStateException.
            default:
                throw new IllegalStateException("Unknown method type.");
        }

    }

    /**
     * Turns on output before opening the output stream, which HttpURLConnection requires; an empty
     * output sends no body at all.
     */
    private static void addBodyIfExists(HttpURLConnection connection, TypedOutput output) throws IOException {
        if (output.length() > 0L) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "");
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            output.writeTo(out);
            out.close();
        }

    }

    /**
     * Wraps a stream with a MIME type and length to satisfy TypedInput; in() hands back the same
     * stream on every call.
     */
    private static class TypedInputStream implements TypedInput {
        private final InputStream stream;
        private final String mimeType;
        private final long length;

        private TypedInputStream(String mimeType, long length, InputStream stream) {
            this.mimeType = mimeType;
            this.length = length;
            this.stream = stream;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }

        }

        public String mimeType() {
            return this.mimeType;
        }

        public long length() {
            return this.length;
        }

        public InputStream in() throws IOException {
            return this.stream;
        }
    }
}
