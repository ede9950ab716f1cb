/*
 * Registers a save under one trace name, traces a begin and end pair under that name, and waits on
 * a latch until the save holds both events, which it receives on the collection thread.
 */
package com.nd.android.smartcan.datacollection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nd.android.smartcan.datacollection.help.EventInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Traced events are buffered on the collection thread and handed, by trace name, to the registered save. */
@RunWith(RobolectricTestRunner.class)
public class DataCollectionTest {

    /**
     * Called after each test, even when an assertion throws.
     */
    @After
    public void tearDown() {
        DataCollectionHandler.onDestroy();
    }

    @Test
    public void tracedEventsReachTheSaveRegisteredForTheirTrace() throws Exception {
        final List<EventInfo> saved = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        DataCollectionHandler.addEventSave("dictTrace", new EventSave() {
            @Override
            public void save(Deque<EventInfo> events) {
                // the collection thread may hand the two events over in one save or in two
                synchronized (saved) {
                    // The lock guards the list while save runs on the collection thread; the test
                    // thread reads it only after the latch has opened.
                    saved.addAll(events);
                    if (saved.size() >= 2) {
                        done.countDown();
                    }
                }
            }
        });
        // The trace name matches the one the save is registered under, so both events reach it.
        DataCollection.startMethodTracing(RuntimeEnvironment.getApplication(), "dictTrace", "openWord", "{\"id\":1}");
        DataCollection.stopMethodTracing(RuntimeEnvironment.getApplication(), "dictTrace", "openWord", "{\"id\":1}");
        DataCollection.stopAllMethodTracing();

        // If fewer than two events ever arrive, await returns false after ten seconds and the test
        // fails instead of hanging.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(2, saved.size());
        // Begin is saved before end, and the end event keeps the event name and extend info
        // exactly as passed to stopMethodTracing.
        assertEquals("begin", saved.get(0).getType());
        assertEquals("end", saved.get(1).getType());
        assertEquals("openWord", saved.get(1).getEventName());
        assertEquals("{\"id\":1}", saved.get(1).getExtendInfo());
    }
}
