/*
 * Supplies React Native with view managers taken from creators handed in at construction, and
 * registers no native modules. When the bridge asks for view managers, each creator is called in
 * list order with the application context. Every non-null list a creator returns is appended to
 * one result list.
 */
package com.nd.android.react.wrapper.core.shell;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.nd.android.react.wrapper.ReactViewManagerCreator;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * View包， 用于组件外注入自定义View
 */
public class NdReactViewManagerPackage implements ReactPackage {
    /**
     * Assigned by reference, so changes the caller makes to the list before createViewManagers
     * runs show up in its result; may be null.
     */
    private List<ReactViewManagerCreator> mReactViewManagerCreators;

    /**
     * 构造函数
     * @param creators 外部注入的ViewManager创建者
     */
    public NdReactViewManagerPackage(List<ReactViewManagerCreator> creators) {
        mReactViewManagerCreators = creators;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> viewManagers;
        if(mReactViewManagerCreators != null) {
            viewManagers = new ArrayList<>();
            for (ReactViewManagerCreator creator : mReactViewManagerCreators) {
                List<? extends ViewManager> manager = creator.create(reactContext);
                // A creator may return null to contribute nothing; skipping it keeps addAll from
                // receiving null.
                if(manager != null) {
                    viewManagers.addAll(manager);
                }
            }
        } else {
            // With no creators the result is the immutable empty list, so callers must not add to
            // it.
            viewManagers = Collections.emptyList();
        }
        return viewManagers;
    }
}
