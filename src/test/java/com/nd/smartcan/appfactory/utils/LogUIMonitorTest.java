package com.nd.smartcan.appfactory.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.util.Printer;

import com.nd.app.factory.dictionary.wenyanwen.DictionaryApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The UI monitor: a main-thread message slower than the threshold is uploaded only when its upload option is on. */
@RunWith(RobolectricTestRunner.class)
public class LogUIMonitorTest {

    @Test
    public void slowMessageIsUploadedByTheUploadOptionNotTheStartOption() throws InterruptedException {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DictionaryApplication);
        LogUIMonitor monitor = LogUIMonitor.getInstance();
        assertTrue(monitor.save("openMonitorOnStartup", true));
        assertEquals(0, uploadsOfASlowMessage());

        assertTrue(monitor.save("isUploadToServer", true));
        assertEquals(1, uploadsOfASlowMessage());
    }

    /** Starts the monitor, lets the main looper report one message of 250 ms to it, and counts the uploads. */
    private static int uploadsOfASlowMessage() throws InterruptedException {
        ShadowLog.clear();
        LogUIMonitor.start();
        try {
            // the main looper's own report of a message; under Robolectric it hands messages on without it
            Printer printer = ReflectionHelpers.getField(Looper.getMainLooper(), "mLogging");
            printer.println(">>>>> Dispatching to Handler (android.os.Handler) {1} null: 1");
            Thread.sleep(250);
            printer.println("<<<<< Finished to Handler (android.os.Handler) {1} null");
        } finally {
            LogUIMonitor.stop();
        }
        int uploads = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogUIMonitorUtils")) {
            if (item.msg.startsWith("main thread message took")) {
                uploads++;
            }
        }
        return uploads;
    }
}
