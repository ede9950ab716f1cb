/*
 * Registers with React Native one view manager, a new RNSkinImageManager, and no native modules.
 */
package com.nd.sdp.android.rnskin.image;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/** The skin image view (RNSkinImageManager) for React pages. */
public class RNSkinPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // No module is exposed to scripts from this package.
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // A new manager is made on each call, and it takes no context.
        return Collections.<ViewManager>singletonList(new RNSkinImageManager());
    }
}
