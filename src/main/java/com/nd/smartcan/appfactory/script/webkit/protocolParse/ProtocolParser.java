/*
 * Chooses a protocol handler for an address string and exposes its rewritten URL. The constructor
 * parses the string once and picks LocalProtocol, HttpBundleProtocol or OnLineProtocol by prefix.
 * getUrl then delegates to that handler.
 */
package com.nd.smartcan.appfactory.script.webkit.protocolParse;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Appfactory 协议解析类
 * <p>
 * 支持本地 local:
 * </p>
 * <p>
 * 支持启用 http:
 * </p>
 * <p>
 * 支持在线 online:
 * </p>
 */
public class ProtocolParser {

    private String mOriginalUri;
    private IWebViewProtocol mProtocol;

    /**
     * 协议解析类
     * <p>
     * 根据构造函数传入的协议内容，获得包装后的地址，请使用{@link #getUrl()}
     * </p>
     * 
     * @param context
     * @param strUri
     *            待包装的参数
     */
    public ProtocolParser(Context context, String strUri) {

        mOriginalUri = strUri;
        URI uri = null;
        try {
            uri = new URI(strUri);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        // An unparseable string leaves mProtocol null, so getUrl hands back the original text.
        if (uri != null) {
            mProtocol = getProtocol(context, uri);
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获得包装后的地址
     * 
     * @return
     */
    public String getUrl() {
        if (mProtocol != null) {
            // When a handler was chosen, its result is returned as is, including null. The
            // original address is only the fallback when no handler exists.
            return mProtocol.getUri();
        }
        return mOriginalUri;
    }

    /**
     * <p>
     * 分析协议类型并返回
     * </p>
     */
    private IWebViewProtocol getProtocol(Context context, URI uri) {
        // The three prefixes do not overlap, so the order of these checks does not change which
        // handler is picked.
        if (LocalProtocol.match(uri.toString())) {
            return new LocalProtocol(context, uri);
        }

        if (HttpBundleProtocol.match(uri.toString())) {
            return new HttpBundleProtocol(context, uri);
        }

        if (OnLineProtocol.match(uri.toString())) {
            return new OnLineProtocol(uri);
        }

        Logger.e(this.getClass(), "Illegal protocol :" + uri.toString());
        return null;
    }
}
