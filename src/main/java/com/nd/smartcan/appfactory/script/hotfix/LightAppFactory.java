package com.nd.smartcan.appfactory.script.hotfix;

import com.nd.smartcan.appfactory.script.hotfix.Utils.LightComponentList;
import com.nd.smartcan.appfactory.script.hotfix.Utils.LightUpdatingComponentList;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds what the light-app updates share: the installed light components, the ones being updated
 * (both kept in the database) and the executor of the update tasks. The lists are read from the
 * database when first asked for.
 */
public final class LightAppFactory {

    private static final LightAppFactory sInstance = new LightAppFactory();

    private LightComponentList mLightComponentList;
    private LightUpdatingComponentList mLightUpdatingComponentList;
    private final ExecutorService mTaskExecutor = Executors.newFixedThreadPool(2);

    private LightAppFactory() {
    }

    public static LightAppFactory getInstance() {
        return sInstance;
    }

    public synchronized LightComponentList getLightComponentList() {
        if (mLightComponentList == null) {
            mLightComponentList = new LightComponentList();
        }
        return mLightComponentList;
    }

    public synchronized LightUpdatingComponentList getLightUpdatingComponentList() {
        if (mLightUpdatingComponentList == null) {
            mLightUpdatingComponentList = new LightUpdatingComponentList();
        }
        return mLightUpdatingComponentList;
    }

    public Executor getLightTaskExecutor() {
        return mTaskExecutor;
    }
}
