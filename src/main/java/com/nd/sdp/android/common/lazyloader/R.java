package com.nd.sdp.android.common.lazyloader;

import com.nd.sdp.imapp.fix.Hack;

/**
 * R.java等价物
 */
public final class R {
    public R() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
