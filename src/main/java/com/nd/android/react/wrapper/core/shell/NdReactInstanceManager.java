/*
 * Holds a process-wide singleton that keeps one NdReactInstance built in advance, so a caller can
 * take a ready instance while the next one is created straight away. init must run before
 * getInstance. The first init builds the manager, and its constructor builds the first instance.
 * popNdReactInstance hands out the prepared instance with dev support enabled, then fills the slot
 * with a fresh instance whose dev support is disabled. sDebuggable is read whenever an instance is
 * created.
 */
package com.nd.android.react.wrapper.core.shell;

import android.app.Application;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.util.Log;

import com.facebook.infer.annotation.Assertions;
import com.nd.android.react.wrapper.IInfoProvider;
import com.nd.android.react.wrapper.core.event.ReactEventCenterManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.event.IEventDispatcher;

/**
 * react instance 管理器
 */
public class NdReactInstanceManager {
    /**
     * Read only at creation time, so changing it through init or setDebuggable affects instances
     * created afterwards, not the one already prepared.
     */
    static boolean sDebuggable = true;
    private static NdReactInstanceManager mInstance;
    /**
     * 正在使用的或者即将使用的instance
     */
    private NdReactInstance mCurrentReactInstance;

    private IInfoProvider mInfoProvider;
    private Application mApplication;

    @UiThread
    public static NdReactInstanceManager init(Application app, IInfoProvider infoProvider, boolean debuggable,
                                              IEventDispatcher eventDispatcher) {
        sDebuggable = debuggable;
        // Only the first call constructs the manager; later calls keep the original Application
        // and provider but still overwrite sDebuggable and re-run the event center init.
        if (mInstance == null) {
            mInstance = new NdReactInstanceManager(app, infoProvider);
        }
        ReactEventCenterManager.init(eventDispatcher);
        return mInstance;
    }

    public static NdReactInstanceManager getInstance() {
        // Fails through the assertion when init has not yet been called.
        return Assertions.assertNotNull(mInstance,
                "NdReactInstanceManager should be initializedbefore used");

    }

    /**
     * 获得一个可用的instance，若实例未创建，则先创建
     */
    @UiThread
    public NdReactInstance popNdReactInstance() {
        if (mCurrentReactInstance == null) {
            createNdReactInstance(null);
        }
        NdReactInstance instance = mCurrentReactInstance;
        //设置instance，打开debug
        mCurrentReactInstance.setDevSupportEnabled(true);
        // The slot must be cleared first because createNdReactInstance only builds when the field
        // is null; otherwise it would log "prepared" and leave the handed-out instance in place.
        mCurrentReactInstance = null;
        //new NdReactInstance
        createNdReactInstance(null);
        //关闭debug
        mCurrentReactInstance.setDevSupportEnabled(false);
        return instance;

    }

    private NdReactInstanceManager(Application app, IInfoProvider infoProvider) {
        this.mInfoProvider = infoProvider;
        this.mApplication = app;
        createNdReactInstance(null);
        // Boolean.FALSE unboxes to false, so the print never runs; the block only keeps a
        // reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 创建reactInstance
     */
    private void createNdReactInstance(@Nullable NdReactInstanceEventListener listener) {
        // With a non-null listener, the reuse branch notifies it immediately; the creation branch
        // passes it to NdReactInstance.createNdReactInstance instead. Every call in this class
        // passes null.
        if (mCurrentReactInstance == null) {
            Log.d("NdReactNative", "create new NdReactInstance");
            mCurrentReactInstance = NdReactInstance.createNdReactInstance(mApplication, mInfoProvider, sDebuggable,
                    listener);
        } else {
            Log.d("NdReactNative", "NdReactInstance has been prepared.Just use it");
            if (listener != null) {
                listener.onInstanceInitialized(mCurrentReactInstance);
            }
        }

    }

    public static void setDebuggable(boolean debuggable) {
        sDebuggable = debuggable;
    }

    public interface NdReactInstanceEventListener {
        void onInstanceInitialized(NdReactInstance instance);
    }
}
