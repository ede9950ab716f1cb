package com.nd.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/**
 * The tests' wait for what other threads and the main looper bring: look at the condition, idle
 * the main looper, sleep a step, again, up to a limit. The limit counts steps (limit / step looks),
 * so a machine whose idling is slow waits longer, never shorter.
 */
public final class Waits {

    private Waits() {
    }

    /** Waits up to 10 s, in steps of 10 ms; fails with "timed out" after that. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        waitFor(10000, 10, done);
    }

    /** Waits up to limitMs in steps of stepMs; fails with "timed out" after that. */
    public static void waitFor(long limitMs, long stepMs, Callable<Boolean> done) throws Exception {
        if (!idleUntil(limitMs, stepMs, done)) {
            throw new AssertionError("timed out");
        }
    }

    /** Waits up to limitMs in steps of stepMs without failing; tells whether the condition came. */
    public static boolean idleUntil(long limitMs, long stepMs, Callable<Boolean> done) throws Exception {
        for (long left = limitMs / stepMs; !done.call(); left--) {
            if (left <= 0) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(stepMs);
        }
        return true;
    }
}
