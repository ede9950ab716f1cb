/*
 * Builds, once in the constructor, a table of TargetAdapter instances declared in the app
 * manifest. Each application meta-data entry whose value is "LoadTargetAdapterManager" names a
 * class by its key, and that class is loaded and instantiated reflectively. Only adapters whose
 * result class is exactly targetClass are kept, keyed by their source class. adapt(target)
 * converts a target with an adapter whose source class is a supertype of the target's class, or
 * returns null.
 */
package com.velsavan.android.monet.core.target;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LoadTargetAdapterManager {
    private static final String LOAD_TARGET_ADAPTER_VALUE = "LoadTargetAdapterManager";
    private final Context context;
    private Map<Class, TargetAdapter> mLoadTargetAdapters;

    public LoadTargetAdapterManager(Context context, Class targetClass) {
        this.context = context;
        // The field is always null at this point, so the manifest is parsed on every construction.
        if (mLoadTargetAdapters == null)
            mLoadTargetAdapters = parse(targetClass);
    }

    private Map<Class, TargetAdapter> parse(Class targetClass) {
        Map<Class, TargetAdapter> result = new HashMap<>();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);

            if (info.metaData != null) {
                for (String key : info.metaData.keySet()) {
                    // Values are compared with equals, so entries with other values or non-string
                    // values are skipped.
                    if (LOAD_TARGET_ADAPTER_VALUE.equals(info.metaData.get(key))) {
                        TargetAdapter targetAdapter = parseModule(key, targetClass);
                        if (targetAdapter != null) {
                            // Two kept adapters with the same source class collide here, and the
                            // one met later replaces the earlier one.
                            result.put(targetAdapter.getSourceClass(), targetAdapter);
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Unable to find metadata to parse TargetAdapter", e);
        }
        return result;
    }

    private static TargetAdapter parseModule(String className, Class targetClass) {
        Class<?> clazz;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A listed class that cannot be loaded, cannot be instantiated or is not a
            // TargetAdapter fails the whole construction instead of being skipped.
            throw new IllegalArgumentException("Unable to find TargetAdapter implementation", e);
        }

        Object module;
        try {
            module = clazz.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Unable to instantiate TargetAdapter implementation for " + clazz, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Unable to instantiate TargetAdapter implementation for " + clazz, e);
        }

        if (!(module instanceof TargetAdapter)) {
            throw new RuntimeException("Expected instanceof TargetAdapter, but found: " + module);
        }
        // Result classes are compared by identity, so an adapter producing a subclass or
        // superclass of targetClass is dropped.
        return ((TargetAdapter) module).getResultClass() == targetClass ? (TargetAdapter) module : null;
    }

    /**
     * 这个方法不是所有和输入target有依赖关系的Adapter都能获取到
     * 对目前来说暂定够用
     */
    public Object adapt(Object target) {
        Set<Map.Entry<Class, TargetAdapter>> entries = mLoadTargetAdapters.entrySet();
        for (Map.Entry<Class, TargetAdapter> entry : entries) {
            // HashMap order is not defined, so when a target matches several source classes, e.g.
            // both View and ImageView registered for an ImageView, which adapter runs is not
            // fixed.
            if (entry.getKey().isAssignableFrom(target.getClass())) {
                return entry.getValue().adapt(target);
            }
        }
        return null;
    }
}
