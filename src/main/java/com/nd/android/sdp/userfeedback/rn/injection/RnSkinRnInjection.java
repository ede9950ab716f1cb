/*
 * Registers the RN skin package with the app factory injection hook. getReactPackage creates and
 * stores a new RNSkinPackage on each call, and the view manager creator yields one
 * RNSkinImageManager per create call. onDestroy drops the stored package and logs, and no
 * component dependencies are declared.
 */
package com.nd.android.sdp.userfeedback.rn.injection;

import android.support.annotation.Keep;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.nd.android.react.wrapper.ReactViewManagerCreator;
import com.nd.sdp.android.rnskin.image.RNSkinImageManager;
import com.nd.sdp.android.rnskin.image.RNSkinPackage;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.script.react.IRnInjectionFactory;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * RN依赖注入.<br/>
 * 实现 {@link IRnInjectionFactory} 接口，并加@Keep。
 */
@Keep
public class RnSkinRnInjection implements IRnInjectionFactory {
    private static final String TAG = "RnSkinRnInjection";
    RNSkinPackage mRNSkinPackage;

    public RnSkinRnInjection() {
        if (Boolean.FALSE) {System.out.println(Hack.class);}
    }

    @Override
    public ReactPackage getReactPackage() {
        // Overwrites any package from an earlier call, so onDestroy clears only the latest.
        mRNSkinPackage = new RNSkinPackage();
        return mRNSkinPackage;
    }

    @Override
    public ReactViewManagerCreator getReactViewManagerCreator() {
        return new ReactViewManagerCreator() {
            {
                if (Boolean.FALSE) {System.out.println(Hack.class);}
            }

            @Override
            public List<ViewManager> create(ReactApplicationContext reactApplicationContext) {
                // Each create call builds a new RNSkinImageManager. The explicit ViewManager type
                // argument makes this a List<ViewManager>, as the return type needs, and the
                // fixed-size list throws on add or remove.
                return Arrays.<ViewManager>asList(new RNSkinImageManager());
            }
        };
    }

    /**
     * 返回当前组件依赖的组件ID
     */
    @Override
    public List<String> getDependComIds() {
        // Shared immutable empty list, so callers cannot add to it.
        return Collections.emptyList();
    }

    @Override
    public void onDestroy() {
        mRNSkinPackage = null;
        Logger.i(TAG, "onDestroy RNSkinPackage");
    }
}
