/*
 * Reads the app's manifest meta-data to pick the load worker and collect extension modules. Each
 * entry whose value is the MonetWorker marker names a class that is created through its
 * no-argument constructor; load workers compete by priority, while modules are added to the
 * caller's set.
 */
package com.velsavan.android.monet.wrapper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;

import com.velsavan.android.monet.core.LoadWorker;
import com.velsavan.android.monet.wrapper.ext.MonetModule;

import java.util.Set;

final class ManifestParser {
    private static final String MONET_WORKER_VALUE = "MonetWorker";
    private final Context context;

    public ManifestParser(Context context) {
        this.context = context;
    }

    LoadWorker parse(Set<MonetModule> monetModules) {
        LoadWorker loadWorker = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                for (String key : appInfo.metaData.keySet()) {
                    // The key, not the value, is the class name; entries with other values are
                    // ignored.
                    if (MONET_WORKER_VALUE.equals(appInfo.metaData.get(key))) {
                        LoadWorker result = parseModule(key, monetModules);
                        if (result != null) {
                            // A new worker replaces the current one unless the current has
                            // strictly higher priority, so on a tie the later entry wins; example:
                            // priorities 5 then 3 keep 5, and 3 then 5 also keep 5.
                            if (loadWorker != null && loadWorker.getPrior() > result.getPrior()) {
                                continue;
                            }
                            loadWorker = result;
                        }
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot find its own info is treated as fatal rather than yielding no
            // worker.
            throw new RuntimeException("Unable to find metadata to parse MonetWorker", e);
        }
        return loadWorker;
    }

    @Nullable
    private static LoadWorker parseModule(String className, Set<MonetModule> modules) {
        Class<?> clazz;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find MonetWorker implementation", e);
        }

        Object module;
        try {
            module = clazz.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Unable to instantiate MonetWorker implementation for "
                    + clazz, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Unable to instantiate MonetWorker implementation for "
                    + clazz, e);
        }
        LoadWorker result = null;
        // A class that is neither a worker nor a module is created and then dropped, giving null.
        if (module instanceof LoadWorker) {
            result = (LoadWorker) module;
        } else if (module instanceof MonetModule) {
            modules.add((MonetModule) module);
        }
        return result;
    }
}
