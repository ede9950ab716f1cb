package com.nd.smartcan.content.s3;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 模块资源
 * 
 */
public final class R {

    public R() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
