/*
 * Turns a NetworkRequest into one HTTP exchange and wraps the outcome as an Apache HttpResponse.
 * performRequest loops over startHttpConnect, which may rewrite a plain http URL through
 * NetworkOptions' URL converter, opens the connection via createConnection and openConnection,
 * copies headers, sets the method and writes the body, then reads the status, body stream and
 * headers. Exceptions thrown along the way are sorted into timeout, bad URL and no-connection
 * failures. The pool and TLS settings given to the constructor are shared by every request made on
 * this client.
 */
package com.nd.android.smartcan.network;

import com.nd.android.smartcan.network.base.ByteArrayPool;
import com.nd.android.smartcan.network.exception.NetworkException;
import com.nd.android.smartcan.network.exception.NoConnectionException;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.android.smartcan.network.exception.TimeoutException;
import com.nd.android.smartcan.network.mime.TypedOutput;
import com.nd.android.smartcan.network.retry.RetryPolicy;
import com.nd.smartcan.commons.util.logger.Logger;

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

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * The HTTP engine behind {@link NetworkClient}: sends a {@link NetworkRequest} over an
 * HttpURLConnection (subclasses choose how the connection is made) and answers an Apache
 * HttpResponse whose entity streams the body. A 2xx answer is returned; any other status throws
 * a NetworkException that carries the response. A 408 is sent once more, timeouts go to the
 * request's RetryPolicy.
 */
public class NetworkClientImpl implements NetworkClient {

    private static final String TAG = "NetworkClientImpl";

    /**
     * Pool with a 4096-byte total limit, made once per client and reachable from subclasses.
     */
    protected final ByteArrayPool mPool;
    private final HostnameVerifier mHostnameVerifier;
    private final SSLSocketFactory mSslSocketFactory;

    public NetworkClientImpl() {
        this(null, null);
    }

    /**
     * Either argument may be null, which leaves the platform's default for https connections.
     */
    public NetworkClientImpl(SSLSocketFactory sslSocketFactory, HostnameVerifier hostnameVerifier) {
        mSslSocketFactory = sslSocketFactory;
        mHostnameVerifier = hostnameVerifier;
        mPool = new ByteArrayPool(4096);
    }

    @Override
    public HttpResponse performRequest(NetworkRequest request) throws PerformException {
        // Counts 408 retries within this call only; a second 408 in a row is thrown as a
        // NetworkException.
        int retries408 = 0;
        while (true) {
            HttpResponse httpResponse = null;
            try {
                httpResponse = startHttpConnect(request);
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                // Example: 204 is returned as is; 304 and 404 go on to the checks below.
                if (statusCode >= 200 && statusCode <= 299) {
                    return httpResponse;
                }
                if (statusCode == 408 && retries408 < 1) {
                    retries408++;
                    continue;
                }
                throw new NetworkException(httpResponse);
            } catch (SocketTimeoutException | ConnectTimeoutException e) {
                attemptRetryOnException(request, new TimeoutException());
            } catch (MalformedURLException e) {
                throw new RuntimeException("Bad URL " + request.getUrl(), e);
            } catch (IOException e) {
                // httpResponse is still null when startHttpConnect itself failed, such as an
                // unreachable host, a URL refused by the converter or no connection made; those
                // become NoConnectionException.
                if (httpResponse == null) {
                    throw new NoConnectionException(e);
                }
                throw new NetworkException(httpResponse, e);
            }
        }
    }

