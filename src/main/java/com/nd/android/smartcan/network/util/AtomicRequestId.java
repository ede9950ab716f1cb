/*
 * Hands out request ids from a counter shared through static fields, starting at 100 and wrapping
 * back to 100 before 65535 can be returned. getInstance() creates the shared object lazily on its
 * first call.
 */
package com.nd.android.smartcan.network.util;

import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.atomic.AtomicInteger;

public class AtomicRequestId {
    private volatile static AtomicRequestId reqId = null;
    private static AtomicInteger reqIdentity = new AtomicInteger(100);
    private static final int maxValue = 65535;
    private static final int initValue = 100;

    public AtomicRequestId() {
        // 从不执行，仅引用 Hack 类
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static synchronized AtomicRequestId getInstance() {
        if (null == reqId) {
            synchronized (AtomicRequestId.class) {
                if (null == reqId) {
                    reqId = new AtomicRequestId();
                }
            }
        }
        return reqId;
    }

    /**
     * Example: after 65534 is returned, the next increment yields 65535, which meets maxValue, so
     * the counter is replaced and 100 is returned; ids therefore stay within 100 to 65534.
     */
    public synchronized int getId() {
        int val = reqIdentity.getAndIncrement();
        if (val >= maxValue) {
            reqIdentity = new AtomicInteger(initValue);
            val = reqIdentity.getAndIncrement();
        }

        return val;
    }
}
