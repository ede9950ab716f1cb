/*
 * Reflection and argument-check helpers. reflectGet loads a class by name, calls its declared
 * constructor that matches the given parameter types, and checks that the instance fits the
 * expected type. checkNotNull throws with the caller's message.
 */
package com.nd.sdp.android.common.lazyloader.utils;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Constructor;

public final class Utils {
    public Utils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 通过反射创建实例
     *
     * @param className 类路径
     * @param result 返回对象类型
     * @param params 构造参数列表
     * @param paramsClass 构造参数类型
     * @return 返回对象
     * @param <T> 返回对象类型
     */
    public static <T> T reflectGet(String className, Class<T> result, Object[] params, Class[] paramsClass) {
        final Class<?> clazz;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find " + className + " implementation", e);
        }

        final Object object;
        try {
            // Every failure here is rethrown as a RuntimeException with the cause kept. This
            // covers no matching constructor, denied access, an abstract class, or an exception
            // thrown inside the constructor.
            final Constructor<?> defaultCtor = clazz.getDeclaredConstructor(paramsClass);
            object = defaultCtor.newInstance(params);
        } catch (Exception e) {
            throw new RuntimeException("Unable to instantiate " + className + " implementation for " + clazz, e);
        }
        // The test uses the runtime class, so a subclass or implementation of result passes. This
        // test backs the unchecked cast below.
        if (!result.isAssignableFrom(object.getClass())) {
            throw new RuntimeException("Expected instanceof " + className + ", but found: " + object);
        }
        return (T) object;
    }

    /**
     * 检查对象是否为空
     *
     * @param reference 检查对象
     * @param errorMessage 错误信息
     * @return 非空对象
     * @param <T> 对象类型
     */
    public static <T> T checkNotNull(T reference, String errorMessage) {
        // Returning the reference lets callers check a value and assign it in one expression.
        if (reference == null) {
            throw new RuntimeException(errorMessage);
        }
        return reference;
    }
}
