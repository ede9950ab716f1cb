package com.torsavio.smartbaseutils.utils;

import java.util.Collection;
import java.util.List;

public final class ListUtils {
    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Same elements in the same order; two empty or null lists are equal.
     */
    public static boolean isEquals(List<?> a, List<?> b) {
        if (isEmpty(a) || isEmpty(b)) {
            return isEmpty(a) && isEmpty(b);
        }
        return a.equals(b);
    }
}
