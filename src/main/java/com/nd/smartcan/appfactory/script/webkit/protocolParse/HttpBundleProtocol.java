/*
 * Rewrites http addresses whose host is bundle, local or private into file URLs. Bundle maps to
 * the app's assets, local to the SD path from WebViewUtils, and private to the app's internal
 * files directory. getUri picks the branch by host. Each branch swaps the scheme-plus-host prefix
 * built by getReplacement for the matching file root and keeps the rest of the address.
 */
package com.nd.smartcan.appfactory.script.webkit.protocolParse;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewUtils;

import java.net.URI;

/**
 * 启用协议
 * 
 * @see ProtocolParser
 */
public class HttpBundleProtocol implements IWebViewProtocol {
    private static final String PROTOCOL_BUNDLE_PREFIX = "http://bundle";
    private static final String PROTOCOL_LOCAL_PREFIX = "http://local";
    private static final String PROTOCOL_PRIVATE_PREFIX = "http://private";
    private static final String ASSET = "file:///android_asset";
    private static final String HTTP_SCHEME = "http";
    private static final String HOST_BUNDLE = "bundle";
    private static final String HOST_LOCAL = "local";
    private static final String HOST_PRIVATE = "private";
    private URI mUri;
    private Context mContext;

    public HttpBundleProtocol(Context context, URI uri) {
        mUri = uri;
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getUri() {
        String host = getHost();
        if (HOST_BUNDLE.equals(host)) {
            return getBundlePath();
        } else if (HOST_LOCAL.equals(host)) {
            return getLocalPath();
        } else if (HOST_PRIVATE.equals(host)) {
            return getPrivatePath();
        } else {
            return null;
        }
    }

    private String getBundlePath() {
        return mUri.toString().replace(getReplacement(), ASSET);
    }

    private String getLocalPath() {
        String sdPath = WebViewUtils.getSdPath();
        if (sdPath == null) {
            sdPath = "";
        }
        sdPath = "file://" + sdPath;
        return mUri.toString().replace(getReplacement(), sdPath);
    }

    private String getPrivatePath() {
        String path = "file://" + mContext.getFilesDir().getPath();
        return mUri.toString().replace(getReplacement(), path);
    }

    private String getReplacement() {
        // String.replace swaps every occurrence of this text, not only the leading one.
        return mUri.getScheme() + "://" + getHost();
    }

    private String getHost() {
        // URI.getHost is null for authorities that are not valid host names, such as ns:name, so
        // the raw authority is used instead.
        return !(mUri.getHost() == null) ? mUri.getHost() : mUri.getAuthority();
    }

    /**
     * Whether the address can be used: a bundle, local or private address maps to a file path, and
     * any other http address is used as it is.
     */
    public boolean isUrlAvailable() {
        return !match(mUri.toString()) || getUri() != null;
    }

    public static boolean match(String strUri) {
        return (!TextUtils.isEmpty(strUri))
            && (strUri.startsWith(PROTOCOL_BUNDLE_PREFIX) | strUri.startsWith(PROTOCOL_LOCAL_PREFIX)
                | strUri.startsWith(PROTOCOL_PRIVATE_PREFIX));
    }
}
