/*
 * Downloads through DownUpClientResource instead of HttpURLConnection. getStream always calls
 * getStreamFromNetwork, whatever the URI scheme, and createConnection builds the resource from the
 * URL as given, with no percent-encoding, adding each header and the timeouts. The response
 * entity's content is wrapped in a 32 KB buffered stream with the entity's content length.
 * Failures are reported through EventUtil.e. A ResourceException from the request is rethrown
 * unchanged, and an IOException while reading the response becomes a SelfIOException with the
 * status code and reason phrase.
 */
package com.nd.smartcan.datatransfer.download;

import android.content.Context;

import com.nd.android.smartcan.datacollection.EventUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.datatransfer.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;

public class BaseFileDownLoaderByMaf implements IFileDownloader {

    private static final String TAG = "BaseFileDownLoaderByMaf";
    private final int connectTimeout = 5000;
    private final int readTimeout = 20000;
    /**
     * Null when built with the no-arg constructor, and passed to EventUtil.e as it is.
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

    public BaseFileDownLoaderByMaf() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * constructor with context
     */
    public BaseFileDownLoaderByMaf(Context context) {
        this.mContext = context;
    }


    @Override
    public ContentLengthInputStream getStream(String downUrl, Object extra, Map<String, Object> requestPropertyHashMap) throws ResourceException, IOException {
        ContentLengthInputStream imageStream;
        imageStream = getStreamFromNetwork(downUrl, extra, requestPropertyHashMap);
        return imageStream;
    }

    protected ContentLengthInputStream getStreamFromOtherSource(String image, Object extra) throws IOException {
        throw new UnsupportedOperationException(String.format(ERROR_UNSUPPORTED_SCHEME, image));
    }

    protected ContentLengthInputStream getStreamFromNetwork(String imageUri, Object extra, Map<String, Object> requestPropertyHashMap) throws ResourceException, IOException {
        DownUpClientResource conn = createConnection(imageUri, extra, requestPropertyHashMap);
        HttpResponse response = null;

        InputStream imageStream = null;
        int responseCode = -1;
        String extendMsg = null;
        try {
            response = conn.getDownFileHttpResponse();
        } catch (ResourceException e) {
            // Rethrown as the same ResourceException, so callers see it rather than a
            // SelfIOException.
            EventUtil.e(mContext, "appfactoryfile", TAG, requestPropertyHashMap, e, conn);
            throw e;
        }
        try {
            // The content is fetched before the status code, so an IOException from getContent
            // leaves responseCode at -1 in the thrown SelfIOException.
            imageStream = response.getEntity().getContent();
            responseCode = response.getStatusLine().getStatusCode();
        } catch (IOException e) {
            EventUtil.e(mContext, "appfactoryfile", TAG, requestPropertyHashMap, e, conn);
            // Closes a stream obtained before the failure; imageStream is still null if getContent
            // itself threw.
            IoUtils.closeSilently(imageStream);
            SelfIOException selfIOException = new SelfIOException(e.getMessage(), e.getCause());
            selfIOException.setResponseCode(responseCode);
            if (null != response && null != response.getStatusLine()) {
                extendMsg = response.getStatusLine().getReasonPhrase();
            }
            selfIOException.setExtendMessage(extendMsg);
            throw selfIOException;
        }
        // The entity's content length is negative when unknown and is passed on as it is.
        return new ContentLengthInputStream(new BufferedInputStream(imageStream, BUFFER_SIZE), response.getEntity().getContentLength());
    }

    protected DownUpClientResource createConnection(String url, Object extra, Map<String, Object> requestPropertyHashMap) throws IOException {
        DownUpClientResource clientResource = new DownUpClientResource(url);
        if (requestPropertyHashMap != null && requestPropertyHashMap.size() > 0) {
            Iterator iter = requestPropertyHashMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Object> entry = (Map.Entry) iter.next();
                String key = entry.getKey();
                // String.valueOf accepts any value type, so a null header value is sent as the
                // text null.
                String val = String.valueOf(entry.getValue());

                clientResource.addHeader(key, val);
            }
        }

        // Sets a 5 s connect timeout and a 20 s read timeout, the same values BaseFileDownLoader
        // uses.
        clientResource.setConnectionTimeout(connectTimeout);
        clientResource.setReadTimeout(readTimeout);

        return clientResource;
    }
}
