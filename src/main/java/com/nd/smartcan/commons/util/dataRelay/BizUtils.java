/*
 * Checks that curFlag holds every bit of requiredFlag: 3 with 1 passes, 0 with 1 fails, and a mask
 * of 0 always passes.
 */
package com.nd.smartcan.commons.util.dataRelay;

import com.nd.sdp.imapp.fix.Hack;

public final class BizUtils {

    public BizUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static boolean getAndFlag(int curFlag, int requiredFlag) {
        return (curFlag & requiredFlag) == requiredFlag;
    }
}
