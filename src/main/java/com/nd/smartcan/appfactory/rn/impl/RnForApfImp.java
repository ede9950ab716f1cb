/*
 * Implements IRnForApf by passing each React package and each view manager creator straight to the
 * matching add method on the instance NdReactInstanceManager.getInstance() returns. It keeps no
 * state of its own.
 */
package com.nd.smartcan.appfactory.rn.impl;

import com.facebook.react.ReactPackage;
import com.nd.android.react.wrapper.ReactViewManagerCreator;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.IRnForApf;
import com.nd.smartcan.appfactory.script.react.NdReactInstanceManager;

public class RnForApfImp implements IRnForApf {

    public RnForApfImp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void addReactPackage(ReactPackage reactPackage) {
        NdReactInstanceManager.getInstance().addReactPackage(reactPackage);
    }

    @Override
    public void addReactViewManagerCreator(ReactViewManagerCreator reactViewManagerCreator) {
        NdReactInstanceManager.getInstance().addReactViewManagerCreator(reactViewManagerCreator);
    }
}
