/*
 * Skin handler base with empty activity callbacks; it leaves onAttachBaseContext abstract, so
 * concrete subclasses must implement it.
 */
package com.nd.sdp.android.common.res.lifecycle;

import com.nd.sdp.imapp.fix.Hack;

public abstract class SkinLifeCycleAdapter extends ActivityLifeCycleAdapter implements ISkinLifeCycle {
    public SkinLifeCycleAdapter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
