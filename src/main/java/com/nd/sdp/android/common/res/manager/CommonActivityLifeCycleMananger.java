/*
 * Singleton registry of activity lifecycle callbacks. The first lookup discovers preset
 * implementations with AnnotationServiceLoader, or the JDK ServiceLoader when that finds none, and
 * appends them to the shared list that register and unregister also edit.
 */
package com.nd.sdp.android.common.res.manager;

import android.app.Application;
import android.content.Context;
import android.support.annotation.UiThread;
import android.util.Log;

import com.nd.sdp.android.common.res.lifecycle.IActivityLifeCycle;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ServiceLoader;

public enum CommonActivityLifeCycleMananger {
    /**
     * 单例
     */
    INSTANCE;
    private Application mApplication;
    //预设组件
    private ArrayList<IActivityLifeCycle> mPresetActivityLifeCycle = null;
    /**
     * Unsynchronized, hence the UI-thread lookup; callbacks registered before the first lookup
     * come before the presets, and duplicates are kept.
     */
    private ArrayList<IActivityLifeCycle> mActivityLifecycleCallbacks = new ArrayList<>();

    CommonActivityLifeCycleMananger() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @UiThread
    public ArrayList<IActivityLifeCycle> getActivityLifecycleCallbacks(Context context) {
        // Discovery runs once: even an empty result makes the preset list non-null, so later calls
        // never retry.
        if (mPresetActivityLifeCycle == null) {
            Iterator<IActivityLifeCycle> loader = AnnotationServiceLoader.load(IActivityLifeCycle.class, getClass().getClassLoader()).iterator();
            if (!loader.hasNext()) {
                Log.w("CommonActivityLifeCycle", "AnnotationServiceLoader is not worked, try ServiceLoader");
                loader = ServiceLoader.load(IActivityLifeCycle.class, getClass().getClassLoader()).iterator();
            }
            mPresetActivityLifeCycle = new ArrayList<>();
            while (loader.hasNext()) {
                mPresetActivityLifeCycle.add(loader.next());
            }
            mActivityLifecycleCallbacks.addAll(mPresetActivityLifeCycle);
        }
        // Returns the live list, not a copy, so later registrations show through.
        return mActivityLifecycleCallbacks;
    }

    public void init(Application application) {
        mApplication = application;
    }

    public void registerLifeCycle(IActivityLifeCycle lifeCycle) {
        mActivityLifecycleCallbacks.add(lifeCycle);
    }

    public void unregisterLifeCycycle(IActivityLifeCycle lifeCycle) {
        // Removes only the first equal entry; a callback added twice stays in once.
        mActivityLifecycleCallbacks.remove(lifeCycle);
    }
}
