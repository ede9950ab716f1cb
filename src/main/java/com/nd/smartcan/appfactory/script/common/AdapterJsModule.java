/*
 * Pairs an arbitrary object with the entry name it should be registered under, so it can be passed
 * around as an IJsModule. getEntryName returns that name, and getWantRegisterModule returns the
 * object.
 */
package com.nd.smartcan.appfactory.script.common;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.js.IJsModule;

public class AdapterJsModule implements IJsModule {

    private String name;
    private Object wantRegisterModule;

    public AdapterJsModule(String name, Object wantRegisterModule) {
        this.name = name;
        this.wantRegisterModule = wantRegisterModule;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getEntryName() {
        return name;
    }

    public Object getWantRegisterModule() {
        return wantRegisterModule;
    }
}
