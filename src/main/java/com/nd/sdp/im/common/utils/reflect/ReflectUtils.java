/*
 * Creates objects and reads or writes fields through reflection, turning reflective failures into
 * a printed stack trace and a null or false result. Objects can be built from an instance's
 * runtime class, from a Class, from a fully qualified name, by matching constructor arguments, or
 * from the first generic type argument of a superclass. createTypicalInstance depends on
 * getTypicalClass to find that type argument. The field helpers search the runtime class first and
 * then each superclass, stopping before Object.
 */
package com.nd.sdp.im.common.utils.reflect;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 反射帮助类
 */
public final class ReflectUtils {

    public ReflectUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 使用一个对象创建无参的对象对象
     * 
     * @param src
     * @return
     */
    public static <T> T createNoArgumentInstance(T src) {
        // Instantiates the runtime class of src, not the static type T, through Class.newInstance,
        // so that class needs an accessible no-arg constructor; a null src or any caught failure
        // gives null.
        if (src != null) {
            Class clazz = src.getClass();
            try {
                return (T) clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * 使用Class创建对象
     * 
     * @param src
     * @return
     */
    public static <T> T createNoArgumentInstanceFromClass(Class<T> src) {
        if (src != null) {
            try {
                // getDeclaredConstructor with setAccessible can reach a private no-arg
                // constructor, which Class.newInstance alone would reject.
                Constructor<T> c = src.getDeclaredConstructor();
                c.setAccessible(true);
                return c.newInstance();
            } catch (NoSuchMethodException e) {
                try {
                    // With no declared no-arg constructor, Class.newInstance also throws
                    // InstantiationException, so this fallback ends in null.
                    return src.newInstance();
                } catch (InstantiationException e1) {
                    e1.printStackTrace();
                } catch (IllegalAccessException e1) {
                    e1.printStackTrace();
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Same constructor matching as the Class-based overload below, but it runs on src's runtime
     * class and its exception message carries no mismatch detail.
     */
    @Deprecated
    public static <T> T createByConstructor(T src, Object... params) {
        if (src != null) {
            Class<?> clazz = src.getClass();
            try {
                if (params != null && params.length > 0) {
                    int length = params.length;
                    // Declared constructors include private ones, and the array has no fixed
                    // order, so the pick is not fixed when several constructors fit.
                    Constructor<?>[] cs = clazz.getDeclaredConstructors();
                    for (Constructor<?> c : cs) {
                        Class<?>[] pcs = c.getParameterTypes();
                        if (pcs.length != length) {
                            continue;
                        }
                        boolean find = true;
                        for (int i = 0; i < length; i++) {
                            Class<?> cc = pcs[i];
                            // Object parameters and null arguments match any type; for example,
                            // params ("a", null) fit a (String, Integer) constructor.
                            if (cc == Object.class) {
                                continue;
                            }
                            Object obj = params[i];
                            if (obj == null) {
                                continue;
                            }
                            Class<?> ccO = obj.getClass();
                            if (!cc.isAssignableFrom(ccO)) {
                                find = false;
                                break;
                            }
                        }
                        if (find) {
                            c.setAccessible(true);
                            return (T) c.newInstance(params);
                        }
                    }
                    // Reached when no constructor has the same arity and compatible argument
                    // types; it is caught below, so the caller gets null.
                    throw new InstantiationException("parameter not match");
                } else {
                    // A null or empty params array takes this path and uses the declared no-arg
                    // constructor, made accessible first.
                    Constructor<?> c = clazz.getDeclaredConstructor();
                    c.setAccessible(true);
                    return (T) c.newInstance();
                }
            } catch (NoSuchMethodException e) {
                processException(e);
            } catch (IllegalAccessException e) {
                processException(e);
            } catch (InstantiationException e) {
                processException(e);
            } catch (InvocationTargetException e) {
                processException(e);
            }
        }
        return null;
    }

    /**
     * 处理异常，反射相关异常，统一处理
     * 
     * @param e
     */
    private static void processException(Exception e) {
        // Shared handler for the deprecated overload; it only prints, so the caller falls through
        // to its null return.
        e.printStackTrace();
    }

    /**
     * 通过反射,构造一些不好获取到创建时参数的对象
     * 
     * @param src
     * 
     * @return
     */
    @SuppressWarnings("unchecked")
	public static <T> T createByConstructor(Class<T> src, Object... params) {
        // Each constructor is checked for the same parameter count and for assignability from
        // every argument's runtime class, and the first one that fits is invoked.
        if (src != null) {
            try {
                if (params != null && params.length > 0) {
                    int length = params.length;
                    // Overwritten on each mismatch, so the thrown message names only the last
                    // failing parameter that was checked.
                    String errMeg = "";
                    Constructor<T>[] cs = (Constructor<T>[]) src.getDeclaredConstructors();
                    for (Constructor<T> c : cs) {
                        Class<?>[] pcs = c.getParameterTypes();
                        if (pcs.length != length) {
                            continue;
                        }
                        boolean find = true;
                        for (int i = 0; i < length; i++) {
                            Class cc = pcs[i];
                            if (cc == Object.class) {
                                // Object类型的不进行判断
                                continue;
                            }
                            Object obj = params[i];
                            if (obj == null) {
                                continue;
                            }
                            Class<?> ccO = obj.getClass();
                            // 参数的构造类
                            if (!cc.isAssignableFrom(ccO)) {
                                // 目标构造的类不是构造器中参数的类或者父类
                                errMeg = ccO + " is not inherit from " + cc ;
                                find = false;
                                break;
                            }
                        }
                        if (find) {
                            c.setAccessible(true);
                            // params is passed as the varargs array, so each element becomes one
                            // constructor argument.
                            return c.newInstance(params);
                        }
                    }
                    // Thrown inside the try and caught just below, so it is only printed and null
                    // is returned.
                    throw new InstantiationException("parameter not match:" + errMeg);
                } else {
                    Constructor<T> c = src.getDeclaredConstructor();
                    c.setAccessible(true);
                    return c.newInstance();
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 通过包含包名的完整类名称创建实例
     * 
     * @param className
     *            类名称 带包名
     * @return 实例对象
     */
    @SuppressWarnings("unchecked")
    public static <T> T createInstanceByName(String className) {
        // Class.forName needs a fully qualified name such as "java.util.ArrayList", and
        // newInstance then needs an accessible no-arg constructor; an unknown name or a failed
        // instantiation gives null.
        if (className != null) {
            try {
                Class<?> instance = Class.forName(className);
                // 处理返回类型
                return (T) instance.newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the value of the first field whose declared type is exactly targetType, so a subtype
     * does not match; null means no match was found, and it is returned the same way when the
     * matching field holds null.
     */
    public static <T> T getFieldByType(Object src, Class<T> targetType) {
        if (src != null && targetType != null) {
            Class<?> clazz = src.getClass();
            while (clazz != Object.class) {
                Field[] fields = clazz.getDeclaredFields();
                for (Field field : fields) {
                    // Each inspected field is made accessible, so private fields are read too.
                    field.setAccessible(true);
                    Class<?> type = field.getType();
                    if (type == targetType) {
                        try {
                            return (T) field.get(src);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }
                    }
                }
                clazz = clazz.getSuperclass();
            }
        }
        return null;
    }

    /**
     * 设置src对象中名为fieldName的属性值为value
     * 
     * @param src
     * @param fieldName
     * @param value
     * @return
     */
    public static boolean setValue(Object src, String fieldName, Object value) {
        // Sets the first field named fieldName, starting from the subclass, so a subclass field
        // hides a same-named superclass field; a null src, an empty name or no such field gives
        // false.
        if (src != null && !TextUtils.isEmpty(fieldName)) {
            Class<?> clazz = src.getClass();
            while (clazz != Object.class) {
                Field[] fields = clazz.getDeclaredFields();
                for (Field field : fields) {
                    String name = field.getName();
                    if (name.equals(fieldName)) {
                        try {
                            field.setAccessible(true);
                            field.set(src, value);
                            return true;
                        } catch (IllegalAccessException e) {
                            // After a caught failure the search goes on, so a same-named field in
                            // a superclass may still be set.
                            e.printStackTrace();
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }
                    }
                }
                clazz = clazz.getSuperclass();
            }
        }
        return false;
    }


    /**
     * 赋值这个类型的类没办法使用反射直接创建对象可以使用这个方法获取这个类
     *
     * @param clazz 使用.java 用感觉这个类
     * @param <T>
     * @return
     */
    public static <T> Class<T> getTypicalClass(Class clazz) {
        // Climbs while the generic superclass is a plain Class. For example, with B extends A and
        // A extends Base<User>, the loop moves from B to A, A's generic superclass is Base<User>,
        // and User is returned.
        Type type = clazz.getGenericSuperclass();
        while (type instanceof Class) {
            clazz = clazz.getSuperclass();
            type = clazz.getGenericSuperclass();
            // If the climb reaches Object, type becomes Object's generic superclass, which is
            // null, so the class must have a parameterized superclass in its chain.
            if (clazz == Object.class) {
                break;
            }
        }
        ParameterizedType parameterizedType = (ParameterizedType) type;
        //默认取第一个
        @SuppressWarnings("unchecked")
        Class<T> tClass = (Class<T>) parameterizedType.getActualTypeArguments()[0];
        return tClass;
    }

    /**
     * 指定实例必须有默认构造方法
     *
     * @param clazz
     * @param <T>
     * @return
     */
    public static <T> T createTypicalInstance(Class clazz) {
        // Exceptions from getTypicalClass propagate from here; only failures to instantiate are
        // caught and turned into null.
        Class<T> tClass = getTypicalClass(clazz);
        //创建对象
        try {
            return tClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }
}