    private HttpResponse startHttpConnect(NetworkRequest request) throws IOException {
        String oldUrl = request.getUrl();
        // Host and port come from the URL as requested, before any rewrite, so the Host header set
        // below names the original server.
        URL parsedUrl = new URL(oldUrl);
        String host = parsedUrl.getHost();
        int port = parsedUrl.getPort();
        boolean urlChanged = false;
        // Only plain http URLs of requests that opt in to DNS optimization are rewritten, and only
        // when a converter is installed; https goes out unchanged.
        if (NetworkOptions.getUrlConverter() != null && request.isOptimizeDns()
                && "http".equals(parsedUrl.getProtocol())) {
            String queryUrl = NetworkOptions.getUrlConverter().convertUrl(oldUrl);
            if (queryUrl == null) {
                throw new IOException("URL blocked by rewriter: " + oldUrl);
            }
            // A converter may return the same URL, in which case no Host header is forced.
            urlChanged = !queryUrl.equals(oldUrl);
            parsedUrl = new URL(queryUrl);
        }

        HttpURLConnection connection = openConnection(parsedUrl, request);
        if (connection == null) {
            throw new IOException("no connection for " + parsedUrl);
        }
        for (Header header : request.getHeaders()) {
            connection.addRequestProperty(header.getName(), header.getValue());
        }
        if (urlChanged) {
            // the connection goes to the converted address; the server still sees the named host
            String hostValue = port < 0 ? host : host + ":" + port;
            connection.setRequestProperty("Host", hostValue);
            connection.setRequestProperty("x-online-host", hostValue);
        }
        // Method and body come after every request property, because getting the output stream
        // connects and headers can no longer be set afterwards.
        setConnectionParametersForRequest(connection, request);

        // getResponseCode sends the request if it is not sent yet and waits for the status.
        int responseCode = connection.getResponseCode();
        if (responseCode == -1) {
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        if (responseCode < 200 || responseCode >= 300) {
            // Non-2xx statuses are only logged here; performRequest decides whether to retry or
            // throw.
            Logger.w(TAG, "status " + responseCode + " for " + oldUrl);
        }
        // The version is always reported as HTTP/1.1, whatever the server used.
        StatusLine status = new BasicStatusLine(new ProtocolVersion("HTTP", 1, 1), responseCode,
                connection.getResponseMessage());
        BasicHttpResponse response = new BasicHttpResponse(status);
        response.setEntity(entityFromConnection(connection));
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            // the status line is listed under a null key
            if (header.getKey() != null && header.getValue() != null) {
                for (String value : header.getValue()) {
                    response.addHeader(new BasicHeader(header.getKey(), value));
                }
            }
        }
        return response;
    }

    private static void attemptRetryOnException(NetworkRequest request, PerformException exception)
            throws PerformException {
        // A request without a policy fails on its first timeout.
        RetryPolicy retryPolicy = request.getRetryPolicy();
        if (retryPolicy == null) {
            throw exception;
        }
        retryPolicy.retry(exception);
    }

    /** For an error status getInputStream throws, so the body is read from the error stream. */
    private static HttpEntity entityFromConnection(HttpURLConnection connection) {
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream inputStream;
        try {
            inputStream = connection.getInputStream();
        } catch (IOException e) {
            // The error stream can be null when the server sent no body, and the entity then has
            // null content.
            inputStream = connection.getErrorStream();
        }
        entity.setContent(inputStream);
        // HttpURLConnection reports -1 here when the server gave no length.
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());
        return entity;
    }

    /** Makes the connection; NetworkClientOkImpl opens it through OkHttp. */
    protected HttpURLConnection createConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    private HttpURLConnection openConnection(URL url, NetworkRequest request) throws IOException {
        // A subclass may return null, which startHttpConnect turns into an IOException.
        HttpURLConnection connection = createConnection(url);
        if (connection == null) {
            return null;
        }
        // The request's own timeouts: getTimeoutMs for connecting, getReadTimeoutMs for each read.
        connection.setConnectTimeout(request.getTimeoutMs());
        connection.setReadTimeout(request.getReadTimeoutMs());
        connection.setUseCaches(false);
        connection.setDoInput(true);
        // The TLS overrides apply only to https; the instanceof check lets a createConnection that
        // returns a plain HttpURLConnection still work.
        if ("https".equals(url.getProtocol()) && connection instanceof HttpsURLConnection) {
            if (mSslSocketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(mSslSocketFactory);
            }
            if (mHostnameVerifier != null) {
                ((HttpsURLConnection) connection).setHostnameVerifier(mHostnameVerifier);
            }
        }
        return connection;
    }

    static void setConnectionParametersForRequest(HttpURLConnection connection, NetworkRequest request)
            throws IOException {
        switch (request.getMethod()) {
            case Method.DEPRECATED_GET_OR_POST:
                // Old-style requests pick the method from the body: a non-empty body makes a POST,
                // otherwise no method is set and HttpURLConnection keeps its default GET.
                if (request.getOutput().length() > 0L) {
                    connection.setRequestMethod("POST");
                    addBodyIfExists(connection, request.getOutput());
                }
                break;
            case Method.GET:
                connection.setRequestMethod("GET");
                break;
            case Method.POST:
                connection.setRequestMethod("POST");
                addBodyIfExists(connection, request.getOutput());
                break;
            case Method.PUT:
                connection.setRequestMethod("PUT");
                addBodyIfExists(connection, request.getOutput());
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
                addBodyIfExists(connection, request.getOutput());
                break;
            default:
                // Method values outside the listed ones stop the request with an unchecked
                // exception.
                throw new IllegalStateException("Unknown method type.");
        }
    }

    /** Writes the body with its content type; an empty body sends no payload. */
    private static void addBodyIfExists(HttpURLConnection connection, TypedOutput output) throws IOException {
        if (output != null && output.length() != 0L) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", output.mimeType());
            // getOutputStream connects, so the content type is set before it; closing the stream
            // finishes the body.
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            output.writeTo(out);
            out.close();
        }
    }
}
