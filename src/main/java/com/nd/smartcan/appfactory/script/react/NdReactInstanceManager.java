/*
 * Process-wide registry of React packages and view-manager creators. NdInfoProvider reads it when
 * the React wrapper needs its custom packages. The getters return the live lists, and clean()
 * empties all of them.
 */
package com.nd.smartcan.appfactory.script.react;

import com.facebook.react.ReactPackage;
import com.nd.android.react.wrapper.ReactViewManagerCreator;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理所有注入的
 */

public class NdReactInstanceManager {

    private static NdReactInstanceManager mInstance;

    private List<ReactPackage> mReactPackages;
    private List<String> mReactPackageNames;
    private List<ReactViewManagerCreator> mCreators;

    private NdReactInstanceManager() {
        mReactPackages = new ArrayList<>();
        mReactPackageNames = new ArrayList<>();
        mCreators = new ArrayList<>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static NdReactInstanceManager getInstance() {
        if (mInstance == null) {
            mInstance = new NdReactInstanceManager();
        }
        return mInstance;
    }

    /**
     * A null package is ignored. Deduplication is by simple class name, so a second package whose
     * class has the same simple name is dropped, even if it is a different instance or comes from
     * another Java package.
     */
    public void addReactPackage(ReactPackage reactPackage) {
        if (reactPackage != null) {
            String packageName = reactPackage.getClass().getSimpleName();
            if (!mReactPackageNames.contains(packageName)) {
                mReactPackageNames.add(packageName);
                mReactPackages.add(reactPackage);
            }
        }
    }

    /**
     * Unlike packages, creators are not checked for null or duplicates.
     */
    public void addReactViewManagerCreator(ReactViewManagerCreator creator) {
        mCreators.add(creator);
    }

    public List<ReactPackage> getReactPackage() {
        return mReactPackages;
    }

    public List<ReactViewManagerCreator> getReactViewManagerCreator() {
        return mCreators;
    }

    /**
     * The name list is cleared together with the packages, so that packages with the same names
     * can be registered again afterwards.
     */
    public void clean() {
        mReactPackageNames.clear();;
        mReactPackages.clear();
        mCreators.clear();
    }
}
