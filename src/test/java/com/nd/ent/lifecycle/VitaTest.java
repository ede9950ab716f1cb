package com.nd.ent.lifecycle;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import com.nd.ent.lifecycle.manager.LifecycleListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Vita hooks a listener (as the user info views hook theirs) to the lifecycle of the activity it is
 * given, or to the always-started application.
 */
@RunWith(RobolectricTestRunner.class)
public class VitaTest {

    private static class Recorder implements LifecycleListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onStart() {
            calls.add("start");
        }

        @Override
        public void onStop() {
            calls.add("stop");
        }

        @Override
        public void onDestroy() {
            calls.add("destroy");
        }
    }

    @Test
    public void aListenerFollowsItsActivityAndTheApplicationIsAlwaysStarted() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        Recorder first = new Recorder();
        Vita.with(controller.get(), first);
        controller.start().resume();
        Recorder second = new Recorder();
        // a second listener of the same activity shares its lifecycle and learns it is started
        Vita.with(controller.get(), second);
        controller.pause().stop().destroy();
        assertEquals("[stop, start, stop, destroy]", first.calls.toString());
        assertEquals("[start, stop, destroy]", second.calls.toString());

        Recorder app = new Recorder();
        Vita.with(RuntimeEnvironment.getApplication(), app);
        assertEquals("[start]", app.calls.toString());
    }
}
