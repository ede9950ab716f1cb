package com.nd.smartcan.commons.util.language;

import java.util.List;
import java.util.Map;

/**
 * Typed reads from the Map&lt;String, Object&gt; trees that JSON parsing gives.
 */
public final class MapHelper {

    private MapHelper() {
    }

    public static String getStringValueByKey(Map<String, ?> map, String key, String defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        Object value = map.get(key);
        return value == null ? defaultValue : value.toString();
    }

    public static long getLongValueByKey(Map<String, ?> map, String key, long defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        Object value = map.get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value == null ? defaultValue : StringUtils.parseStringToLong(value.toString(), defaultValue);
    }

    public static int getIntValueByKey(Map<String, ?> map, String key, int defaultValue) {
        if (map == null) {
            return defaultValue;
        }
        Object value = map.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return value == null ? defaultValue : StringUtils.parseStringToInt(value.toString(), defaultValue);
    }

    @SuppressWarnings("unchecked")
    public static List<Object> getListByKey(Map<String, ?> map, String key) {
        if (map == null) {
            return null;
        }
        Object value = map.get(key);
        return value instanceof List ? (List<Object>) value : null;
    }

    @SuppressWarnings("unchecked")
    public static Map<String, Object> getMapByKey(Map<String, ?> map, String key) {
        if (map == null) {
            return null;
        }
        Object value = map.get(key);
        return value instanceof Map ? (Map<String, Object>) value : null;
    }

    /** Turns every Long value of the map (and of nested maps and lists) into its string. */
    @SuppressWarnings("unchecked")
    public static void mapValueLongToString(Map<String, Object> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Long) {
                entry.setValue(value.toString());
            } else if (value instanceof Map) {
                mapValueLongToString((Map<String, Object>) value);
            } else if (value instanceof List) {
                listValueLongToString((List<Object>) value);
            }
        }
    }

    public static void listMapValueLongToString(List<Map<String, Object>> list) {
        if (list == null) {
            return;
        }
        for (Map<String, Object> map : list) {
            mapValueLongToString(map);
        }
    }

    @SuppressWarnings("unchecked")
    private static void listValueLongToString(List<Object> list) {
        for (int i = 0; i < list.size(); i++) {
            Object value = list.get(i);
            if (value instanceof Long) {
                list.set(i, value.toString());
            } else if (value instanceof Map) {
                mapValueLongToString((Map<String, Object>) value);
            } else if (value instanceof List) {
                listValueLongToString((List<Object>) value);
            }
        }
    }
}
