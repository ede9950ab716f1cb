/*
 * Holds the settings that ReactInstanceManager reads straight from these fields; build() checks
 * only that an application was set.
 */
package com.facebook.react;

import android.app.Application;

import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.UIImplementationProvider;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for React Native: the settings of a ReactInstanceManager. */
public class ReactInstanceManagerBuilder {

    final List<ReactPackage> mPackages = new ArrayList<ReactPackage>();
    Application mApplication;
    String mJSMainModulePath;
    String mBundleAssetName;
    String mJSBundleFile;
    boolean mUseDeveloperSupport;
    LifecycleState mInitialLifecycleState;
    UIImplementationProvider mUIImplementationProvider;
    DefaultHardwareBackBtnHandler mDefaultHardwareBackBtnHandler;
    final DevSupportManager mDevSupportManager = new DevSupportManager() {
        private boolean mEnabled;

        // Does nothing, as does handleReloadJS, unlike React Native's developer menu, which opens
        // a dialog or reloads the bundle.
        @Override
        public void showDevOptionsDialog() {
        }

        @Override
        public boolean getDevSupportEnabled() {
            return mEnabled;
        }

        @Override
        public void setDevSupportEnabled(boolean enabled) {
            mEnabled = enabled;
        }

        @Override
        public void handleReloadJS() {
        }
    };

    public ReactInstanceManagerBuilder addPackage(ReactPackage reactPackage) {
        mPackages.add(reactPackage);
        return this;
    }

    public ReactInstanceManagerBuilder setApplication(Application application) {
        mApplication = application;
        return this;
    }

    public ReactInstanceManagerBuilder setJSMainModulePath(String path) {
        mJSMainModulePath = path;
        return this;
    }

    public ReactInstanceManagerBuilder setBundleAssetName(String name) {
        mBundleAssetName = name;
        return this;
    }

    public ReactInstanceManagerBuilder setJSBundleFile(String file) {
        mJSBundleFile = file;
        return this;
    }

    public ReactInstanceManagerBuilder setUseDeveloperSupport(boolean use) {
        mUseDeveloperSupport = use;
        mDevSupportManager.setDevSupportEnabled(use);
        return this;
    }

    public ReactInstanceManagerBuilder setInitialLifecycleState(LifecycleState state) {
        mInitialLifecycleState = state;
        return this;
    }

    public ReactInstanceManagerBuilder setUIImplementationProvider(UIImplementationProvider provider) {
        mUIImplementationProvider = provider;
        return this;
    }

    public ReactInstanceManagerBuilder setDefaultHardwareBackBtnHandler(DefaultHardwareBackBtnHandler handler) {
        mDefaultHardwareBackBtnHandler = handler;
        return this;
    }

    public ReactInstanceManager build() {
        if (mApplication == null) {
            throw new IllegalStateException("the Application is required");
        }
        return new ReactInstanceManager(this);
    }
}
