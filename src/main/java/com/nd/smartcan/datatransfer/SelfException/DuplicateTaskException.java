/*
 * Checked exception that carries only a caller-supplied message and no extra state.
 */
package com.nd.smartcan.datatransfer.SelfException;

import com.nd.sdp.imapp.fix.Hack;

public class DuplicateTaskException extends Exception {

    public DuplicateTaskException(String errorMessage) {
        super(errorMessage);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
