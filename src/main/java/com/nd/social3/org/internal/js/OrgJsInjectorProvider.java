/*
 * Provides the JavaScript modules this component injects into the bridge: two modules, and no
 * instance classes. The module list is built once on first request and then reused.
 */
package com.nd.social3.org.internal.js;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.js.IJsInstance;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.bridge.CommonJsInjectorProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Org组件提供的可以注入的JS信息
 */
public class OrgJsInjectorProvider implements CommonJsInjectorProvider {

    /**
     * Stays null until the first getJsModulesList call. The same list object is returned from then
     * on.
     */
    private List<IJsModule> mJsModules = null;

    public OrgJsInjectorProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<IJsModule> getJsModulesList() {
        // Lazy creation is not synchronized, so two first calls made at the same moment could each
        // build a list.
        if(mJsModules == null){
            mJsModules = new ArrayList<>();
            mJsModules.add(new OrgJsManager());
            mJsModules.add(new OrgJsManagerPrivate());
        }

        return mJsModules;
    }

    @Override
    public List<Class<? extends IJsInstance>> getJsInstanceList() {
        // Returns an empty list, so this provider registers no instance classes.
        return Collections.emptyList();
    }

}
