/*
 * Loads the NdSysApi native library when the class is initialised and exposes its visibleAll
 * function as a static native method.
 */
package com.yc.nonsdk;

import com.nd.sdp.imapp.fix.Hack;

public class NonSdkManager {

    static {
        // Runs once per class load; if the library cannot be found, the class fails to initialise
        // with an UnsatisfiedLinkError.
        System.loadLibrary("NdSysApi");
    }

    public NonSdkManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public native static boolean visibleAll();
}
