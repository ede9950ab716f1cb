/*
 * Two queue orders: first-in-first-out and last-in-first-out.
 */
package com.nd.smartcan.datatransfer.assist;

import com.nd.sdp.imapp.fix.Hack;

public enum QueueProcessingType {
    FIFO, LIFO;

    QueueProcessingType() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
