/*
 * Plugs the skin color manager package into React Native through the app factory injection hook.
 * getReactPackage creates and stores a new RNSkinColorManagerPackage on each call. The view
 * manager creator supplies no view managers, and no component dependencies are declared. onDestroy
 * drops the stored package and logs.
 */
package com.nd.android.sdp.userfeedback.rn.injection;

import android.support.annotation.Keep;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.nd.android.react.wrapper.ReactViewManagerCreator;
import com.nd.sdp.android.rnskin.image.RNSkinColorManagerPackage;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.script.react.IRnInjectionFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * RN依赖注入.<br/>
 * 实现 {@link IRnInjectionFactory} 接口，并加@Keep。
 */
@Keep
public class RnSkinColorManagerRnInjection implements IRnInjectionFactory {
    private static final String TAG = "RnSkinColorManagerRnInjection";
    RNSkinColorManagerPackage mRNSkinColorManagerPackage;

    public RnSkinColorManagerRnInjection() {
        if (Boolean.FALSE) {System.out.println(Hack.class);}
    }

    @Override
    public ReactPackage getReactPackage() {
        // Each call replaces the stored package with a fresh one, so onDestroy clears only the
        // most recent one.
        mRNSkinColorManagerPackage = new RNSkinColorManagerPackage();
        return mRNSkinColorManagerPackage;
    }

    @Override
    public ReactViewManagerCreator getReactViewManagerCreator() {
        return new ReactViewManagerCreator() {
            {
                if (Boolean.FALSE) {System.out.println(Hack.class);}
            }

            @Override
            public List<ViewManager> create(ReactApplicationContext reactApplicationContext) {
                // Immutable empty list, so this creator contributes no view managers.
                return Collections.emptyList();
            }
        };
    }

    /**
     * 返回当前组件依赖的组件ID
     */
    @Override
    public List<String> getDependComIds() {
        // Empty, but new and mutable on each call, unlike the shared immutable empty list
        // RnSkinRnInjection returns.
        List<String> modules = new ArrayList<>();
        return modules;
    }

    @Override
    public void onDestroy() {
        // Clears only the reference kept here. Nothing else is torn down in this method.
        mRNSkinColorManagerPackage = null;
        Logger.i(TAG, "onDestroy RNSkinColorManagerPackage");
    }
}
