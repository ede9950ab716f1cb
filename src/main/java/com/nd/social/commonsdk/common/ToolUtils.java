package com.nd.social.commonsdk.common;

import android.net.Uri;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Iterator;
import java.util.Map;

/**
 * 工具类
 */
public class ToolUtils {

    public ToolUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取参数值
     * @param params 请求参数
     * @return 组合之后的参数
     */
    public static String getParamString(Map<String,String> params){
        StringBuilder url = new StringBuilder();
        boolean bFirst = true;
        Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
        while (iter.hasNext()) {
            if(!bFirst) {
                url.append("&");
            }
            else {
                bFirst = false;
            }
            Map.Entry<String, String> entry = iter.next();
            // Each key carries a "$" prefix, e.g. {a=1, b=2} gives "$a=1&$b=2", in the map's
            // iteration order. Null params throws.
            url.append("$").append(entry.getKey()).append("=").append(getURLParam(entry.getValue()));
        }

        return url.toString();
    }

    /**
     * 返回格式化URL地址
     * @param url URL地址{@link RequireUrl}
     * @param params 参数列表
     * @return 格式化的URL地址
     */
    public static String getUrlFormat(String url, Map<String,String> params){
        String formatUrl;
        if(params != null && !params.isEmpty()) {
            StringBuilder sb = new StringBuilder(url);
            // A "?" is added only when absent; a URL that already has a query gets an "&" before
            // the parameters unless it already ends with "?" or "&".
            if(!url.contains("?")) {
                sb.append("?");
            } else if(!url.endsWith("?") && !url.endsWith("&")) {
                sb.append("&");
            }
            sb.append(getParamString(params));
            formatUrl = sb.toString();
        }
        else {
            formatUrl = url;
        }
        return formatUrl;
    }

    public static String getURLParam(String param){
        String strParam = "";
        try{
            // The second argument of Uri.encode is the set of characters to leave unencoded, not a
            // charset. On an exception the value becomes "".
            strParam = Uri.encode(param, "utf-8");
        }catch(Exception e){
            e.printStackTrace();
        }
        return strParam;

    }
}
