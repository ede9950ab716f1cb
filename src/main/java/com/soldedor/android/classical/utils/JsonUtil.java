package com.soldedor.android.classical.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * Gson conversions for the beans the dictionary caches as text.
 */
public class JsonUtil {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Null when the text is not JSON of that class.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * True when the text is a JSON object or array.
     */
    public static boolean isJson(String text) {
        if (text == null) {
            return false;
        }
        try {
            com.google.gson.JsonElement element = new JsonParser().parse(text);
            return element.isJsonObject() || element.isJsonArray();
        } catch (JsonParseException e) {
            return false;
        }
    }
}
