/*
 * Declares a checked exception that carries no message or cause and is built only through its
 * no-argument constructor.
 */
package com.nd.android.im.remind.sdk.basicService.exception;

import com.nd.sdp.imapp.fix.Hack;

public class NormalTerminateException extends Exception {
    public NormalTerminateException() {
        if(Boolean.FALSE){
            System.out.println(Hack.class);
        }
    }
}
