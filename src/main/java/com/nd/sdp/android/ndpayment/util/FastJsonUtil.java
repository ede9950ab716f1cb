package com.nd.sdp.android.ndpayment.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 对象转 JSON 字符串
 */
public class FastJsonUtil {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public static String obj2json(Object obj) throws JsonProcessingException {
        return MAPPER.writeValueAsString(obj);
    }
}
