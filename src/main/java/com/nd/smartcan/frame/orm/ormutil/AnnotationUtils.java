package com.nd.smartcan.frame.orm.ormutil;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.lang.reflect.Field;

/**
 * Tells whether a class is an ORM table class.
 */
public final class AnnotationUtils {

    private AnnotationUtils() {
    }

    /** True when the class is marked @DatabaseTable or has a @DatabaseField field. */
    public static boolean classHasAnnotations(Class<?> clazz) {
        if (clazz == null) {
            return false;
        }
        if (clazz.isAnnotationPresent(DatabaseTable.class)) {
            return true;
        }
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(DatabaseField.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
