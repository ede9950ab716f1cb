/*
 * Abstract base that stores the ISdkConfig passed at construction in a protected field for
 * subclasses.
 */
package com.nd.smartcan.datalayer.manager;

import com.nd.sdp.imapp.fix.Hack;

public abstract class Sdk {
    protected ISdkConfig mConfig;
    public Sdk(ISdkConfig config){
        mConfig = config;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
