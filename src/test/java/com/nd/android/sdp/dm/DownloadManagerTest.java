/*
 * Tests DownloadManager with DownloadService against a local HttpServer. /file.bin streams a fixed
 * byte pattern in 4096-byte chunks and honours Range requests; /slow.bin sends one chunk, then
 * waits for the paused latch before sending the second. Commands reach the service by hand: each
 * manager call is followed by run, which takes the next started service intent and passes it to
 * onStartCommand. The lists and counters are written on server threads and read by the test, hence
 * the concurrent types.
 */
package com.nd.android.sdp.dm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.nd.android.sdp.dm.downloader.BaseDownloader;
import com.nd.android.sdp.dm.observer.DownloadObserver;
import com.nd.android.sdp.dm.options.DownloadOptions;
import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;
import com.nd.android.sdp.dm.pojo.BaseDownloadInfo;
import com.nd.android.sdp.dm.service.download.DownloadService;
import com.nd.android.sdp.dm.state.State;
import com.nd.android.sdp.dm.utils.MD5Utils;
import com.nd.testing.Waits;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The download manager: a file from a local server with progress, pause, resume and the finished state kept in its provider. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /**
     * 64 chunks of 4096 bytes, 262144 in all.
     */
    private static final int SIZE = 64 * 4096;
    private final byte[] body = new byte[SIZE];
    /**
     * The Range header of each request in arrival order, "null" when there was none.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    private final List<String> queries = new CopyOnWriteArrayList<>();
    /**
     * Responses to /file.bin that have ended, whether complete or cut off.
     */
    private final AtomicInteger served = new AtomicInteger();
    /**
     * Released by pauseSlowDownload after pausing; /slow.bin holds back its second chunk until
     * then.
     */
    private final CountDownLatch paused = new CountDownLatch(1);
    /**
     * Counted down when /slow.bin has finished, so the test knows the late chunk went out.
     */
    private final CountDownLatch secondChunkSent = new CountDownLatch(1);
    private HttpServer server;

    @Before
    public void serve() throws Exception {
        for (int i = 0; i < SIZE; i++) {
            // A repeating pattern, so any misplaced or missing byte fails the array comparison.
            body[i] = (byte) (i * 31 + 7);
        }
        // Port 0 lets the system pick a free port; the tests read it back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/file.bin", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            queries.add(String.valueOf(exchange.getRequestURI().getRawQuery()));
            // Stripping every non-digit from a header like "bytes=8192-" leaves 8192, the offset
            // to start from; this reads only open-ended ranges.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // A range request gets 206 and the remaining length; otherwise 200 and the whole size.
            exchange.sendResponseHeaders(range == null ? 200 : 206, SIZE - from);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int i = from; i < SIZE; i += 4096) {
                    out.write(body, i, Math.min(4096, SIZE - i));
                    out.flush();
                    // 40 ms between chunks while only one request has arrived keeps the first
                    // download slow enough to pause midway (64 chunks take over 2.5 s); later
                    // requests use 1 ms.
                    Thread.sleep(ranges.size() == 1 ? 40 : 1);
                }
            } catch (Exception e) {
                // the client went away (pause)
            } finally {
                // Counted in finally, so a dropped connection counts too.
                served.incrementAndGet();
            }
        });
        // one chunk, then a second one only once the test has paused the download
        server.createContext("/slow.bin", exchange -> {
            // Declares two chunks, 8192 bytes, but sends only the first until the latch opens.
            exchange.sendResponseHeaders(200, 2 * 4096);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, 0, 4096);
                out.flush();
                // Blocks this server thread until the test has paused the download.
                paused.await();
                out.write(body, 4096, 4096);
                out.flush();
            } catch (Exception e) {
                // the client went away
            } finally {
                secondChunkSent.countDown();
            }
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void downloadsPausesResumesAndKeepsTheFinishedState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A shared singleton, so each test that uses it calls init itself.
        DownloadManager dm = DownloadManager.INSTANCE;
        dm.init(app);
        List<String> events = new CopyOnWriteArrayList<>();
        dm.registerDownloadListener(app, new DownloadObserver.OnDownloadLisener() {
            public void onProgress(String id, long current, long total) { events.add("progress"); }
            public void onComplete(String id) { events.add("complete"); }
            public void onCancel(String id) { events.add("cancel"); }
            public void onPause(String id) { events.add("pause"); }
            public void onError(String id, int httpState) { events.add("error " + httpState); }
        });
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/file.bin";
        File dir = new File(app.getFilesDir(), "dl");
        // The param value holds a space and must arrive form-encoded as session=s+1.
        DownloadOptions options = new DownloadOptionsBuilder().fileName("file.bin")
                .parentDirPath(dir.getAbsolutePath()).urlParam("session", "s 1")
                .downloader(BaseDownloader.class).build();

        // The service is built directly; the manager's start and pause only queue intents, which
        // run passes on.
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        dm.start(app, url, options);
        run(service);
        // Waits for some progress to be stored; the stored total must be the server's declared
        // length.
        waitFor(() -> info(url).currentSize > 0);
        assertEquals(SIZE, info(url).totalSize);

        dm.pause(app, url);
        run(service);
        waitFor(() -> events.contains("pause"));
        // After the pause the stored state is PAUSING with only part of the file.
        assertEquals(State.PAUSING, info(url).getState());
        long partial = info(url).currentSize;
        assertTrue(partial < SIZE);
        // the paused copy has closed its file once the server sees the client gone
        waitFor(() -> served.get() == 1);

        // Resuming is another start with the same options.
        dm.start(app, url, options);
        run(service);
        waitFor(() -> events.contains("complete"));

        File file = new File(dir, "file.bin");
        // The resumed file must match byte for byte, so the ranged part was appended at the right
        // offset.
        assertArrayEquals(body, Files.readAllBytes(file.toPath()));
        BaseDownloadInfo done = dm.getDownloadInfo(app, BaseDownloadInfo.class, url);
        assertEquals(State.FINISHED, done.getState());
        assertEquals(file.getAbsolutePath(), done.getFilePath());
        assertEquals(MD5Utils.getFileMd5(file.getPath()), done.getMd5());
        // The first request had no Range header, and the last asked for a nonzero offset.
        assertEquals("null", ranges.get(0));
        assertTrue(ranges.get(ranges.size() - 1).matches("bytes=[1-9]\\d*-"));
        assertEquals("session=s+1", queries.get(0));
        // Progress was reported before the pause.
        assertTrue(events.indexOf("progress") < events.indexOf("pause"));

        // started again, the finished file verifies and is not fetched again
        int requests = ranges.size();
        events.clear();
        dm.start(app, url, options);
        run(service);
        waitFor(() -> events.contains("complete"));
        assertEquals(requests, ranges.size());
    }

    @Test
    public void aPausedDownloadWritesNothingMoreToItsPartialFile() throws Exception {
        // Only the first chunk is in the partial file, even though the second was sent after the
        // pause.
        File partial = pauseSlowDownload("slow", new DownloadOptionsBuilder().fileName("slow.bin"));
        assertEquals(4096, partial.length());
        assertEquals(State.PAUSING, info("http://127.0.0.1:" + server.getAddress().getPort() + "/slow.bin").getState());
    }

    @Test
    public void aPausedForcedDownloadKeepsTheFileItWouldReplace() throws Exception {
        // An existing file where the forced download would write; it must keep its three bytes
        // while the download is paused.
        File old = new File(RuntimeEnvironment.getApplication().getFilesDir(), "forced/slow.bin");
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), new byte[] {1, 2, 3});
        pauseSlowDownload("forced", new DownloadOptionsBuilder().fileName("slow.bin").forceOverride(true));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(old.toPath()));
    }

    @Test
    public void aPausedDownloadResumedFromAServerThatSendsTheWholeFileIsWhole() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "resumed");
        pauseSlowDownload("resumed", new DownloadOptionsBuilder().fileName("slow.bin"));
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/slow.bin";
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // the slow file's server ignores the range and answers the whole file again
        DownloadManager.INSTANCE.start(app, url, new DownloadOptionsBuilder().fileName("slow.bin")
                .parentDirPath(dir.getAbsolutePath()).downloader(BaseDownloader.class).build());
        run(service);
        waitFor(() -> info(url).getState() == State.FINISHED);
        // The server sent the whole file again instead of the rest, so the result must be exactly
        // the 8192 bytes and not the first chunk followed by all of them.
        assertArrayEquals(Arrays.copyOf(body, 2 * 4096), Files.readAllBytes(new File(dir, "slow.bin").toPath()));
    }

    /** Starts the slow download into the folder, pauses it after its first chunk and returns its partial file. */
    private File pauseSlowDownload(String folder, DownloadOptionsBuilder builder) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager.INSTANCE.init(app);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/slow.bin";
        DownloadOptions options = builder.parentDirPath(new File(app.getFilesDir(), folder).getAbsolutePath())
                .downloader(BaseDownloader.class).build();
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        // The partial file's location as the service resolves it for these options and URL, read
        // before the download starts.
        File partial = service.resolveTempFile(options, url);

        DownloadManager.INSTANCE.start(app, url, options);
        run(service);
        // The first chunk is on disk.
        waitFor(() -> partial.length() == 4096);
        DownloadManager.INSTANCE.pause(app, url);
        run(service);
        // the copy, still waiting on its read, gets the second chunk after the pause
        paused.countDown();
        // Fails if the server never finished sending.
        assertTrue(secondChunkSent.await(10, TimeUnit.SECONDS));
        // Gives the download thread time to write the late chunk, if it were going to, before the
        // caller checks the file.
        Thread.sleep(300);
        return partial;
    }

    /**
     * Wraps the reflective exception in an AssertionError so lambdas and checks can call this
     * without declaring it.
     */
    private BaseDownloadInfo info(String url) {
        try {
            return DownloadManager.INSTANCE.getDownloadInfo(RuntimeEnvironment.getApplication(), BaseDownloadInfo.class, url);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the service the command that the manager sent it. */
    private static void run(DownloadService service) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Flags 0 and start id 1; the intent is the one the manager's last call sent.
        service.onStartCommand(intent, 0, 1);
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        // Once the condition holds, idles the main looper so anything the service posted to it
        // runs before the test goes on.
        Waits.waitFor(20000, 20, condition::getAsBoolean);
        ShadowLooper.idleMainLooper();
    }
}
