package com.nd.smartcan.commons.util.language;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 反射
 */
@SuppressWarnings("rawtypes")
public final class ReflectHelper {

    private static final String TAG = "ReflectHelper";

    /** 构造方法 */
    public ReflectHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 通过类名获取类
     * 
     * @param name
     *            类名
     * @return 类
     */
    public static Class<?> getClass(String name) {
        Class<?> cla = null;
        try {
            // Returns null on ClassNotFoundException after a warning; other errors from class
            // loading still propagate.
            cla = Class.forName(name);
        } catch (ClassNotFoundException e) {
            Logger.w(TAG, "" + e.getMessage());
        }
        return cla;
    }

    /**
     * 取得类的实例
     * 
     * @param cls
     *            class
     * @return Object
     */
    public static Object getClassInstance(Class<?> cls) {
        Object obj = null;
        try {
            // Failures of any kind, including a null cls, are logged and turned into a null
            // result.
            obj = cls.newInstance();
        } catch (Exception e) {
            Logger.w(TAG, "" + e.getMessage());
        }
        return obj;
    }

    @Deprecated
    public static Object getClassIntance(Class<?> cls) {
        return getClassInstance(cls);
    }

    /**
     * 取得类的实例
     * 
     * @param className
     *            class name
     * @return Object
     */
    public static Object getClassInstance(String className) {
        Object obj = null;
        try {
            // Both the lookup and the no-argument construction go through one try, so a missing
            // class, an abstract class or an inaccessible constructor all yield null.
            Class<?> cls = Class.forName(className);
            obj = cls.newInstance();
        } catch (InstantiationException e) {
            Logger.w(TAG, "" + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.w(TAG, "" + e.getMessage());
        } catch (Exception e) {
            Logger.w(TAG, "" + e.getMessage());
        }
        return obj;
    }

    @Deprecated
    public static Object getClassIntance(String className) {
        return getClassInstance(className);
    }

    /**
     * Get class constructor
     * 
     * @param className
     *            class name
     * @param parameterTypes
     *            parameter types
     * @return Constructor
     */
    public static Constructor<?> getClassConstruct(String className,
            Class<?>... parameterTypes) {
        Constructor<?> obj = null;
        try {
            Class<?> cls = Class.forName(className);
            // getConstructor finds public constructors only; a non-public match gives
            // NoSuchMethodException and a null result.
            obj = cls.getConstructor(parameterTypes);
        } catch (ClassNotFoundException e) {
            Logger.w(TAG, "" + e.getMessage());
        } catch (NoSuchMethodException e) {
            Logger.w(TAG, "" + e.getMessage());
        }
        return obj;
    }

    /**
     * get object method
     * 
     * @param clazz
     *            class
     * @param name
     *            method name
     * @param argClasses
     *            parameter types
     * @return method
     */
    public static Method getMethod(Class<?> clazz, String name, Class<?>... argClasses) {
        Method method = null;
        try {
            // A missing method, or a runtime failure such as a null name, returns null silently
            // with no warning.
            method = clazz.getMethod(name, argClasses);
        } catch (NoSuchMethodException e) {
        } catch (RuntimeException e) {
        }
        return method;
    }

    /**
     * invoke method
     * 
     * @param method
     *            method
     * @param instance
     *            invoke object
     * @param args
     *            method args
     * @return method return value
     */
    public static Object invoke(Method method, Object instance, Object... args) {
        Object o = null;
        try {
            // Exceptions thrown by the target arrive wrapped in InvocationTargetException; they
            // are logged and a null result is returned, the same as a method that returns null.
            o = method.invoke(instance, args);
        } catch (IllegalAccessException e) {
            Logger.w(TAG, "" + e.getMessage());
        } catch (InvocationTargetException e) {
            Logger.w(TAG, "" + e.getMessage());
        } catch (RuntimeException e) {
            Logger.w(TAG, "" + e.getMessage());
        }
        return o;
    }

    /**
     * Get current method name
     * 
     * @return string
     */
    public static String getCurrentMethodName() {
        // Index 0 is this method's own frame, index 1 is the caller whose name is wanted.
        return new Throwable().getStackTrace()[1].getMethodName();
    }

    /**
     * Return Super Class Generic Type
     * 
     * @param clazz
     *            invoke class
     * @return super class generic type
     */
    public static Class getSuperClassGenericType(Class clazz) {
        return getSuperClassGenericType(clazz, 0);
    }

    /**
     * Return Super Class Generic Type
     * 
     * @param clazz
     *            invoke class
     * @param index
     *            index of the type argument
     * @return super class generic type
     * */
    public static Class getSuperClassGenericType(Class clazz, int index)
            throws IndexOutOfBoundsException {

        // Only the direct superclass is examined; type arguments declared further up the hierarchy
        // are not found.
        Type genType = clazz.getGenericSuperclass();

        // A raw or non-generic superclass has no type arguments, so Object stands in for the
        // answer.
        if (!(genType instanceof ParameterizedType)) {
            return Object.class;
        }

        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();

        // An index outside the argument list yields Object rather than the declared
        // IndexOutOfBoundsException.
        if (index >= params.length || index < 0) {
            return Object.class;
        }
        // Arguments that are themselves parameterized, wildcards or type variables are not a Class
        // and also yield Object.
        if (!(params[index] instanceof Class)) {
            return Object.class;
        }

        return (Class) params[index];
    }

}
