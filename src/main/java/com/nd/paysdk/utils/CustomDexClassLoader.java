/*
 * A DexClassLoader with extra fallbacks. When a class is not in its dex path, it asks the native
 * NdSafe lookup. When a native library is not in its own search path, it asks the parent loader.
 * Both findClass and findLibrary try the inherited lookup first and use the fallback only when
 * that finds nothing.
 */
package com.nd.paysdk.utils;

import android.os.Build;
import android.text.TextUtils;

import dalvik.system.BaseDexClassLoader;
import dalvik.system.DexClassLoader;

import java.lang.reflect.Method;

public class CustomDexClassLoader extends DexClassLoader {
    private ClassLoader parentLoader;
    private boolean callFindLibDirectly = false;

    public CustomDexClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
        parentLoader = parent;
        // BaseDexClassLoader declares findLibrary as public, so on API 14 and later the parent is
        // called directly instead of through reflection.
        callFindLibDirectly = (parentLoader instanceof BaseDexClassLoader) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH);
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        ClassNotFoundException originFindEx = null;
        Class<?> res = null;
        try {
            res = super.findClass(name);
        } catch (ClassNotFoundException e) {
            // The original exception is kept so that, if the native lookup also fails, it becomes
            // the cause of the exception that is thrown.
            originFindEx = e;
        }
        if (res == null) {
            res = NdSafe.findClass(name);
        }
        if (res == null) {
            throw (originFindEx == null)
                    ? new ClassNotFoundException("cannot find class<" + name + "> in memory Dex")
                    : new ClassNotFoundException("cannot find class<" + name + "> in memory Dex", originFindEx);
        }
        return res;
    }

    @Override
    public String findLibrary(String name) {
        String path = super.findLibrary(name);
        // Both null and an empty string count as not found.
        if (TextUtils.isEmpty(path)) {
            if (callFindLibDirectly) {
                path = ((BaseDexClassLoader) parentLoader).findLibrary(name);
            } else {
                path = callBaseFindLibrary(name);
            }
        }
        return path;
    }

    // 通过反射调用父加载器中受保护的 findLibrary
    private String callBaseFindLibrary(String name) {
        String path = null;
        try {
            Method method = ClassLoader.class.getDeclaredMethod("findLibrary", new Class[]{String.class});
            method.setAccessible(true);
            // Any exception, including one from a null result, is caught, and path then stays
            // null.
            path = method.invoke(parentLoader, new Object[]{name}).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return path;
    }
}
