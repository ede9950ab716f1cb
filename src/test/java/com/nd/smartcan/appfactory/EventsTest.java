/*
 * Tests event delivery inside the started app: events go through AppFactory both synchronously and
 * asynchronously, and through the React event dispatch. The guide handler stores the event's
 * "time" value as the "next_open_tick" pref, so each test reads that pref to see whether the
 * handler ran. Asynchronous deliveries are awaited by a bounded loop that idles the main looper.
 * One data map is reused, with its "time" value changed before each trigger.
 */
package com.nd.smartcan.appfactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.nd.android.react.wrapper.NdReactContext;
import com.nd.android.react.wrapper.core.event.ReactEventCenterManager;
import com.nd.app.factory.dictionary.wenyanwen.DictionaryApplication;
import com.nd.component.MainContainerActivity;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.script.react.ReactContainerFragment;
import com.nd.smartcan.appfactory.vm.event.AppFactoryEventManger;
import com.nd.smartcan.frame.event.IComponentContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import lib.dependency.nd.com.guide.VolunteerPrefs;

/**
 * Events between components: the guide component's handler hears the events that it registers as
 * it starts (guide.nexttime, guide.close), from components and from React pages.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {

    @Test
    public void registeredHandlerReceivesTheEventsData() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        // Handlers are registered as the app starts, so the test first checks that the app's own
        // Application class was built.
        assertTrue(app instanceof DictionaryApplication);

        MapScriptable<String, Object> data = new MapScriptable<String, Object>();
        data.put("time", "2030-01-02T03:04:05Z");
        AppFactory.instance().triggerEventSync(app, "guide.nexttime", data);
        // A synchronous trigger has run the handler by the time it returns, so the pref is read at
        // once.
        assertEquals("2030-01-02T03:04:05Z", VolunteerPrefs.getString(app, "next_open_tick", null));

        data.put("time", "2031-01-01T00:00:00Z");
        AppFactory.instance().triggerEventAsync(app, "guide.nexttime", data);
        // Polls up to 50 rounds, moving the looper on by 100 ms and then sleeping 20 ms of real
        // time, until the new value appears.
        for (int i = 0; i < 50 && !"2031-01-01T00:00:00Z".equals(VolunteerPrefs.getString(app, "next_open_tick", null)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals("2031-01-01T00:00:00Z", VolunteerPrefs.getString(app, "next_open_tick", null));

        // an event nobody registered for reaches no handler
        data.put("time", "1999-01-01T00:00:00Z");
        AppFactory.instance().triggerEventSync(app, "guide.not_registered", data);
        // The pref still holds the value from the asynchronous trigger, so the unregistered event
        // changed nothing.
        assertEquals("2031-01-01T00:00:00Z", VolunteerPrefs.getString(app, "next_open_tick", null));

        // closing the guide leads on to the page after the guide, the main tab
        AppFactory.instance().triggerEventSync(app, "guide.close", data);
        // Idling runs the posted activity start before the next started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainContainerActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void eventOfAReactPageReachesTheRegisteredComponent() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof DictionaryApplication);
        // a React page's context, as its container fragment keeps it
        NdReactContext page = new NdReactContext(new ReactApplicationContext(app), 7);
        // The cache entry uses the same id, 7, as the page context above, and maps it to a
        // React-type component context.
        ReactContainerFragment.sComponentContextCache.put(7,
                AppFactoryEventManger.createComponentContext(app, IComponentContext.ComponentType.React, "react.page"));
        MapScriptable<String, Object> data = new MapScriptable<String, Object>();
        data.put("time", "2032-02-02T00:00:00Z");
        ReactEventCenterManager.getInstance().getReactEventDispatch().triggerEvent(page, "guide.nexttime", data);
        // Same bounded polling as in the test above, since this dispatch does not finish before
        // returning.
        for (int i = 0; i < 50 && !"2032-02-02T00:00:00Z".equals(VolunteerPrefs.getString(app, "next_open_tick", null)); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals("2032-02-02T00:00:00Z", VolunteerPrefs.getString(app, "next_open_tick", null));
    }
}
