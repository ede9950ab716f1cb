/*
 * Drives DataTransfer downloads from an in-process HTTP server whose /files/ handler sends a 200
 * KiB byte pattern. It flushes the first 1024 bytes, then, for slow.bin only, waits on release
 * before sending the rest. That pause gives the stop and pause tests a running task that has shown
 * progress. Recorder captures each transfer's listener callbacks. waitFor polls for done, then
 * drains the main looper so callbacks posted there run before the assertions. setUp marks external
 * storage as mounted and initialises the DataTransfer singleton. tearDown opens the latch,
 * destroys DataTransfer and stops the server.
 */
package com.nd.smartcan.datatransfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.testing.Waits;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** DataTransfer: files come down from a server of the test's own on 127.0.0.1, with progress and stop. */
@RunWith(RobolectricTestRunner.class)
public class DataTransferTest {

    /**
     * 200 * 1024 = 204800 bytes, the length the handler declares and the size a finished download
     * must have.
     */
    private static final int SIZE = 200 * 1024;

    private HttpServer server;
    private String base;
    private final byte[] content = new byte[SIZE];
    /** The slow file waits here after its first chunk. */
    private final CountDownLatch release = new CountDownLatch(1);

    /** Records the callbacks of one transfer. */
    static class Recorder implements IDataProcessListener {
        /**
         * The downloaded byte counts in arrival order. The synchronized list and volatile fields
         * let the test thread see values written on whatever thread delivers the callbacks.
         */
        final List<Long> progress = Collections.synchronizedList(new ArrayList<Long>());
        volatile boolean began;
        volatile boolean done;
        volatile Object result;
        volatile Exception failure;

        @Override
        public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isCached) {
            began = true;
        }

