package com.nd.sdp.crashmonitor;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.nd.apm.PlutoApmConfig;
import com.nd.pluto.apm.PlutoApmLoaderBridge;
import com.nd.pluto.apm.loader.LoaderImp;
import com.nd.pluto.apm.loader.Role;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The crash monitor's handler: a crash is passed on to the handler it found. */
@RunWith(RobolectricTestRunner.class)
public class AppCrashHandlerTest {

    @Test
    public void aCrashAfterTheLoaderStartedAgainIsPassedOnOnce() {
        Thread.UncaughtExceptionHandler given = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> passedOn = Collections.synchronizedList(new ArrayList<Throwable>());
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> passedOn.add(ex));
        try {
            Application app = RuntimeEnvironment.getApplication();
            PlutoApmLoaderBridge bridge = new PlutoApmLoaderBridge(new PlutoApmConfig.Builder().build());
            // the loader manager makes a new crash loader each time it starts the loaders, as after a stop
            new LoaderImp(new CrashLoader()).start(app, bridge, Role.USER);
            new LoaderImp(new CrashLoader()).start(app, bridge, Role.USER);

            RuntimeException crash = new RuntimeException("crash");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            // (other threads of the start may crash meanwhile and be passed on as well)
            assertEquals(1, Collections.frequency(passedOn, crash));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(given);
        }
    }
}
