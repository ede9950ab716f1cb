/*
 * Tests of NetGalleryVideo.getPlayUri against local HTTP servers. A full download reports its
 * progress and hands back a local file, which a second play reuses without a new request. A
 * refused connection and a 404 both end the play with an IOException, and the 404 leaves no cached
 * file. A temp file that already holds part of the video is resumed through a Range request. The
 * download runs off the caller's thread, and unsubscribing stops it. Servers made by serve are
 * kept in a list and stopped after each test; end and play subscribe and wait for the first
 * result.
 */
package com.nd.sdp.android.common.ui.gallery.page.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.nd.sdp.android.common.ui.gallery.page.video.cachestrategy.NetVideoCacheStrategy;
import com.nd.sdp.android.common.ui.gallery.page.video.loader.IGalleryVideoLoader;
import com.nd.testing.Waits;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action1;

/**
 * A video of the gallery on a server: the configured video loader downloads it into the app's
 * files, reporting its progress, and hands the local file to play; a second time it plays the file.
 */
@RunWith(RobolectricTestRunner.class)
public class NetGalleryVideoTest {
    /**
     * Servers started by serve, kept so stopServers can stop each one after the test, whatever the
     * test did.
     */
    private final List<HttpServer> servers = new ArrayList<>();

    @Test
    public void downloadsTheVideoOnceAndPlaysTheLocalFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Bytes cycle through 0 to 255, so a misplaced or missing block shows up in the array
        // comparison.
        final byte[] video = new byte[100000];
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) i;
        }
        // Counts requests, to prove the second play is served from the local file.
        final int[] requests = new int[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v.mp4", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                requests[0]++;
                exchange.sendResponseHeaders(200, video.length);
                OutputStream out = exchange.getResponseBody();
                out.write(video);
                out.close();
            }
        });
        server.start();
        try {
            Uri remote = Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/v.mp4");
            final long[] progress = new long[2];
            IGalleryVideoLoader.Callback callback = new IGalleryVideoLoader.Callback() {
                @Override
                public void onProgress(long total, long current) {
                    progress[0] = total;
                    progress[1] = current;
                }
            };
            Uri played = play(NetGalleryVideo.newVideo(null, remote), app, callback);
            // The total must equal the 100000-byte content length, and at least one progress call
            // must report more than 0 bytes.
            assertEquals(video.length, progress[0]);
            assertTrue(progress[1] > 0);
            assertArrayEquals(video, Files.readAllBytes(new File(played.getPath()).toPath()));

            // The second play, with no callback, must hand back the same uri while the server
            // still counts a single request.
            assertEquals(played, play(NetGalleryVideo.newVideo(null, remote), app, null));
            assertEquals(1, requests[0]);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void downloadErrorsEndThePlayWithTheirError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The uri is taken while the server runs, then the server is stopped, so the port refuses
        // connections.
        HttpServer gone = serve(exchange -> exchange.close());
        Uri unreachable = uri(gone);
        gone.stop(0);
        Object end = end(NetGalleryVideo.newVideo(null, unreachable), app, null);
        assertTrue(String.valueOf(end), end instanceof IOException);

        HttpServer server = serve(exchange -> {
            // A 404 with a 9-byte body must fail the play, and no file may exist at the cache
            // strategy's path for that uri.
            exchange.sendResponseHeaders(404, 9);
            exchange.getResponseBody().write("not found".getBytes());
            exchange.close();
        });
        end = end(NetGalleryVideo.newVideo(null, uri(server)), app, null);
        assertTrue(String.valueOf(end), end instanceof IOException);
        assertFalse(new NetVideoCacheStrategy(app).getFile(uri(server)).exists());
    }

    @Test
    public void resumesABrokenOffDownloadFromItsTempFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final byte[] video = video(1000);
        final int[] requests = new int[1];
        HttpServer server = serve(exchange -> {
            // The handler requires a Range header and keeps only its digits, e.g. "bytes=400-"
            // gives 400.
            int from = Integer.parseInt(exchange.getRequestHeaders().getFirst("Range").replaceAll("\\D", ""));
            // The first answer declares the remaining length but sends only 200 bytes, so it ends
            // early and the first play must fail.
            exchange.sendResponseHeaders(206, video.length - from);
            // the first answer breaks off after 200 bytes
            exchange.getResponseBody().write(video, from, requests[0]++ == 0 ? 200 : video.length - from);
            exchange.close();
        });
        Uri remote = uri(server);
        // Seeding the strategy's temp file with the first 400 bytes makes the first request start
        // at 400.
        File temp = new NetVideoCacheStrategy(app).getTempFile(remote);
        temp.getParentFile().mkdirs();
        Files.write(temp.toPath(), Arrays.copyOf(video, 400));
        Object end = end(NetGalleryVideo.newVideo(null, remote), app, null);
        assertTrue(String.valueOf(end), end instanceof IOException);

        final long[] total = new long[1];
        // The reported total must be the whole 1000 bytes, not the remaining length given in a 206
        // answer.
        Uri played = (Uri) end(NetGalleryVideo.newVideo(null, remote), app, (all, current) -> total[0] = all);
        assertArrayEquals(video, Files.readAllBytes(new File(played.getPath()).toPath()));
        assertEquals(video.length, total[0]);
    }

    @Test
    public void downloadsOffTheThreadThatAsksToPlay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The handler waits up to 5 s for the countdown. If getPlayUri held the calling thread
        // until the answer, countDown could only run after that wait timed out, and askedInTime
        // would stay false.
        final CountDownLatch asked = new CountDownLatch(1);
        final boolean[] askedInTime = new boolean[1];
        HttpServer server = serve(exchange -> {
            try {
                askedInTime[0] = asked.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            exchange.sendResponseHeaders(200, 1);
            exchange.getResponseBody().write(1);
            exchange.close();
        });
        final Object[] end = new Object[1];
        NetGalleryVideo.newVideo(null, uri(server)).getPlayUri(app, null)
                .subscribe(uri -> end[0] = uri, error -> end[0] = error);
        // the asking (main) thread goes on while the server has not answered yet
        asked.countDown();
        Waits.waitFor(() -> end[0] != null);
        assertTrue(String.valueOf(end[0]), end[0] instanceof Uri);
        assertTrue("the download held the asking thread", askedInTime[0]);
    }

    @Test
    public void leavingThePlayCancelsItsDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // left is counted down once the play is unsubscribed; served marks the end of the handler,
        // whichever way it ended.
        final CountDownLatch left = new CountDownLatch(1);
        final CountDownLatch served = new CountDownLatch(1);
        final boolean[] cut = new boolean[1];
        HttpServer server = serve(exchange -> {
            byte[] chunk = new byte[8192];
            // Declares 200 chunks of 8192 bytes, 1638400 bytes, but sends one chunk and waits
            // before sending the rest.
            exchange.sendResponseHeaders(200, chunk.length * 200L);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(chunk);
                out.flush();
                left.await(5, TimeUnit.SECONDS);
                // Slowly, so a closed connection is seen by the next write, not lost in a buffer.
                for (int i = 1; i < 200; i++) {
                    out.write(chunk);
                    out.flush();
                    Thread.sleep(5);
                }
            } catch (IOException | InterruptedException e) {
                // A failed write means the client closed the connection after the play was left.
                cut[0] = true;
            } finally {
                served.countDown();
            }
        });
        final Subscription[] play = new Subscription[1];
        // The callback unsubscribes through play[0], which holds the Subscription returned by
        // subscribe.
        play[0] = NetGalleryVideo.newVideo(null, uri(server)).getPlayUri(app, (total, current) -> {
            if (current > 0) {
                play[0].unsubscribe();
                left.countDown();
            }
        }).subscribe(uri -> { }, error -> { });
        Waits.waitFor(() -> served.getCount() == 0);
        assertTrue("the download went on after the play was left", cut[0]);
    }

    private static byte[] video(int length) {
        byte[] video = new byte[length];
        for (int i = 0; i < length; i++) {
            video[i] = (byte) i;
        }
        return video;
    }

    /**
     * Also stops servers a test has already stopped itself.
     */
    @After
    public void stopServers() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
    }

    private HttpServer serve(HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/v.mp4", handler);
        server.start();
        servers.add(server);
        return server;
    }

    private static Uri uri(HttpServer server) {
        return Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/v.mp4");
    }

    /** Plays the video and hands back what the play ended with: the uri to play or the error. */
    private static Object end(NetGalleryVideo video, Application app, IGalleryVideoLoader.Callback callback) throws Exception {
        final Object[] end = new Object[1];
        video.getPlayUri(app, callback).subscribe(uri -> end[0] = uri, error -> end[0] = error);
        Waits.waitFor(() -> end[0] != null);
        return end[0];
    }

    /**
     * Subscribes for the uri alone, so only a uri ends the wait.
     */
    private static Uri play(NetGalleryVideo video, Application app, IGalleryVideoLoader.Callback callback) throws Exception {
        final Uri[] played = new Uri[1];
        video.getPlayUri(app, callback).subscribe(new Action1<Uri>() {
            @Override
            public void call(Uri uri) {
                played[0] = uri;
            }
        });
        Waits.waitFor(10000, 10, () -> played[0] != null);
        return played[0];
    }
}
