/*
 * Converts between JSON text, maps and comma-joined strings for user info. Each JSON method builds
 * its own Jackson ObjectMapper per call and logs failures instead of throwing them.
 */
package com.nd.sdp.userinfoview.sdk.internal.util;

import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * 用户信息使用到的工具
 */
public class UserInfoUtils {
    
    private static final String TAG = "UserInfoUtils";

    /**
     * 将json转为map对象
     * @param json json字符串
     * @return 返回Map对象
     */
    public static Map jsonToMap(String json) {
        ObjectMapper objectMapper = new ObjectMapper();
        Map map = null;
        // Null or empty input returns null without parsing. Malformed JSON is logged and also
        // yields null, so callers must check the result for null.
        if (!TextUtils.isEmpty(json)) {
            try {
                map = objectMapper.readValue(json, Map.class);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage(), e);
            }
        }
        return map;
    }

    /**
     * 将map对象转化为字符串
     * @param map Map对象
     * @return 返回json字符串
     */
    public static String mapToJson(Map map) {
        ObjectMapper objectMapper = new ObjectMapper();
        String result;
        // Keys are written in sorted order, so equal maps give the same string whatever their
        // insertion order. For example, {b=1, a=2} becomes {"a":2,"b":1}.
        objectMapper.configure(SerializationFeature.ORDER_MAP_ENTRIES_BY_KEYS, true);
        try {
            result = objectMapper.writeValueAsString(map);
        } catch (JsonProcessingException e) {
            Log.e(TAG, e.getMessage(), e);
            // A serialization failure returns an empty string, not null.
            result = "";
        }
        return result;
    }

    /**
     * 将list转换为逗号分隔的字符串
     */
    public static String listToString(List<String> list) {
        StringBuilder sb;
        // A null or empty list gives "". A list ["a","b","c"] gives "a,b,c", with the comma
        // written only between elements.
        if (list != null && !list.isEmpty()) {
            sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i));
                if (i < list.size() - 1) {
                    sb.append(",");
                }
            }
        } else {
            return "";
        }
        return sb.toString();
    }

    
}
