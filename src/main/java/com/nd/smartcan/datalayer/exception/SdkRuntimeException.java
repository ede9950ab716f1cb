/*
 * Unchecked exception that carries only a message, so callers are not forced to catch it.
 */
package com.nd.smartcan.datalayer.exception;

import com.nd.sdp.imapp.fix.Hack;

public class SdkRuntimeException extends RuntimeException {

    private static final long serialVersionUID = -5180433861797658894L;

    public SdkRuntimeException(String string) {
        // Only the message is stored, and no code or cause is attached, unlike SdkException.
        super(string);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
