/*
 * A single-constant enum serves as a process-wide holder for an optional IUpdateDlgCustomBuilt
 * that update code can set and read. It stays null until set.
 */
package com.nd.android.common.update.download;

import com.nd.android.common.update.interfaces.IUpdateDlgCustomBuilt;
import com.nd.sdp.imapp.fix.Hack;

public enum DownSelfViewManager {
    INSTANCE;

    /**
     * Neither synchronized nor volatile. Each setter call replaces the earlier value, and passing
     * null clears it.
     */
    private IUpdateDlgCustomBuilt mIUpdateDlgCustomBuilt;

    DownSelfViewManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setUpdateDlgCustomBuilt(IUpdateDlgCustomBuilt customBuild){
        mIUpdateDlgCustomBuilt = customBuild;
    }

    public IUpdateDlgCustomBuilt getUpdateDlgCustomBuilt(){
        return mIUpdateDlgCustomBuilt;
    }

}
