/*
 * Hands out int ids that are unique until they wrap, from any thread, starting at 1, using a
 * compare-and-set retry loop. The counter wraps back to 1 before reaching Integer.MAX_VALUE, so
 * results range from 1 to MAX_VALUE-1 and are never 0.
 */
package com.nd.ent;

import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.atomic.AtomicInteger;

public final class CreateIdGenerator {

    private static final AtomicInteger sNextCreateId = new AtomicInteger(1);

    private CreateIdGenerator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static int generateCreateId() {
        for (; ; ) {
            final int result = sNextCreateId.get();
            int newValue = result + 1;
            if (newValue >= Integer.MAX_VALUE) {
                newValue = 1; // Roll over to 1, not 0.
            }
            // Fails if another thread changed the counter since the read; the loop then retries
            // with the fresh value.
            if (sNextCreateId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }
}
