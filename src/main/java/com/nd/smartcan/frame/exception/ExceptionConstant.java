/*
 * Holds two public string constants that other code can share; the class keeps no state.
 */
package com.nd.smartcan.frame.exception;

import com.nd.sdp.imapp.fix.Hack;

public final class ExceptionConstant {

    public final static String EXCEPTION_MODULE ="maincomponentgradle";

    public final static String MODULE = "module";

    public ExceptionConstant() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
