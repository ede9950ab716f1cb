package com.nd.ent;

import android.support.annotation.Nullable;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class EntMapUtil {
    private EntMapUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @param map 源始数据
     * @param <K> 键
     * @param <V> 值
     * @return 返回一个不能修改的 Map 副本。 该 copy 方法能防止 {@code map} 集合中直接添加元素。
     */
    public static <K, V> Map<K, V> getUnmodifiableCopyMap(@Nullable Map<K, V> map) {
        Map<K, V> safeMap;
        // Null becomes an empty read-only map, so callers never get null.
        if (map == null) {
            safeMap = Collections.unmodifiableMap(Collections.<K, V>emptyMap());
        } else {
            // A shallow copy: later changes to the source map do not show, but the value objects
            // are shared.
            HashMap<K, V> copy = new HashMap<>(map);
            safeMap = Collections.unmodifiableMap(copy);
        }
        return safeMap;
    }

    /**
     * 判断两个 map 是否相等，null 与空 map 视为相等。
     */
    public static boolean mapEqual(Map<String, String> m1, Map<String, String> m2) {
        if (m1 == null) {
            return m2 == null || m2.isEmpty();
        }

        if (m2 == null) {
            return m1.isEmpty();
        }

        // Two non-null maps compare by HashMap.equals, so an empty map equals another empty map.
        return m1.equals(m2);
    }
}
