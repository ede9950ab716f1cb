/*
 * Gives the content service's downloaders a network stream and a way to find where a download url
 * finally leads. getStream goes through getStreamFromNetwork, which subclasses can override, to a
 * private Network subclass of the data transfer's own BaseFileDownLoader; Network exists only to
 * expose that class's protected network stream. getLocation follows redirects by hand with
 * HttpURLConnection.
 */
package com.nd.smartcan.content.obj.download;

import android.content.Context;

import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.datatransfer.download.IFileDownloader;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The base of the content service's downloaders: a stream from the network (through the data
 * transfer's downloader) and the address a download url leads to.
 */
public class BaseFileDownLoader implements IFileDownloader {

    private static final int MAX_REDIRECT_COUNT = 5;

    /**
     * Built with the application context when this downloader is created.
     */
    private final Network mNetwork = new Network(AppContextUtils.getContext());

    @Override
    public ContentLengthInputStream getStream(String url, Object extra, Map<String, Object> requestPropertyHashMap)
            throws Exception {
        return getStreamFromNetwork(url, extra, requestPropertyHashMap);
    }

    protected ContentLengthInputStream getStreamFromNetwork(String url, Object extra,
                                                            Map<String, Object> requestPropertyHashMap) throws IOException {
        return mNetwork.stream(url, extra, requestPropertyHashMap);
    }

    /**
     * Where the url leads: the address its redirects end at (at most five), or the url itself.
     */
    protected String getLocation(String url, Object extra, Map<String, Object> requestPropertyHashMap)
            throws IOException {
        String location = url;
        for (int i = 0; i < MAX_REDIRECT_COUNT; i++) {
            HttpURLConnection conn = (HttpURLConnection) new URL(location).openConnection();
            try {
                // Redirects are followed by hand so that each hop's Location can be read and the
                // request properties sent again.
                conn.setInstanceFollowRedirects(false);
                if (requestPropertyHashMap != null) {
                    for (Map.Entry<String, Object> e : requestPropertyHashMap.entrySet()) {
                        conn.setRequestProperty(e.getKey(), String.valueOf(e.getValue()));
                    }
                }
                int code = conn.getResponseCode();
                String next = conn.getHeaderField("Location");
                // A non-3xx code, or a 3xx with no Location, ends the walk at the current address.
                if (code / 100 != 3 || next == null) {
                    return location;
                }
                location = new URL(new URL(location), next).toString();
            } finally {
                conn.disconnect();
            }
        }
        // After five redirects, the fifth Location is returned without being requested.
        return location;
    }

    /** The data transfer's downloader, for its network stream. */
    private static final class Network extends com.nd.smartcan.datatransfer.download.BaseFileDownLoader {
        Network(Context context) {
            super(context);
        }

        ContentLengthInputStream stream(String url, Object extra, Map<String, Object> props) throws IOException {
            return getStreamFromNetwork(url, extra, props);
        }
    }
}
