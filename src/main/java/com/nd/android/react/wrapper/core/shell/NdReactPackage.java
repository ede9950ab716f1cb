/*
 * ReactPackage that registers four native modules and, optionally, view managers produced by
 * caller-supplied creators. All four modules receive the same EnvParam object, and they read its
 * bridge and param fields when they are called, not when they are constructed. bindEnv passes a
 * bridge and parameter map to that shared object. A package built with the no-argument constructor
 * contributes no view managers.
 */
package com.nd.android.react.wrapper.core.shell;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.nd.android.react.wrapper.ReactViewManagerCreator;
import com.nd.android.react.wrapper.core.ndbridge.IBridge;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class NdReactPackage implements ReactPackage {
    /**
     * Assertion message used by NdReactPageUriModule when the param map is missing.
     */
    static final String PARAM_NULL_ERROR = "React package's environment is error, param is null";
    /**
     * Assertion message used by NdReactModule when the bridge is missing.
     */
    static final String BRIDGE_NULL_ERROR = "React package's environment is error, bridge is null";

    /**
     * One EnvParam per package, handed by reference to each module created below.
     */
    private EnvParam mEnvParam = new EnvParam();
    private List<ReactViewManagerCreator> mReactViewManagerCreators;

    public NdReactPackage() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public NdReactPackage(List<ReactViewManagerCreator> reactViewManagerCreators) {
        this();
        this.mReactViewManagerCreators = reactViewManagerCreators;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();

        // Each call builds new module instances, yet every one of them shares this package's
        // single EnvParam.
        NdReactModule jsModule = new NdReactModule(reactContext, mEnvParam);
        NdReactEventModule eventModule = new NdReactEventModule(reactContext, mEnvParam);
        NdReactClassBridgeModule classBridgeModule = new NdReactClassBridgeModule(reactContext, mEnvParam);
        NdReactPageUriModule pageUriModule = new NdReactPageUriModule(reactContext, mEnvParam);
        modules.add(jsModule);
        modules.add(eventModule);
        modules.add(classBridgeModule);
        modules.add(pageUriModule);
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Without creators the shared empty list from Collections is returned; a creator that
        // returns null is skipped, and the results of all other creators are concatenated in list
        // order.
        List<ViewManager> result = Collections.emptyList();
        if (mReactViewManagerCreators != null) {
            result = new ArrayList<>();
            for (ReactViewManagerCreator creator : mReactViewManagerCreators) {
                List<? extends ViewManager> managers = creator.create(reactContext);
                if (managers != null) {
                    result.addAll(managers);
                }
            }
        }
        return result;
    }

    /**
     * Delegates to EnvParam.bind; the modules see the bound values the next time they read the
     * shared object.
     */
    public void bindEnv(IBridge ndBridge, Map<String, Object> param) {
        mEnvParam.bind(ndBridge, param);
    }
}
