/*
 * Static helpers that pull the query, host, port and path out of an address using java.net.URL.
 * URL only accepts protocols it has a handler for, so each getter first runs replaceProtocolHeader
 * to turn a leading cmp, local or online into file. Null input, or a logged parse failure, yields
 * "" or DEFAULT_PORT rather than an exception. getUrlHostPortPath and isHtmlUrl build on these
 * getters.
 */
package com.nd.smartcan.appfactory.script.webkit.utils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Self-define the URL to identify the difficult case.
 */
public class UrlUtils {
	private static final String TAG = "UrlUtils";
    public static final String QUERY_SEPARATOR = "?";
    public static final String HASH_TAG = "#";
    // default port number
    public static int DEFAULT_PORT = -1;

    public UrlUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * <p>
     * 获取url的传递参数,包括问号(?)和井号 (#)<br>
     * 例如：传入的url为：https://192.168.3.250
     * :8888/article/142/content/abf09b27f6fcd265714df2cb12b156de.html?abc=123
     * &def=456#vbc=def&ghi=gjk，那么它将会返回： ?abc=123&def=456#vbc=def&ghi=gjk
     * @param url
     * @return
     * </p>
     */
    public static String getUrlParam(String url)  {
        String re = "";
        if(url != null) {
        	url = replaceProtocolHeader(url);
            try {
                URL uri = new URL(url);
                String query = uri.getQuery();
                String ref = uri.getRef();
                if(query == null) {
                    if(ref == null)
                        re = "";
                    else
                        re = HASH_TAG + ref;
                } else {
                    if(ref == null)
                        re = QUERY_SEPARATOR + query;
                    else
                        re = QUERY_SEPARATOR + query + HASH_TAG + ref;
                }
            } catch(MalformedURLException e) {
            	re = "";
            	Logger.e(TAG, "getUrlParam 解析出错：" + url + e.getMessage());
            } 
        }
        return re;
    }

    /**
     * <p>
     * 获取url的地址 <br>
     * 例如：传入的url为：https://192.168.3.250
     * :8888/article/142/content/abf09b27f6fcd265714df2cb12b156de.html?abc=123
     * &def=456#vbc=def&ghi=gjk，那么它将会返回： 192.168.3.250
     * @param url
     * @return
     * </p>
     */
    public static String getUrlHost(String url)  {
        String re = "";
        if(url != null) {
        	url = replaceProtocolHeader(url);
            try {
                URL uri = new URL(url);
                re = uri.getHost();
                if(ProtocolUtils.isEmpty(re)) {
                    re = "";
                }
            } catch(MalformedURLException e) {
            	re = "";
            	Logger.e(TAG, "getUrlHost 解析出错：" + url + e.getMessage());
            } 
        }
        return re;
    }

    /**
     * <p>
     * 获取url的端口号 <br>
     * 例如：传入的url为：https://192.168.3.250
     * :8888/article/142/content/abf09b27f6fcd265714df2cb12b156de.html?abc=123
     * &def=456#vbc=def&ghi=gjk，那么它将会返回：8888
     * @param url
     * @return
     * </p>
     */
    public static int getUrlPort(String url)  {
        int re = DEFAULT_PORT;
        if(url != null) {
        	url = replaceProtocolHeader(url);
            try {
                URL uri = new URL(url);
                // URL.getPort is -1 when no port is written, the same value as DEFAULT_PORT, so an
                // address without a port and one that fails to parse both report -1.
                re = uri.getPort();
            } catch(MalformedURLException e) {
            	re = DEFAULT_PORT;
            	Logger.e(TAG, "getUrlPort 解析出错：" + url + e.getMessage());
            }
        }
        return re;
    }

    /**
     * <p>
     * 获取url的实际路径<br>
     * 例如：传入的url为：https://192.168.3.250
     * :8888/article/142/content/abf09b27f6fcd265714df2cb12b156de.html?abc=123
     * &def=456#vbc=def&ghi=gjk，那么它将会返回：
     * /article/142/content/abf09b27f6fcd265714df2cb12b156de.html
     * @param url
     * @return
     * </p>
     */
    public static String getUrlPath(String url)  {
        String re = "";
        if(url != null) {
        	url = replaceProtocolHeader(url);
            try {
                URL uri = new URL(url);
                re = uri.getPath();
                if(ProtocolUtils.isEmpty(re)) {
                    re = "";
                }
            } catch(MalformedURLException e) {
            	re = "";
            	Logger.e(TAG, "getUrlPort 解析出错：" + url + e.getMessage());
            } 
        }
        return re;
    }

    /**
     * <p>
     * 获取url的域名+端,去除scheme以及后面所有参数，即：去除http以及问号?后面的参数
     * 例如：传入的url为：https://192.168.3.250
     * :8888/article/142/content/abf09b27f6fcd265714df2cb12b156de.html?abc=123
     * &def=456#vbc=def&ghi=gjk，那么它将会返回：
     * 192.168.3.250:8888/article/142/content/abf09b27f6fcd265714df2cb12b156de.html
     * @param url
     * @return
     * </p>
     */
    public static String getUrlHostPortPath(String url) {
        String re = null;
        // The address is parsed three times, once per getter. Any failure gives an empty host or
        // path and thus a null result.
        String host = getUrlHost(url);
        int port = getUrlPort(url);
        String path = getUrlPath(url);
        // Returns null, not the empty string, when the host or path is empty. Example: host h,
        // port 8888 and path /a.html give h:8888/a.html; with no port the result is h/a.html.
        if(!(ProtocolUtils.isEmpty(host) || ProtocolUtils.isEmpty(path))) {
            if(port == DEFAULT_PORT) {
                re = host + path;
            } else {
                re = host + ":" + port + path;
            }
        }
        return re;
    }
    
    /**
     * Replace "cmp", "local" or "online" at the start with "file" for this is local file protocol
     * @param data
     * @return
     */
    public static String replaceProtocolHeader(String data){
    	if(data.startsWith("cmp")){
    		data = data.replaceFirst("cmp", "file");
    	}
    	if(data.startsWith("local")){
    		data = data.replaceFirst("local", "file");
    	}
    	if(data.startsWith("online")){
    		data = data.replaceFirst("online", "file");
    	}
    	return data;
    }

    /**
     * Whether the url's path names an html file (.html or .htm), whatever its query or fragment.
     */
    public static boolean isHtmlUrl(String url) {
        // A null url gives an empty path and so false. Lowercasing lets .HTML match. Because the
        // path excludes the query, a.php?f=b.html is false while a.html?x=1 is true.
        String path = getUrlPath(url).toLowerCase();
        return path.endsWith(".html") || path.endsWith(".htm");
    }

}
