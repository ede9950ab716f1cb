/*
 * Converts between JSON text and objects with one Jackson mapper shared by every instance. The
 * mapper ignores input fields with no match in the target class instead of failing.
 */
package com.torsavio.smartbaseutils.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * JSON through Jackson; unknown fields in the input are skipped.
 */
public class JackJsonParser {
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public <T> T parseObject(String json, Class<T> type) throws IOException {
        // Malformed JSON or a type mismatch comes back as an IOException from Jackson.
        return MAPPER.readValue(json, type);
    }

    public String parseJson(Object object) throws JsonProcessingException {
        return MAPPER.writeValueAsString(object);
    }
}
