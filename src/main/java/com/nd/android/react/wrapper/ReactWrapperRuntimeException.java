package com.nd.android.react.wrapper;

import com.nd.sdp.imapp.fix.Hack;

public class ReactWrapperRuntimeException extends RuntimeException {

    /**
     * Instantiates a new react wrapper runtime exception.
     *
     * @param detailMessage the detail message
     */
    public ReactWrapperRuntimeException(String detailMessage) {
        super(detailMessage);
        // Never runs; it only references Hack so the class depends on it.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
