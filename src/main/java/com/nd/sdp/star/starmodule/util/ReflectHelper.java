/*
 * Walks a dot-separated path through nested maps, lists, arrays and plain objects. getValue
 * resolves only the first segment against the current object, then calls itself on the rest of the
 * path with that value. A null at any step therefore makes the whole path resolve to null.
 */
package com.nd.sdp.star.starmodule.util;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public final class ReflectHelper {

    private ReflectHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Resolves a dot-separated path against an object.
     * Map entries are looked up by key, list and array elements by "[index]",
     * other objects through a getter or else a declared field.
     *
     * @param orig the object to start from
     * @param key  the path, e.g. "user.names.[0]"
     * @return the resolved value, or null if it cannot be resolved
     */
    public static Object getValue(Object orig, String key) {
        Object result = null;
        if (orig != null && key != null && !key.isEmpty()) {
            // A limit of 2 keeps the rest of the path whole, so "user.names.[0]" splits into
            // "user" and "names.[0]". A leading dot leaves an empty first segment, which stops
            // resolution and returns null.
            String[] keys = key.split("\\.", 2);
            if (!keys[0].isEmpty()) {
                if (orig instanceof Map<?, ?>) {
                    result = ((Map<?, ?>) orig).get(keys[0]);
                } else if (orig instanceof List<?> || orig.getClass().isArray()) {
                    // Only a bracketed digit segment such as "[3]" indexes a list or array. Any
                    // other segment, or an index past the end, leaves the result null.
                    if (keys[0].matches("\\[\\d+\\]")) {
                        int index = Integer.parseInt(keys[0].substring(1, keys[0].length() - 1));
                        if (orig instanceof List<?>) {
                            if (index < ((List<?>) orig).size()) {
                                result = ((List<?>) orig).get(index);
                            }
                        } else {
                            Object[] array = (Object[]) orig;
                            if (index < array.length) {
                                result = array[index];
                            }
                        }
                    }
                } else {
                    boolean found = false;
                    try {
                        // Builds a getter name from the segment, so "name" becomes "getName".
                        // getMethod only finds public methods, including inherited ones, and "is"
                        // getters are not tried.
                        Method method = orig.getClass().getMethod("get" + Character.toUpperCase(keys[0].charAt(0)) + keys[0].substring(1, keys[0].length()));
                        method.setAccessible(true);
                        result = method.invoke(orig);
                        // Set only after a successful invoke, so a getter that throws still falls
                        // back to the field lookup below.
                        found = true;
                    } catch (NoSuchMethodException e) {
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    if (!found) {
                        try {
                            // getDeclaredField only sees fields declared on the object's own
                            // class, not fields inherited from a superclass.
                            Field field = orig.getClass().getDeclaredField(keys[0]);
                            field.setAccessible(true);
                            result = field.get(orig);
                        } catch (NoSuchFieldException e) {
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Recurses with whatever was resolved, including null, which ends the walk.
                if (keys.length > 1) {
                    result = getValue(result, keys[1]);
                }
            }
        }
        return result;
    }
}
