package com.nd.sdp.android.ndpayment.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 对象转 JSON 字符串
 */
public class FastJsonUtil {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * Answers null when the object cannot be written as JSON.
     */
    public static String obj2json(Object obj) {
        try {
            return MAPPER.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
