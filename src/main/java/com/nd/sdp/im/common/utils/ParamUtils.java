/*
 * Static argument checks that throw IllegalArgumentException with the caller's message on failure
 * and otherwise return the checked value. It also has emptiness tests for collections, maps and
 * sets that treat null as empty. Some checks delegate to others: the String file check rejects
 * null and then reuses the File check, and the int bound check widens to long.
 */
package com.nd.sdp.im.common.utils;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ParamUtils {

    public ParamUtils() {

    }
    /**
     * 检查对象引用不为空
     * @param obj 对象
     * @param exceptMessage 为空时抛出IllegalArgumentException的exceptMessage
     */
    public static <T> T checkNotNull(T obj, String exceptMessage) {
        if (obj == null) {
            throw new IllegalArgumentException(exceptMessage);
        }
        return obj;
    }

    /**
     * 检查字符串（String）不为空
     * @param obj 字符串
     * @param exceptMessage 为空时抛出IllegalArgumentException的exceptMessage
     */
    public static String checkStringNotEmpty(String obj, String exceptMessage) {
        // Only null is rejected; an empty string passes and is returned.
        if (obj == null) {
            throw new IllegalArgumentException(exceptMessage);
        }
        return obj;
    }

    /**
     * 检查LIST不为空
     * @param obj list
     * @param exceptMessage 为空时抛出IllegalArgumentException的exceptMessage
     */
    public static <T> List<T> checkNotEmpty(List<T> obj, String exceptMessage) {
        if (isListEmpty(obj)) {
            throw new IllegalArgumentException(exceptMessage);
        }
        return obj;
    }

    /**
     * 检查数字大于某个数字
     * @param obj 数字
     * @param mini 对比的数字
     * @param exceptMessage 不满足时抛出IllegalArgumentException的exceptMessage
     */
    public static int checkNotLessThan(int obj, int mini, String exceptMessage) {
        // Widening cannot overflow, and the narrowing cast is exact because the returned value is
        // the original int argument.
        return (int)checkNotLessThan((long)obj, (long)mini, exceptMessage);
    }

    /**
     * 检查数字大于某个数字
     * @param obj 数字
     * @param mini 对比的数字
     * @param exceptMessage 不满足时抛出IllegalArgumentException的exceptMessage
     */
    public static long checkNotLessThan(long obj, long mini, String exceptMessage) {
        // The bound is exclusive: with mini 5, obj 5 throws and obj 6 returns 6.
        if (obj <= mini) {
            throw new IllegalArgumentException(exceptMessage);
        }
        return obj;
    }

    public static <T> boolean isListEmpty(Collection<T> obj) {
        // A null collection counts as empty, so callers need no separate null check.
        return obj == null || 0 >= obj.size();
    }

    /**
     * consider Collections.
     */
    @Deprecated
    public static <T> boolean isListEmpty(List<T> obj) {
        return obj == null || 0 >= obj.size();
    }

    public static <K, V> boolean isMapEmpty(Map<K, V> obj) {
        return obj == null || 0 >= obj.size();
    }

    public static <T> boolean isSetEmpty(Set<T> obj) {
        return obj == null || 0 >= obj.size();
    }

    public static File checkFileExist(File obj, String exceptMessage) {
        // Fails for null or for a path that does not exist; it checks only existence, not
        // readability or file versus directory.
        if (obj == null || !obj.exists()) {
            throw new IllegalArgumentException(exceptMessage);
        }
        return obj;
    }

    public static File checkFileExist(String file, String exceptMessage) {
        // The null check runs first because new File with a null path throws NullPointerException.
        checkStringNotEmpty(file, exceptMessage);
        File obj = new File(file);
        return checkFileExist(obj, exceptMessage);
    }

    public static <T> T checkInstanceOf(T obj, Class clazz, String exceptMessage) {
        checkNotNull(clazz, exceptMessage);
        T newObj;
        try {
            // Class.cast returns null for a null obj, so null passes; a non-instance throws
            // ClassCastException, which becomes the caller's IllegalArgumentException.
            newObj = (T) clazz.cast(obj);
        } catch (ClassCastException e) {
            throw new IllegalArgumentException(exceptMessage);
        }
        return newObj;
    }
}
