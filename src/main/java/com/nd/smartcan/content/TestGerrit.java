/*
 * Holds only a constructor whose print never runs, since Boolean.FALSE unboxes to false.
 */
package com.nd.smartcan.content;

import com.nd.sdp.imapp.fix.Hack;

public class TestGerrit {
    public TestGerrit() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
