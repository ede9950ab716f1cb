/*
 * Supplies the JS bridge with the native modules of this package: getJsModulesList builds its list
 * on the first call, holding one UcJsInterface, and hands back that same list on later calls,
 * while getJsInstanceList reports no instance classes.
 */
package com.nd.sdp.uc.js;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.js.IJsInstance;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.bridge.CommonJsInjectorProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 公共类的Provider
 */
public class UcJsInjectorProvider implements CommonJsInjectorProvider {

    /**
     * Null until the first getJsModulesList call, then kept and returned by reference, so changes
     * a caller makes to the list persist across calls.
     */
    private List<IJsModule> mJsModules = null;

    public UcJsInjectorProvider() {
        // Boolean.FALSE unboxes to false, so this body never runs and constructing the provider
        // has no side effect.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<IJsModule> getJsModulesList() {
        if(mJsModules == null) {
            mJsModules = new ArrayList<>();
            mJsModules.add(new UcJsInterface());
        }
        return mJsModules;
    }

    /**
     * 返回IJsInstance的实现类列表
     * @return 类型列表
     */
    @Override
    public List<Class<? extends IJsInstance>> getJsInstanceList() {
        // Collections.emptyList is immutable, so a caller that tries to add to it gets
        // UnsupportedOperationException.
        return Collections.emptyList();
    }
}
