/*
 * Supplies the JavaScript bridge modules for the content service. Each call to getJsModulesList
 * builds a new list with one CsTransitionJsInterface and one CsJsInterface, in that order.
 * getJsInstanceList reports no instance classes.
 */
package com.nd.sdp.cs.js;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.js.IJsInstance;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.sdp.smartcan.appfactoryjssdk.js.CsJsInterface;
import com.nd.smartcan.frame.js.bridge.CommonJsInjectorProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CsCommonJsInjectorProvider implements CommonJsInjectorProvider {

    public CsCommonJsInjectorProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public List<IJsModule> getJsModulesList() {
        List<IJsModule> jsModuleList = new ArrayList<>();
        jsModuleList.add(new CsTransitionJsInterface());
        jsModuleList.add(new CsJsInterface());
        return jsModuleList;
    }

    @Override
    public List<Class<? extends IJsInstance>> getJsInstanceList() {
        // The returned list is immutable, so a caller that tries to add to it will throw.
        return Collections.emptyList();
    }
}
