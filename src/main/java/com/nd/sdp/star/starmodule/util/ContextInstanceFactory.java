/*
 * Lazily creates and caches one instance of each requested class per Context, using the class's
 * no-argument constructor even when it is private. Instances sit in a per-context map inside a
 * WeakHashMap keyed by Context, so they go away once the context is collected.
 */
package com.nd.sdp.star.starmodule.util;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 应用工厂
 *
 */
public class ContextInstanceFactory {
    private static final Map<Context, Map<Class, Object>> instanceMap = new WeakHashMap<>();
    private ContextInstanceFactory(){
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static <T> T getInstance(@NonNull Class<T> tClass){
        // Returns null when AppContextUtils has no context.
        return AppContextUtils.getContext() != null? getInstance(AppContextUtils.getContext(), tClass) : null;
    }

    public static <T> T getInstance(@NonNull Context context, @NonNull Class<T> tClass){
        Map<Class, Object> map;
        synchronized (instanceMap) {
            if(null == (map = instanceMap.get(context))){
                // 内部对象多线程会调用,请使用ConcurrentHashMap
                map = new ConcurrentHashMap<>();
                instanceMap.put(context, map);
            }
        }
        // Locking on the class makes threads create that class one at a time, so only one instance
        // is built, while different classes can be created at the same time.
        synchronized (tClass) {
            if (null == map.get(tClass)) {
                try {
                    // On any reflection failure the error is printed and null is returned, and the
                    // next call tries again.
                    Constructor<T> constructor = tClass.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    T instance = constructor.newInstance();
                    map.put(tClass, instance);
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
            return (T) map.get(tClass);
        }
    }

}
