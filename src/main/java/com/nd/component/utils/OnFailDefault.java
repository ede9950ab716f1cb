package com.nd.component.utils;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Holds no state or behaviour beyond the constructor's reference to Hack.
 */
public class OnFailDefault {

    public OnFailDefault() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
