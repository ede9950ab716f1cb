/*
 * Builds new HashMap copies of a String-keyed map, either keeping entries whose key passes a
 * predicate or rewriting each key with a regular-expression replacement. mapFilterStartWithKeys
 * runs on top of mapsFilterKeys with a prefix predicate, so it also drops null values. None of the
 * methods change their input, and null or empty input yields an empty map.
 */
package com.nd.smartcan.accountclient.utils;

import com.android.internal.util.Predicate;

import java.util.HashMap;
import java.util.Map;

public final class MapUtil {

    private MapUtil() {
        super();
    }

    /**
     * 过滤Map
     */
    public static Map<String, Object> mapsFilterKeys(Map<String, Object> unfiltered,
            Predicate<? super String> keyPredicate) {
        Map<String, Object> result = new HashMap<>();

        if (unfiltered == null || unfiltered.isEmpty()) {
            return result;
        }

        for (String key : unfiltered.keySet()) {
            Object value = unfiltered.get(key);
            // Null values are dropped before the predicate is consulted, so the predicate never
            // sees the key of a null entry.
            if (value != null && keyPredicate.apply(key)) {
                result.put(key, value);
            }
        }

        return result;
    }

    /**
     * 替换Map中key的字符串
     *
     * @param unreplaced 待处理的Map
     * @param regularExpression 被替换的匹配字符串（正则表达式）
     * @param replacement 替换成的字符串
     * @return 处理后的Map
     */
    public static Map<String, Object> mapsReplaceFirstKeys(Map<String, Object> unreplaced, String regularExpression,
            String replacement) {

        Map<String, Object> result = new HashMap<>();

        if (unreplaced == null || unreplaced.isEmpty()) {
            return result;
        }

        for (String key : unreplaced.keySet()) {
            Object value = unreplaced.get(key);
            // Null values are kept here. Example: key "ex_name", pattern "^ex_" and replacement ""
            // give "name". If two keys end up equal, the one iterated later overwrites the other.
            result.put(key.replaceFirst(regularExpression, replacement), value);
        }

        return result;
    }

    /**
     * 过滤Map<br />
     * <br />
     * 返回所有key以形参key字符串开头的key/value
     */
    public static Map<String, Object> mapFilterStartWithKeys(Map<String, Object> map, final String key) {
        Map<String, Object> result = new HashMap<>();

        if (map == null || map.isEmpty()) {
            return result;
        }

        Map<String, Object> filteredMap = MapUtil.mapsFilterKeys(map, new Predicate<String>() {

            @Override
            public boolean apply(String s) {
                return s.startsWith(key);
            }
        });

        result.putAll(filteredMap);

        return result;
    }
}
