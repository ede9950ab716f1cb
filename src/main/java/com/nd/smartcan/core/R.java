package com.nd.smartcan.core;

import com.nd.sdp.imapp.fix.Hack;

public final class R {
    public R() {
        if (false) {
            System.out.println(Hack.class);
        }
    }
}
