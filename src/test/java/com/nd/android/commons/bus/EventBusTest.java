/*
 * Checks the event bus in two ways. An annotated receiver gets only the events named in its
 * annotation, on the main thread, and a post from another thread waits until the main looper runs.
 * A plain receiver registered for names gets each matching event once. Unregistering stops
 * delivery in both cases.
 */
package com.nd.android.commons.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.nd.android.commons.bus.ann.ReceiveEvents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The event bus: register, post, receive on the main thread, unregister. */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    public static class Page {
        final List<String> got = new ArrayList<>();
        Thread thread;

        @ReceiveEvents(name = {"refresh", "close"})
        void onPageEvent(String name, Object data) {
            got.add(name + "=" + data);
            thread = Thread.currentThread();
        }

        /**
         * Annotated with no names; the test expects it never to run, since "unbound" never shows
         * up in got.
         */
        @ReceiveEvents
        void unbound() {
            got.add("unbound");
        }
    }

    @Test
    public void aPageReceivesItsAnnotatedEventsWhileStarted() throws Exception {
        Page page = new Page();
        // what the page delegate does in onStart and onStop
        EventBus.registerAnnotatedReceiver(page);

        EventBus.postEvent("refresh", 1);
        Thread poster = new Thread(() -> EventBus.postEvent("close", "x"));
        poster.start();
        poster.join();
        // The post from the main thread was delivered at once; the one from the poster thread is
        // still queued on the main looper.
        assertEquals(1, page.got.size());
        ShadowLooper.idleMainLooper();
        assertEquals("[refresh=1, close=x]", page.got.toString());
        // Both calls ran on the main thread, the last one through the queued post.
        assertSame(Looper.getMainLooper().getThread(), page.thread);

        EventBus.unregisterAnnotatedReceiver(page);
        EventBus.postEvent("refresh", 2);
        EventBus.postEvent("", null);
        // Nothing arrives after unregistering, and the empty-named event does not reach the
        // nameless method either.
        assertEquals(2, page.got.size());
    }

    @Test
    public void aReceiverGetsOnlyItsNamesUntilUnregistered() {
        List<String> got = new ArrayList<>();
        EventReceiver<Object> receiver = (name, data) -> got.add(name + "=" + data);
        EventBus.registerReceiver(receiver, "a", "b");
        // Registering again for a name the receiver already has does not double delivery: a
        // arrives once below.
        EventBus.registerReceiver(receiver, "a");
        EventBus.postEvent("a", true);
        EventBus.postEvent("c", true);
        // Posted with no data, the event arrives with null.
        EventBus.postEvent("b");
        assertEquals("[a=true, b=null]", got.toString());
        EventBus.unregisterReceiver(receiver);
        EventBus.postEvent("a", false);
        assertTrue(got.size() == 2);
    }
}
