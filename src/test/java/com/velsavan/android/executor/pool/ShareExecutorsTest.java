/*
 * Checks that the shared executors are in place once the application has started: the app factory
 * must already be initialised when the test begins. Work sent to RxJava's io and computation
 * schedulers and a task sent to the task pool each report their thread's name, and every name must
 * carry an EPool prefix.
 */
package com.velsavan.android.executor.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nd.smartcan.appfactory.AppFactory;
import com.velsavan.android.executor.pool.util.ExecutorPools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The shared pools: from the app's start (the app factory inits the config's ShareExecutors), RxJava's
 * io and computation work and the task pool run on EPool threads.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareExecutorsTest {

    @Test
    public void rxSchedulersAndTaskPoolRunOnTheSharedPools() throws Exception {
        // The pools are set up while the app factory initialises, so the test needs that done
        // first.
        assertTrue(AppFactory.instance().isInited());
        Func1<Integer, String> threadName = new Func1<Integer, String>() {
            @Override
            public String call(Integer i) {
                return Thread.currentThread().getName();
            }
        };
        // Each observable records the thread it ran on, and toBlocking waits until both names have
        // arrived.
        List<String> names = Observable.merge(
                Observable.just(1).subscribeOn(Schedulers.io()).map(threadName),
                Observable.just(2).subscribeOn(Schedulers.computation()).map(threadName))
                .toList().toBlocking().single();
        assertEquals(2, names.size());
        for (String name : names) {
            // Either prefix is accepted for each name because merge does not fix the order of the
            // two results.
            assertTrue(name, name.startsWith("EPool-io-") || name.startsWith("EPool-computation-"));
        }

        // A task pool thread returns its own name; the five-second limit stops a hung pool from
        // blocking the test.
        String taskThread = ExecutorPools.task().submit(new Callable<String>() {
            @Override
            public String call() {
                return Thread.currentThread().getName();
            }
        }).get(5, TimeUnit.SECONDS);
        assertTrue(taskThread, taskThread.startsWith("EPool-task-"));
    }
}
