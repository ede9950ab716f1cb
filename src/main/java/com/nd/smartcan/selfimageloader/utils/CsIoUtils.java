package com.nd.smartcan.selfimageloader.utils;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 将更过的接口放到此类当中
 */
public class CsIoUtils {
    /**
     * The Boolean.FALSE branch never runs; it only references Hack.
     */
    public CsIoUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Copy stream listener
     */
    public interface CopyListener {
        /**
         * @param current    Loaded bytes
         * @param total      Total bytes for copying
         */
        boolean onBytesCopied(int current, int total);
    }
}
