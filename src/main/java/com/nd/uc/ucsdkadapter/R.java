package com.nd.uc.ucsdkadapter;

import com.nd.sdp.imapp.fix.Hack;

/**
 * nothing will be covered in this class.
 */

public final class R {
    public R() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
