/*
 * Checked exception for organisation-structure read or write failures, built from either a message
 * or a cause.
 */
package com.nd.social3.org;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 组织人事结构读写异常
 */
public final class OrgException extends Exception {
    public OrgException(final String message) {
        super(message);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public OrgException(final Throwable cause) {
        super(cause);
    }
}
