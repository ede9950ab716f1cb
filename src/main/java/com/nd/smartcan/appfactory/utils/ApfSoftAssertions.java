package com.nd.smartcan.appfactory.utils;

import javax.annotation.Nullable;

/**
 * 软件断言工具类
 *
 * <p/>
 * 该类的断言通过抛出RuntimeException的方式来体现。
 */
public class ApfSoftAssertions {

    /**
     * 断言程序不会执行到此
     *
     * @param message  断言不执行到时的相关信息
     */
    public static void assertUnreachable(final String message) {
        // Always throws; in a non-void method the compiler still needs a return or throw after
        // this call.
        throw new ApfAssertionException(message);
    }

    /**
     * 断言条件
     *
     * <p>如果条件为假，则抛出异常</p>
     *
     * @param condition  条件
     * @param message 断言失败时的信息
     */
    public static void assertCondition(final boolean condition, final String message) {
        if (!condition) {
            // A false condition throws the given message unchanged; a true one does nothing.
            throw new ApfAssertionException(message);
        }
    }

    /**
     * 断言不为null
     *
     * <p>如果为null则抛出异常</p>
     *
     * @param instance 被检查的对象
     * @param <T> 对象类型
     * @return instance
     */
    public static <T> T assertNotNull(@Nullable final T instance) {
        if (instance == null) {
            throw new ApfAssertionException("Expected object to not be null!");
        }

        // Returns the same reference, so the check can sit inside an assignment or call.
        return instance;
    }
}
