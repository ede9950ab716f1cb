/*
 * Reflection helpers that look up methods and fields on an object's class and its superclasses,
 * stopping before Object. The invoke, get and set calls use these lookups, make the member
 * accessible, and print and swallow reflection errors. create loads a class by name and falls back
 * to a given base class.
 */
package com.nd.android.skin.util;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionUtils {

    public ReflectionUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns null when the method isn't found, when the call fails, or when the method is void.
     * An exception thrown inside the method arrives as InvocationTargetException and is only
     * printed.
     */
    public static Object invokeMethod(Object instance, String methodName, Class<?>[] parameterTypes, Object[] parameterValues) {
        Method method = getDeclaredMethod(instance, methodName, parameterTypes);
        if (method != null) {
            try {
                method.setAccessible(true);
                return method.invoke(instance, parameterValues);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Does nothing when no field with that name exists in the hierarchy.
     */
    public static void setFieldValue(Object instance, String fieldName, Object value) {
        Field field = getDeclaredField(instance, fieldName);
        if (field != null) {
            try {
                field.setAccessible(true);
                field.set(instance, value);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the field is missing or can't be read, the same as for a field holding
     * null.
     */
    public static Object getFieldValue(Object instance, String fieldName) {
        Object actualValue = null;
        Field mActivityInfo = getDeclaredField(instance, fieldName);
        if (mActivityInfo != null) {
            try {
                mActivityInfo.setAccessible(true);
                actualValue = mActivityInfo.get(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return actualValue;
    }

    public static Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
        Method method = null;
        // Walks from the runtime class upward, so the nearest declaration wins and private
        // inherited methods are found. Methods declared only on Object are never found. A null
        // object throws NullPointerException at getClass.
        for (Class<?> clazz = object.getClass(); clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                break;
            } catch (Exception e) {
                //not declared here, try the superclass
            }
        }
        return method;
    }

    public static Field getDeclaredField(Object instance, String fieldName) {
        Field field = null;
        Class<?> clazz = instance.getClass();
        // Same upward walk as getDeclaredMethod, but the superclass step happens in the catch.
        // After a hit, break leaves clazz unchanged.
        while (clazz != Object.class) {
            try {
                field = clazz.getDeclaredField(fieldName);
                break;
            } catch (Exception e) {
                clazz = clazz.getSuperclass();
            }
        }

        return field;
    }

    public static <T, K extends T> T create(String className, Class<K> baseClass) {
        Object newInstance = null;
        Class<?> clzz = null;
        try {
            clzz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // A class that is missing or that was loaded by a different class loader than baseClass is
        // replaced by baseClass. Example: create("x.Custom", Base.class) with x.Custom absent
        // builds a Base.
        if (clzz == null || !clzz.getClassLoader().equals(baseClass.getClassLoader())) {
            clzz = baseClass;
        }

        Constructor<?> constructor;
        try {
            // Needs a no-argument constructor; setAccessible lets a private one be used.
            constructor = clzz.getDeclaredConstructor();
            constructor.setAccessible(true);
            newInstance = constructor.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // Null when construction failed.
        return (T) newInstance;
    }
}
