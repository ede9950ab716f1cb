/*
 * Checks exception reporting against a local logger server: reports are stored in the reporter's
 * database and uploaded later. Before each test the server starts on a free port, the app
 * framework is built, reporting is enabled and the host is set. After each test the server is
 * stopped and the database helper's onDestroy is called. The cases cover upload on wifi only,
 * batching of large rows, a partial upload of the fatal rows, and the limits on repeated errors
 * and on disabled reporting.
 */
package com.nd.android.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.nd.android.exception.network.FullReport;
import com.nd.android.exception.network.PartReport;
import com.nd.android.exception.stub.LoggerServer;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.AppDelegate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;

/** Exception reporting: a report is stored, then uploaded to the logger server on wifi. */
@RunWith(RobolectricTestRunner.class)
public class ExceptionReporterTest {

    private LoggerServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = LoggerServer.start(0);
        app = RuntimeEnvironment.getApplication();
        // Built only for its side effects; the instance is not kept.
        new AppDelegate(app); // the framework as the app starts it
        ExceptionReporter.setEnabled(true);
        assertTrue(ExceptionReporter.setHost(server.url()));
    }

    @After
    public void tearDown() {
        server.stop();
        DatabaseHelper.instance(app).onDestroy();
    }

    /**
     * Makes the given network type the active, connected one for the connectivity manager.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void aReportIsStoredAndUploadedOnWifi() throws Exception {
        // The arguments are the logger, the error code and the message, as the uploaded report's
        // fields show below.
        BusinessException be = new BusinessException("dict", "DICT/LOAD", "load failed");
        be.setLevel(ExcLevel.FATAL);
        be.setExtras("word", "xue");
        be.setErrorStack(new IllegalStateException("no file"));
        assertTrue(ExceptionReporter.reportException(be));
        assertEquals(1, DatabaseHelper.instance(app).getCount());
        assertTrue(DatabaseHelper.hasFatal(app));

        network(ConnectivityManager.TYPE_MOBILE);
        // Runnable::run as the executor runs the upload on this thread, so the counts can be
        // checked right after it.
        ExceptionUploader.startUploadService(Runnable::run);
        // On mobile data the row stays stored and nothing is sent.
        assertEquals(1, DatabaseHelper.instance(app).getCount());

        network(ConnectivityManager.TYPE_WIFI);
        ExceptionUploader.startUploadService(Runnable::run);
        // On wifi the row is sent and removed from the database.
        assertEquals(0, DatabaseHelper.instance(app).getCount());
        assertEquals(1, server.reports().size());
        JSONObject report = server.reports().get(0);
        assertEquals("dict", report.getString("logger"));
        assertEquals("DICT/LOAD", report.getString("error_code"));
        assertEquals("fatal", report.getString("level"));
        assertEquals("xue", report.getJSONObject("extras").getString("word"));
        assertTrue(report.getString("error_stack").contains("no file"));
        // app_id and entries_encoding come from the post's form fields, not from the report entry.
        assertEquals(app.getPackageName(), server.fields().get("app_id"));
        assertEquals("gzip", server.fields().get("entries_encoding"));
    }

    @Test
    public void aFullReportSendsTheRowThatOverflowsABatchInTheNextBatch() throws Exception {
        char[] text = new char[30000];
        Arrays.fill(text, 'x');
        for (int i = 0; i < 3; i++) {
            // Each report gets a distinct error code, so the limit on repeats of one error does
            // not stop any of them.
            assertTrue(ExceptionReporter.reportException(new BusinessException("dict", "DICT/BIG" + i, new String(text))));
        }
        // about 30000 bytes each: the third overflows the first post's 80000 bytes
        new FullReport(app, server.url(), null).doUpload();
        assertEquals(0, DatabaseHelper.instance(app).getCount());
        // All three arrive: the row left out of the first post goes into the next one, so
        // DICT/BIG2 comes third.
        assertEquals(3, server.reports().size());
        assertEquals("DICT/BIG2", server.reports().get(2).getString("error_code"));
    }

    @Test
    public void aPartReportSendsTheFatalRowsAndEndsWhenOnlyOthersRemain() throws Exception {
        BusinessException fatal = new BusinessException("dict", "DICT/CRASH", "crash");
        fatal.setLevel(ExcLevel.FATAL);
        assertTrue(ExceptionReporter.reportException(fatal));
        assertTrue(ExceptionReporter.reportException(new BusinessException("dict", "DICT/SLOW", "slow")));
        // PartReport runs on its own daemon thread so that, if it never ends, the 10 s join fails
        // the test instead of hanging it.
        Thread upload = new Thread(new PartReport(app, server.url(), null)::doUpload);
        upload.setDaemon(true);
        upload.start();
        upload.join(10000);
        assertFalse("the upload ends", upload.isAlive());
        // The non-fatal DICT/SLOW row is left, and no fatal row remains.
        assertEquals(1, DatabaseHelper.instance(app).getCount());
        assertFalse(DatabaseHelper.hasFatal(app));
        assertEquals("DICT/CRASH", server.reports().get(0).getString("error_code"));
    }

    @Test
    public void theSameErrorIsStoredAtMostFiveTimesAndNothingWhenDisabled() {
        for (int i = 0; i < 5; i++) {
            assertTrue(ExceptionReporter.reportException(new BusinessException("pay", "PAY/TIMEOUT", "timeout " + i)));
        }
        // A sixth report with the same logger and code is refused, while a new code is taken.
        assertFalse(ExceptionReporter.reportException(new BusinessException("pay", "PAY/TIMEOUT", "timeout 5")));
        assertTrue(ExceptionReporter.reportException(new BusinessException("pay", "PAY/REFUSED", "refused")));
        // the app factory reports a page address that no protocol opens under its status code
        AppFactory.instance().goPage(app, "nowhere://page");
        // Runs what goPage posted to the main looper, including its report.
        shadowOf(Looper.getMainLooper()).idle();
        ExceptionReporter.setEnabled(false);
        assertFalse(ExceptionReporter.reportException(new BusinessException("pay", "PAY/OTHER", "other")));
        // Five PAY/TIMEOUT rows, one PAY/REFUSED row and one from goPage make 7; the report made
        // while disabled adds none.
        assertEquals(7, DatabaseHelper.instance(app).getCount());
        assertFalse(DatabaseHelper.hasFatal(app));
    }
}
