/*
 * Holds a page address string and exposes its parts and query parameters for page routing. The
 * constructor parses the parameters once into paramMap through ProtocolUtils. Protocol, plugin,
 * page name, sequence and the URL without protocol are re-parsed from the raw string on every
 * call. equal compares two addresses part by part plus their parameters, while isEqualTo compares
 * the raw strings. An ApfCommand can be attached separately and is not derived from the URL.
 */
package com.nd.smartcan.appfactory.vm;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.ApfCommand;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * The type: Page uri. 页面URL对象
 */
public class PageUri {
    /**
     * 协议内容，
     * e.g: cmp://com.nd.pan?aa=bb&cc=dd
     */
    private String mUrl;

    /**
     * The Param map.
     */
    private Map<String, String> paramMap;

    /**
     * Set only through setCommand and null until then.
     */
    private ApfCommand mApfCommand;

    public PageUri(String url) {
        super();
        mUrl = url;
        // Parameters come from ProtocolUtils.parseParam. If it yields nothing, paramMap stays null
        // because setParam returns early.
        Map<String, String> dataMap = ProtocolUtils.parseParam(mUrl);
        this.setParam(dataMap);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public final String getProtocol(){
        return ProtocolUtils.parseProtocol(mUrl);
    }

    public final String getPlugin() {
        return ProtocolUtils.parsePlugin(mUrl);
    }

    public final String getPageName(){
        return ProtocolUtils.parsePageName(mUrl);
    }

    public final String getPageSeq(){
        return ProtocolUtils.parsePageSeq(mUrl);
    }

    /**
     * Gets param.
     *
     * @return the param
     */
    public final Map<String, String> getParam() {
        // Returns the live map, or null when the URL had no parameters and none were set later.
        return paramMap;
    }

    /**
     * 获取参数值解码的内容，
     *
     * @param key the key
     */
    public final String getParamHaveURLDecoder(String key) {
        if (!TextUtils.isEmpty(key) && paramMap != null) {
            String value = paramMap.get(key);
            return ProtocolUtils.URLDecoder(value);
        }

        return null;
    }

    /**
     * Sets param, support "%" urlencode char.
     *
     * @param param the param
     */
    public final void setParam(Map<String, String> param) {
        // Merges into the existing map, overwriting duplicate keys. Empty input leaves the map
        // untouched, and nothing is ever removed.
        if (param == null || param.isEmpty()) {
            return;
        }
        if (paramMap == null) {
            paramMap = new HashMap<String, String>();
        }
        paramMap.putAll(param);
    }

    public final boolean isEqualTo(PageUri otherPage) {
        if (otherPage == null || otherPage.getPageUrl() == null) {
            return false;
        }

        // Exact string comparison of the full URLs, parameter order included; a null other URL is
        // never equal.
        return otherPage.getPageUrl().equals(mUrl);
    }

    /**
     * Gets page url.
     *
     * @return String
     */
    public final String getPageUrl() {
        return mUrl;
    }

    /**
     * Gets url with our protocal.
     *
     * @return url with our protocal
     */
    public final String getUrlWithourProtocal() {
        return getUrlWithoutProtocal();
    }

    /**
     * Gets url without protocal.
     *
     * @return url without protocal
     */
    public final String getUrlWithoutProtocal() {
        return ProtocolUtils.parseUrlWithoutProtocal(mUrl);
    }

    public final String getUrlWithOutSeqParam(){
        return ProtocolUtils.parseUrlWithoutSeqParam(mUrl);
    }

    public final boolean isValid() {
        // Accepts exactly seven protocols: cmp, http, https, react, online, plugin and local. Any
        // other protocol, or an empty URL, is invalid.
        if (!TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(getProtocol())) {
            String protocol = getProtocol();
            return TextUtils.equals(protocol, "cmp") || TextUtils.equals(protocol, "http")
                    || TextUtils.equals(protocol, "https") || TextUtils.equals(protocol, "react")
                    || TextUtils.equals(protocol, "online") || TextUtils.equals(protocol, "plugin")
                    || TextUtils.equals(protocol, "local");
        }
        return false;
    }

    @Override
    public String toString(){
        return mUrl;
    }

    /**
     * 获取统一定位资源符
     * 如 cmp://com.nd.demo.pagea?action=123
     *
     * @return uri
     */
    public URI getURI() {
        // Both an empty URL and a string that java.net.URI rejects surface as
        // IllegalArgumentException.
        if (TextUtils.isEmpty(mUrl)) {
            throw new IllegalArgumentException("uri is empty:" + mUrl);
        }

        try {
            return new URI(mUrl);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException("uri is invalid:" + mUrl);
        }
    }

    /**
     * 判断两个PageUri是否相等
     * 首先判断URI的主体是否相同，再判断参数是否相同
     *
     * @param pageUri PageUri对象
     * @return 两个PageUri是否相等
     */
    public boolean equal(PageUri pageUri) {
        //如果比较的一个为空
        if (null == pageUri) {
            return false;
        }

        PageUri uriObj = pageUri;
        //协议一致
        if (!TextUtils.equals(this.getProtocol(), uriObj.getProtocol())) {
            return false;
        }

        //HTTP/HTTPS协议时比较去掉参数后的地址
        String protocalType = uriObj.getProtocol();
        if (("http".equals(protocalType) || "https".equals(protocalType))) {
            String strObj = uriObj.getPageUrl();
            if(pageUri.getPageUrl().contains("?")){
                strObj = strObj.substring(0, strObj.indexOf("?"));
            }

            String strThis = mUrl;
            if(strThis.contains("?")){
                strThis = strThis.substring(0, strThis.indexOf("?"));
            }
            if  (!TextUtils.equals(strObj, strThis)) {
                return false;
            }
        }

        //协议主体一致
        if (!TextUtils.equals(this.getPlugin(), uriObj.getPlugin())) {
            return false;
        }

        //Page Name
        if (!TextUtils.equals(this.getPageName(), uriObj.getPageName())) {
            return false;
        }

        if (!TextUtils.equals(this.getPageSeq(), uriObj.getPageSeq())) {
            return false;
        }

        //参数主体一致，则参数是相等的。
        Map<String, String> objParam = uriObj.getParam();
        // A null map and an empty map count as equal. Otherwise both maps need the same size and
        // the same value for every key, so {a=1} equals {a=1} but not {a=1, b=2}.
        if ((null == paramMap || paramMap.isEmpty()) && (null == objParam || objParam.isEmpty())) {
            return true;
        } else if (null == paramMap || null == objParam || paramMap.size() != objParam.size()) {
            return false;
        } else {
            for (Map.Entry<String, String> iterator : paramMap.entrySet()) {
                String key = iterator.getKey();
                if (!objParam.containsKey(key) || !TextUtils.equals(objParam.get(key), iterator.getValue())) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * 获取PageUri中的命令
     *
     * @return PageUri中的命令
     */
    public ApfCommand getCommand() {
        // Returns whatever setCommand stored, or null.
        return mApfCommand;
    }

    /**
     * 设置PageUri中的命令
     *
     * @param apfCommand PageUri中的命令
     */
    public void setCommand(ApfCommand apfCommand) {
        this.mApfCommand = apfCommand;
    }
}
