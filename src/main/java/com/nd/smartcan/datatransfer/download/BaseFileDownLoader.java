/*
 * Opens download streams over HttpURLConnection. getStream sends http and https URIs to
 * getStreamFromNetwork and every other scheme to getStreamFromOtherSource, which throws unless a
 * subclass overrides it. getStreamFromNetwork opens a connection through createConnection, which
 * percent-encodes the URL, copies the request headers and sets the timeouts. It then follows up to
 * five redirects and wraps the body in a 32 KB buffered stream with its content length. A failed
 * read is reported as an event and rethrown as a SelfIOException carrying the status code and
 * reason.
 */
package com.nd.smartcan.datatransfer.download;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.nd.android.smartcan.datacollection.EventUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.datatransfer.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BaseFileDownLoader implements IFileDownloader {

    private static final String TAG = "BaseFileDownLoader";
    private final int connectTimeout = 5000;
    private final int readTimeout = 20000;
    /**
     * Set only by the Context constructor; with the no-arg constructor it stays null and is still
     * passed to EventUtil.e when a download fails.
     */
    private Context mContext;
    /**
     * {@value}
     */
    public static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 5 * 1000; // milliseconds
    /**
     * {@value}
     */
    public static final int DEFAULT_HTTP_READ_TIMEOUT = 20 * 1000; // milliseconds

    protected static final int MAX_REDIRECT_COUNT = 5;

    protected static final int BUFFER_SIZE = 32 * 1024; // 32 Kb
    protected static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";

    private static final String ERROR_UNSUPPORTED_SCHEME = "UIL doesn't support scheme(protocol) by default [%s]. " +
            "You should implement this support yourself (BaseFileDownLoader.getStreamFromOtherSource(...))";

    /**
     * default constructor
     */

    public BaseFileDownLoader() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * constructor with context
     */
    public BaseFileDownLoader(Context context) {
        this.mContext = context;
    }

    @Override
    public ContentLengthInputStream getStream(String downUrl, Object extra, Map<String, Object> requestPropertyHashMap) throws IOException {
        ContentLengthInputStream imageStream;
        Scheme schemeHeaderEnum = Scheme.ofUri(downUrl);
        switch (schemeHeaderEnum) {
            case HTTP:
            case HTTPS:
                imageStream = getStreamFromNetwork(downUrl, extra, requestPropertyHashMap);
                break;
            default:
                imageStream = getStreamFromOtherSource(downUrl, extra);
        }

        return imageStream;
    }

    protected ContentLengthInputStream getStreamFromOtherSource(String image, Object extra) throws IOException {
        throw new UnsupportedOperationException(String.format(ERROR_UNSUPPORTED_SCHEME, image));
    }

    protected ContentLengthInputStream getStreamFromNetwork(String imageUri, Object extra, Map<String, Object> requestPropertyHashMap) throws IOException {
        HttpURLConnection conn = createConnection(imageUri, extra, requestPropertyHashMap);

        int redirectCount = 0;
        // Each getResponseCode call sends the request, and a 3xx reply opens a new connection to
        // its Location header with the same headers. For example, 301 then 302 then 200 stops
        // after two redirects; after five, a connection still answering 3xx is used as it is.
        while (conn.getResponseCode() / 100 == 3 && redirectCount < MAX_REDIRECT_COUNT) {
            conn = createConnection(conn.getHeaderField("Location"), extra, requestPropertyHashMap);
            redirectCount++;
        }

        InputStream imageStream;
        int responseCode = -1;
        try {
            // Read before the stream opens, so a failure in getInputStream (such as a 404)
            // reports the server's status.
            responseCode = conn.getResponseCode();
            imageStream = conn.getInputStream();
        } catch (IOException e) {
            //report the failed download request
            Map<String, Object> log = new HashMap<>();
            Map<String, Object> request = new HashMap<>();
            request.put("url", imageUri);
            // The logged url is the one the caller gave, not a redirect target, while the headers
            // come from the last connection.
            request.put("headers", conn.getHeaderFields());
            log.put("request", request);
            log.put("error", Log.getStackTraceString(e));
            EventUtil.e(mContext, "appfactoryfile", TAG, log);
            // Read all data to allow reuse connection
            IoUtils.readAndCloseStream(conn.getErrorStream());
            // e itself is not kept as the cause; e's own cause is passed instead, which may be
            // null.
            SelfIOException selfIOException = new SelfIOException(e.getMessage(), e.getCause());
            selfIOException.setResponseCode(responseCode);
            String msg = conn.getResponseMessage();
            selfIOException.setExtendMessage(msg);
            throw selfIOException;
        }
        // getContentLength gives -1 when the server sends no length, and that value reaches
        // ContentLengthInputStream unchanged.
        return new ContentLengthInputStream(new BufferedInputStream(imageStream, BUFFER_SIZE), conn.getContentLength());
    }

    protected HttpURLConnection createConnection(String url, Object extra, Map<String, Object> requestPropertyHashMap) throws IOException {
        URL urlObj;
        // Letters, digits and ALLOWED_URI_CHARS stay as they are and other characters are
        // percent-encoded, so a space becomes %20; since % is allowed, existing escapes are not
        // encoded twice.
        String encodedUrl = Uri.encode(url, ALLOWED_URI_CHARS);
        try {
            urlObj = new URL(encodedUrl);
        } catch (MalformedURLException e) {
            Logger.e(getClass(), e.getMessage());
            // Only the message survives; the MalformedURLException itself is dropped.
            throw new IOException(e.getMessage());
        }

        HttpURLConnection conn;

        conn = (HttpURLConnection) urlObj.openConnection();
        if (requestPropertyHashMap != null && requestPropertyHashMap.size() > 0) {
            Iterator iter = requestPropertyHashMap.entrySet().iterator();
            while (iter.hasNext()) {
                // Header values must be Strings; a value of another type fails with
                // ClassCastException when it is read below.
                Map.Entry<String, String> entry = (Map.Entry) iter.next();
                String key = entry.getKey();
                String val = entry.getValue();

                conn.setRequestProperty(key, val);
            }
        }

        // Uses the instance fields, 5 s to connect and 20 s to read, for every connection,
        // redirects included.
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);

        return conn;
    }
}
