/*
 * Holds a one-way cancel flag; volatile makes a cancel from one thread visible to threads polling
 * isCanceled.
 */
package com.nd.smartcan.frame.smtDao;

import com.nd.sdp.imapp.fix.Hack;

public final class Interrupt {

    private volatile boolean canceled;

    public Interrupt() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
