/*
 * Exposes the network methods inherited from NetworkJsInterface to the JS bridge, adding only the
 * module name sdp.network that getEntryName returns.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.js.NetworkJsInterface;
import com.nd.smartcan.frame.js.IJsModule;

/**
 * 网络相关的扩展
 */
public class NetworkModule extends NetworkJsInterface implements IJsModule{

    public static final String MODULE_NAME = "sdp.network";

    public NetworkModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getEntryName() {
        return MODULE_NAME;
    }
}
