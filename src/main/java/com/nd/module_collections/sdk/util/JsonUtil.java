/*
 * Converts between JSON text and objects through ClientResourceUtils. It turns failures into a
 * null result rather than an exception, so callers must null-check what they get back.
 */
package com.nd.module_collections.sdk.util;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * JSON解析工具
 */
public final class JsonUtil {

    public JsonUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 将json字符串序列化为对象
     * @param json 要序列化的json
     * @param clz  序列化对象
     * @param <T>  序列化对象类型
     * @return 序列化结果
     */
    public static <T> T parseObj(String json, Class<T> clz) {
        // Stays null when the input is null or empty, or when parsing fails, so a null result
        // covers both cases.
        T obj = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                obj = ClientResourceUtils.stringToObj(json, clz);
            } catch (ResourceException e) {
                // A parse failure is only printed, and the method falls through to return null.
                e.printStackTrace();
            }
        }
        return obj;
    }

    /**
     * 将对象转化为Json字符串
     * @param obj 要转化的对象
     * @return json字符串
     */
    public static String toJson(Object obj) {
        String ret = null;
        // Null input returns null at once, without reaching the serializer.
        if (obj == null) {
            return null;
        }
        // A String is returned as it is, so text that is already JSON is not quoted or escaped a
        // second time.
        if (obj instanceof String) {
            ret = (String) obj;
        } else {
            try {
                ret = ClientResourceUtils.turnObjectToJsonParams(obj);
            } catch (ResourceException e) {
                // A serialization failure is printed, and null is returned like a null input.
                e.printStackTrace();
            }
        }
        return ret;
    }
}
