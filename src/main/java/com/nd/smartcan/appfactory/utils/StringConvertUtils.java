package com.nd.smartcan.appfactory.utils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.HandlerEventInfo;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 字符串转换工具类
 */
public final class StringConvertUtils {

    private static final String TAG = "StringConvertUtils";

    /**
     * 私有构造函数
     */
    private StringConvertUtils() {
        // 保留对热修复Hack类的引用，条件恒为false
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 处理匹配Handler拼装Url的算法
     *
     * @param handlerEventInfo Handler配置信息
     * @param param 参数
     * @return String Url
     */
    public static String parseHandlerUrl(HandlerEventInfo handlerEventInfo, MapScriptable param) {
        if (null == handlerEventInfo) {
            return null;
        }
        boolean bFirstFlag = true;
        StringBuffer strHandle = new StringBuffer("handler://");
        strHandle.append(handlerEventInfo.getWantReristerId());
        strHandle.append("/");
        strHandle.append(handlerEventInfo.getHandlerEventDealWithMethod());
        // With no parameters the URL ends at the method name, with no "?".
        if (param == null || param.isEmpty()) {
            return strHandle.toString();
        }
        // Pairs follow the order returned by getIds. Keys and values are appended as their
        // toString text, without any escaping.
        for (Object key : param.getIds()) {
            Object value = param.get(key);
            // Only the first pair is preceded by "?"; every later pair is preceded by "&".
            if (bFirstFlag) {
                strHandle.append("?");
                bFirstFlag = false;
            } else {
                strHandle.append("&");
            }
            strHandle.append(key.toString());
            strHandle.append("=");
            strHandle.append(value.toString());
        }
        return strHandle.toString();
    }
}
