/*
 * Reads and writes fields by reflection, printing the stack trace on lookup or access failure
 * instead of throwing. The varargs getFiled follows a chain of field names, and the single-name
 * form retries a missing name with the val$ prefix.
 */
package com.velsavan.android.executor.pool.util;

import android.support.annotation.NonNull;

import java.lang.reflect.Field;

@SuppressWarnings("unused")
public class ReflectUtils {

    /**
     * 修改指定对象的某个属性
     * 如果指定属性不存在则忽略错误
     */
    public static void resetField(@NonNull Object src, @NonNull String name, Object value) {
        try {
            // getDeclaredField looks only at the object's own class, not its superclasses.
            Field field = src.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(src, value);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getFiled(@NonNull Object src, @NonNull String... filedName) {
        // For ("a", "b") this reads src.a, then that value's b; a null at any step returns null.
        Object result = src;
        for (String name : filedName) {
            result = getFiled(result, name);
            if (result == null) {
                return null;
            }
        }
        return (T) result;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getFiled(@NonNull Object src, @NonNull String filedName) {
        try {
            Field field = src.getClass().getDeclaredField(filedName);
            field.setAccessible(true);
            return (T) field.get(src);
        } catch (NoSuchFieldException e) {
            // captured variables of anonymous classes are stored as "val$<name>"
            if (!filedName.startsWith("val$")) {
                return getFiled(src, "val$" + filedName);
            }
            // Reached when the val$-prefixed name is missing too.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

}
