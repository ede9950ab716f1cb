/*
 * Holds one OrgCmp, created with default modules when the enum constant is initialised, and
 * exposes that component and its org manager to the rest of the process.
 */
package com.nd.social3.org.internal.di;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.IOrgManager;

public enum OrgDagger {
    instance;
    private final OrgCmp mOrgCmp;
    OrgDagger() {
        mOrgCmp = DaggerOrgCmp.create();
if(Boolean.FALSE){System.out.println(Hack.class);}    }

    public OrgCmp getOrgCmp() {
        return mOrgCmp;
    }

    public IOrgManager getIOrgManager(){
        return mOrgCmp.getIOrgManager();
    }
}