        @Override
        public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isCached, long downloaded, long total) {
            progress.add(downloaded);
        }

        @Override
        public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isCached, Object result) {
            // result is written before the volatile done, so a reader that sees done true also
            // sees the result.
            this.result = result;
            done = true;
        }

        @Override
        public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isCached, Exception e) {
            // As with success, failure is stored before done is set.
            failure = e;
            done = true;
        }
    }

    @Before
    public void setUp() throws IOException {
        for (int i = 0; i < SIZE; i++) {
            // Only the low 8 bits are kept; for example i = 9 gives 279, stored as 23.
            content[i] = (byte) (i * 31);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The file name alone decides whether the handler pauses.
                boolean slow = exchange.getRequestURI().getPath().endsWith("slow.bin");
                // The declared length is always SIZE, so a body cut short is an error to the
                // client, not a short file.
                exchange.sendResponseHeaders(200, SIZE);
                OutputStream out = exchange.getResponseBody();
                try {
                    out.write(content, 0, 1024);
                    // The flush makes the first 1024 bytes reach the client and show up as
                    // progress while a slow response is held.
                    out.flush();
                    if (slow) {
                        // A slow response stays here until a test or tearDown counts release down.
                        release.await();
                    }
                    out.write(content, 1024, SIZE - 1024);
                } catch (InterruptedException | IOException ignored) {
                    // the client went away
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
        // Storage is marked mounted before DataTransfer is initialised.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DataTransfer.getInstance().init(new DataTransferConfiguration.Builder(RuntimeEnvironment.getApplication()).build());
    }

    @After
    public void tearDown() {
        // Opening the latch first lets any handler still held on slow.bin return before
        // DataTransfer is destroyed and the server stops.
        release.countDown();
        DataTransfer.getInstance().destroy();
        server.stop(0);
    }

    private static void waitFor(Recorder r) throws Exception {
        Waits.idleUntil(10000, 10, () -> r.done);
        // After done is set, idling the main looper runs work posted to the main thread before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // Fails the test when the wait ran out without a finished transfer.
        assertTrue("transfer finished", r.done);
    }

    @Test
    public void downFileWritesTheFileAndReportsProgress() throws Exception {
        File dest = new File(RuntimeEnvironment.getApplication().getCacheDir(), "a.bin");
        Recorder r = new Recorder();
        DataTransfer.getInstance().downFile(base + "a.bin", dest.getAbsolutePath(), r);
        waitFor(r);

        assertNull(r.failure);
        assertTrue(r.began);
        assertEquals(dest, r.result);
        assertArrayEquals(content, Files.readAllBytes(dest.toPath()));
        // The last progress report equals the full 204800 bytes.
        assertEquals(Long.valueOf(SIZE), r.progress.get(r.progress.size() - 1));
        // No ".tmp" sibling of the destination is left after a finished download.
        assertFalse(new File(dest.getAbsolutePath() + ".tmp").exists());
    }

    @Test
    public void stopEndsTheTransferAndDropsThePartialFile() throws Exception {
        File dest = new File(RuntimeEnvironment.getApplication().getCacheDir(), "slow.bin");
        final Recorder r = new Recorder();
        String taskId = DataTransfer.getInstance().downFile(base + "slow.bin", dest.getAbsolutePath(), r);
        // The first progress means the first 1024 bytes arrived and the server is now held on
        // release.
        Waits.idleUntil(10000, 10, () -> !r.progress.isEmpty());
        assertTrue(DataTransfer.getInstance().isTaskExist(taskId));

        // stop with one argument returns true for this running task. The later asserts show that
        // it reports a null result and removes both the file and its ".tmp".
        assertTrue(DataTransfer.getInstance().stop(taskId));
        release.countDown();
        waitFor(r);

        assertNull("a stopped download has no file", r.result);
        assertFalse(dest.exists());
        assertFalse(new File(dest.getAbsolutePath() + ".tmp").exists());
        assertFalse(DataTransfer.getInstance().isTaskExist(taskId));
    }

    @Test
    public void aPausedDownloadResumedFromAServerThatSendsTheWholeFileIsWhole() throws Exception {
        File dest = new File(RuntimeEnvironment.getApplication().getCacheDir(), "slow.bin");
        final Recorder paused = new Recorder();
        String taskId = DataTransfer.getInstance().downFile(base + "slow.bin", dest.getAbsolutePath(), paused);
        Waits.idleUntil(10000, 10, () -> !paused.progress.isEmpty());
        // Unlike one-argument stop, this form leaves the partial ".tmp" in place, with a length
        // strictly between 0 and SIZE.
        assertTrue(DataTransfer.getInstance().stop(taskId, false));
        release.countDown();
        waitFor(paused);
        long partial = new File(dest.getAbsolutePath() + ".tmp").length();
        assertTrue(partial > 0 && partial < SIZE);

        // the server ignores the range and answers the whole file again
        Recorder resumed = new Recorder();
        // release is already open, so this second request for slow.bin is answered in full without
        // pausing.
        DataTransfer.getInstance().downFile(base + "slow.bin", dest.getAbsolutePath(), resumed);
        waitFor(resumed);
        assertNull(resumed.failure);
        // The file equals the content exactly, so the partial bytes were not kept in front of the
        // new full answer.
        assertArrayEquals(content, Files.readAllBytes(dest.toPath()));
    }

    @Test
    public void stoppedDownloadKeepsTheFileItWouldReplace() throws Exception {
        File dest = new File(RuntimeEnvironment.getApplication().getCacheDir(), "slow.bin");
        // A three-byte file already sits at the destination before the download starts.
        Files.write(dest.toPath(), new byte[] {1, 2, 3});
        final Recorder r = new Recorder();
        String taskId = DataTransfer.getInstance().downFile(base + "slow.bin", dest.getAbsolutePath(), r);
        Waits.idleUntil(10000, 10, () -> !r.progress.isEmpty());

        assertTrue(DataTransfer.getInstance().stop(taskId));
        release.countDown();
        waitFor(r);

        assertNull(r.result);
        // The stopped download left the existing file's three bytes untouched.
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(dest.toPath()));
    }

    @Test
    public void missingFileFailsWithTheServersStatus() throws Exception {
        server.createContext("/gone/", exchange -> {
            // A length of -1 sends the 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        Recorder r = new Recorder();
        DataTransfer.getInstance().downFile("http://127.0.0.1:" + server.getAddress().getPort() + "/gone/a.bin",
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.bin").getAbsolutePath(), r);
        waitFor(r);
        // The failure is a SelfIOException that carries the server's status code.
        assertEquals(404, ((SelfIOException) r.failure).getResponseCode());
    }

    @Test
    public void unreachableServerIsReportedAsFailure() throws Exception {
        // Stopped before the download starts, so nothing listens on base's port.
        server.stop(0);
        Recorder r = new Recorder();
        DataTransfer.getInstance().downFile(base + "a.bin",
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "b.bin").getAbsolutePath(), r);
        waitFor(r);
        assertTrue(r.failure instanceof IOException);
    }
}
