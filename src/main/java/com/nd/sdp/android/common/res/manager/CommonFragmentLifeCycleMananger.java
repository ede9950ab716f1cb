/*
 * Singleton registry of fragment lifecycle callbacks. The first lookup discovers presets with
 * AnnotationServiceLoader, or the JDK ServiceLoader when that finds none, and appends them to the
 * list register and unregister edit.
 */
package com.nd.sdp.android.common.res.manager;

import android.content.Context;
import android.support.annotation.UiThread;
import android.util.Log;

import com.nd.sdp.android.common.res.lifecycle.IFragmentLifeCycle;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ServiceLoader;

public enum CommonFragmentLifeCycleMananger {
    /**
     * 单例
     */
    INSTANCE;

    //预设组件
    private ArrayList<IFragmentLifeCycle> mPresetFragmentyLifeCycle = null;
    /**
     * Unsynchronized; entries registered before the first lookup precede the presets, and
     * duplicates are kept.
     */
    private ArrayList<IFragmentLifeCycle> mFragmentLifeCycles = new ArrayList<>();

    CommonFragmentLifeCycleMananger() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @UiThread
    public ArrayList<IFragmentLifeCycle> getFragmentLifecycleCallbacks(Context context) {
        // Runs once; an empty discovery still makes the preset list non-null.
        if (mPresetFragmentyLifeCycle == null) {
            Iterator<IFragmentLifeCycle> loader = AnnotationServiceLoader.load(IFragmentLifeCycle.class, getClass().getClassLoader()).iterator();
            if (!loader.hasNext()) {
                Log.w("CommonFragmentLifeCycle", "AnnotationServiceLoader is not worked, try ServiceLoader");
                loader = ServiceLoader.load(IFragmentLifeCycle.class, getClass().getClassLoader()).iterator();
            }
            mPresetFragmentyLifeCycle = new ArrayList<>();
            while (loader.hasNext()) {
                mPresetFragmentyLifeCycle.add(loader.next());
            }
            mFragmentLifeCycles.addAll(mPresetFragmentyLifeCycle);
        }
        // The live list is returned, so callers see later changes.
        return mFragmentLifeCycles;
    }

    public void registerLifeCycle(IFragmentLifeCycle lifeCycle) {
        mFragmentLifeCycles.add(lifeCycle);
    }

    public void unregisterLifeCycycle(IFragmentLifeCycle lifeCycle) {
        // Removes only the first equal entry.
        mFragmentLifeCycles.remove(lifeCycle);
    }
}
