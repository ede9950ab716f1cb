/*
 * Exposes a DownloadManager request to the security layer as an IRequestDelegate, so headers it
 * supplies are added to the download request.
 */
package com.nd.smartcan.core.download;

import android.annotation.TargetApi;
import android.app.DownloadManager;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.security.IRequestDelegate;

import java.net.URI;

public class RequestDelegateDownloadImpl implements IRequestDelegate {
    private DownloadManager.Request request;
    private String url;

    public RequestDelegateDownloadImpl(DownloadManager.Request request, String url) {
        this.request = request;
        this.url = url;
        if (false) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getHost() {
        // Parses with java.net.URI: a malformed URL is logged and gives "", and a URL without a
        // host gives null.
        try {
            URI uri = URI.create(url);
            return uri.getHost();
        } catch (Exception e) {
            Logger.w(getClass(), "" + e.getMessage());
            return "";
        }
    }

    @Override
    public String getURI() {
        String host = getHost();
        if (host == null || host.isEmpty()) {
            return "";
        }
        int index = url.indexOf(host);
        if (index == -1) {
            return "";
        }
        return url.substring(index + host.length());
    }

    @Override
    @TargetApi(9)
    public void setRequestHead(String key, String value) {
        request.addRequestHeader(key, value);
    }
}
