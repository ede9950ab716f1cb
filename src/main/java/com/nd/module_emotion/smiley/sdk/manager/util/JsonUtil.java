/*
 * Converts objects to and from JSON strings through ClientResourceUtils. Neither method throws a
 * ResourceException: a failure is printed and null is returned instead.
 */
package com.nd.module_emotion.smiley.sdk.manager.util;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * 针对SDC框架的对象与JSON字符串转化工具类
 */
public final class JsonUtil {

    public JsonUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 对象转换为JSON字符串，字符串对象直接返回
     *
     * @param obj 需要转换的对象
     * @return 转换JSON字符串，异常时返回null
     */
    public static String toJson(Object obj) {
        String result = null;
        // A String is returned unchanged rather than being encoded as a quoted JSON string, so
        // callers can pass JSON text straight through.
        if (obj == null) {
            return null;
        } else if (obj instanceof String) {
            result = (String) obj;
        } else {
            try {
                result = ClientResourceUtils.turnObjectToJsonParams(obj);
            } catch (ResourceException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 普通数据的JSON转换，具体数据请以SDP返回数据结构为准
     *
     * @param json  JSON 字符串
     * @param clazz 目标类型class
     * @param <T>   Object's Class
     * @return 解析的对象
     */
    public static <T> T parseObj(String json, Class<T> clazz) {
        T t = null;
        // An empty or null string returns null without calling the parser, which is also the
        // result when parsing fails.
        if (!TextUtils.isEmpty(json)) {
            try {
                t = ClientResourceUtils.stringToObj(json, clazz);
            } catch (ResourceException e) {
                e.printStackTrace();
            }
        }
        return t;
    }

}
