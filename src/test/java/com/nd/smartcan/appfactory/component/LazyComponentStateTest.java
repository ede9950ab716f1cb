/*
 * Two threads each add, check and remove their own state on one LazyComponentBase, over and over.
 * A check that misses a state its own thread has just added counts as lost, and the test expects
 * no losses.
 */
package com.nd.smartcan.appfactory.component;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/** The states of a lazily built component, changed from two threads at once. */
public class LazyComponentStateTest {

    /**
     * Each thread runs this many rounds, so the two loops are likely to interleave.
     */
    private static final int ROUNDS = 100000;

    @Test
    public void twoThreadsChangingTheirOwnStatesLoseNone() throws InterruptedException {
        // a component with no pages: only its states are used here
        final LazyComponentBase component = new LazyComponentBase() {
            @Override public void goPage(Context context, PageUri targetUri) { }
            @Override public void goPageForResult(PageUri targetUri, ICallBackListener onBackPageValue) { }
            @Override public PageWrapper getPage(Context context, PageUri mPageSchema) { return null; }
        };
        final AtomicInteger lost = new AtomicInteger();
        // The latch holds both threads until both are started, so their loops overlap.
        final CountDownLatch go = new CountDownLatch(1);
        Thread[] threads = new Thread[2];
        for (int t = 0; t < threads.length; t++) {
            // Each thread uses its own state string, so a missing state can only mean the other
            // thread's changes wiped it.
            final String state = t == 0 ? "{_componentRun}" : "{_inflaterCom}";
            threads[t] = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        go.await();
                    } catch (InterruptedException e) {
                        // If interrupted while waiting, the thread quits without running any
                        // rounds.
                        return;
                    }
                    for (int i = 0; i < ROUNDS; i++) {
                        component.addState(state);
                        if (!component.isStateExist(state)) {
                            lost.incrementAndGet();
                        }
                        component.removeState(state);
                    }
                }
            });
            threads[t].start();
        }
        go.countDown();
        // Joining both threads before reading the count makes sure every round has been counted.
        for (Thread thread : threads) {
            thread.join();
        }
        assertEquals("states added and then gone before their own thread removed them", 0, lost.get());
    }
}
