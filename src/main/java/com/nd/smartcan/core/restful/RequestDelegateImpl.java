/*
 * Adapts a ClientResource to the request-delegate interfaces that security handlers work with. The
 * constructor captures the HTTP method and the resource's URI, passing the URI through an optional
 * static URL encoder. getHost and getURI split that stored URL into authority and the remainder.
 * setRequestHead writes headers and cookies back onto the resource. The encoder lives in a static
 * field shared by every instance, so it only affects delegates built after it is set.
 */
package com.nd.smartcan.core.restful;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.security.IExtendedRequestDelegate;
import com.nd.smartcan.coreimp.restful.IRequestDelegateImpl;

import java.net.URI;
import java.util.List;

import org.apache.http.Header;

/**
 * (概要) 请求托管实现类 (详细描述) 完成Client Resource与RequestDelegate的绑定
 */
public class RequestDelegateImpl implements IExtendedRequestDelegate {

    private static final String TAG = "RequestDelegateImpl";

    private ClientResource mClientResource;
    private int mMethod;
    private String mUrl;
    /**
     * When true, setRequestHead drops any Authorization header, so the request goes out without
     * it.
     */
    private boolean cleanAuth = false;
    private static IRequestDelegateImpl sRequestDelegateImpl;

    /**
     * 构造函数
     * 
     * @param method 网络请求方式
     * @param cr UCS请求的内部包装ClientResource
     * @param cleanAuth 是否不带auth信息
     */
    public RequestDelegateImpl(ClientResource cr, int method,
            boolean cleanAuth) {
        mClientResource = cr;
        mMethod = method;
        this.cleanAuth = cleanAuth;
        // With a null resource or a failing URI read, mUrl stays null. getHost then logs the
        // NullPointerException from URI.create and returns an empty string, and getURI returns an
        // empty string too.
        if (mClientResource != null) {
            try {
                mUrl = httpUrlEncode(mClientResource.getURI());
            } catch (Exception e) {
                LogHandler.e(TAG, "RequestDelegateImpl Exception "
                        + e.getMessage());
            }
        }
    }

    /**
     * 构造函数
     * 
     * @param method 网络请求方式
     * @param cr UCS请求的内部包装ClientResource
     */
    public RequestDelegateImpl(ClientResource cr, int method) {
        this(cr, method, false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 设置用于URL编码的实现,未设置时URL不做编码。
     * 
     * @param requestDelegateImpl the request delegate impl
     */
    public static void setRequestDelegateImpl(IRequestDelegateImpl requestDelegateImpl) {
        // Encoding happens in the constructor, so only delegates constructed after this call see
        // the encoded URL.
        sRequestDelegateImpl = requestDelegateImpl;
    }

    /**
     * URI编码
     * 
     * @param url 待编码的字符串
     * @return 返回Url
     */
    protected static String httpUrlEncode(String url) {
        // Without an encoder the URL is returned unchanged.
        return sRequestDelegateImpl != null ? sRequestDelegateImpl.httpUrlEncode(url) : url;
    }

    public final int getMethod() {
        return mMethod;
    }

    /**
     * Cookie 头写入ClientResource的cookie,其余头直接添加;cleanAuth时忽略Authorization头。
     */
    public final void setRequestHead(String strKey, String strValue) {
        // A Cookie value is split at its first '=': "sid=a=b" becomes name "sid" with value "a=b".
        // A value with no '=' becomes a cookie name with a null value.
        if (0 == strKey.compareToIgnoreCase("Cookie")) {
            int nPos = strValue.indexOf('=');
            if (-1 == nPos) {
                mClientResource.setCookie(strValue, null);
            } else {
                mClientResource.setCookie(strValue.substring(0, nPos),
                        strValue.substring(nPos + 1));
            }
        } else if(!cleanAuth || !"Authorization".equalsIgnoreCase(strKey)) {
            mClientResource.addHeader(strKey, strValue);
        }
    }

    public final String getHost() {
        return getHost(mUrl);
    }

    protected static String getHost(String url) {
        String strHost = "";
        try {
            URI uri = URI.create(url);
            // The authority keeps the port and any user info, so a URL with host h on port 8080
            // yields "h:8080". It is null when the URI has no authority part, and "" when parsing
            // fails.
            strHost = uri.getAuthority();
        } catch (Exception e) {
            LogHandler.w(TAG, "String getHost() Exception "
                    + e.getMessage());
        }
        return strHost;
    }

    public final String getURI() {
        return getURI(mUrl);
    }

    protected static String getURI(String url) {
        String strUri = "";
        String strHost = getHost(url);
        if (!TextUtils.isEmpty(strHost)) {
            // The result is whatever follows the first occurrence of the authority text, query
            // string included: authority "h:8080" and path "/a?b=1" give "/a?b=1". An empty or
            // null host gives "".
            int nPos = url.indexOf(strHost);
            if (nPos >= 0) {
                strUri = url.substring(nPos + strHost.length());
            }
        }
        return strUri;
    }

    public List<Header> getHeaders() {
        // Returns null when the delegate was built without a resource.
        return (mClientResource != null) ? mClientResource.getHeader() : null;
    }
}
