/*
 * Gives every thread it creates the same name, "apm-block" plus the given suffix, so these threads
 * can be picked out by name.
 */
package com.nd.sdp.anrmonitor.core;

import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.ThreadFactory;

final class SingleThreadFactory implements ThreadFactory {

    private final String threadName;

    SingleThreadFactory(String subName) {
        this.threadName = "apm-block" + subName;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, threadName);
    }
}
