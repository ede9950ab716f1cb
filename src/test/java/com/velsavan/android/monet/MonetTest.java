/*
 * Tests Monet image loading against a small HTTP server started on a free port for each test. The
 * default handler answers every "/img/" path with the same 20 by 10 PNG and any other path with
 * 404, counting requests per path in hits so tests can prove whether a later load reached the
 * network. Loads go into fresh ImageViews, and each test waits on a Result listener until it has a
 * result or an error. Disk cache calls are run on a worker thread through offMain, and any Monet
 * settings a test changes, such as the load collector, are made through Monet.get(context).
 */
package com.velsavan.android.monet;

import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.sdp.android.common.ui.avatar.transformation.RoundCornerTransformation;
import com.nd.sdp.android.common.ui.avatar.transformation.SquareTransformation;
import com.sun.net.httpserver.HttpServer;
import com.velsavan.android.monet.core.LoadException;
import com.velsavan.android.monet.core.LoadListener;
import com.velsavan.android.monet.core.LoadRequest;
import com.velsavan.android.monet.core.LoadResult;
import com.velsavan.android.monet.core.exception.HttpReqException;
import com.velsavan.android.monet.core.load.LoadResultCollector;
import com.velsavan.android.monet.wrapper.Monet;
import com.velsavan.android.monet.wrapper.ext.RedirectKeyGenerator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/** Image loading through Monet on Glide 3, from a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MonetTest {
    private HttpServer server;
    /**
     * Counts requests per path; a concurrent map is used because the server handles requests on
     * its own threads.
     */
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();
    private Context context;

    @Before
    public void setUp() throws Exception {
        // The PNG is encoded once here and every request for an image path gets the same bytes.
        BufferedImage image = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the system pick a free port, which url reads back from the server's address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
            boolean found = path.startsWith("/img/");
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            // A length of -1 sends a 404 with no body, so only image paths return data.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) out.write(body);
            }
        });
        server.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * The host is passed in so the same server can be reached under different names, which the
     * redirect key test needs.
     */
    private String url(String host, String path) {
        return "http://" + host + ":" + server.getAddress().getPort() + path;
    }

    private static ImageView imageView(Context context) {
        ImageView view = new ImageView(context);
        // Fixed layout params give the view a size that a load can target before the view is ever
        // laid out.
        view.setLayoutParams(new ViewGroup.LayoutParams(40, 20));
        return view;
    }

    private static class Result implements LoadListener {
        LoadResult result;
        LoadException error;
        long progress;

        @Override public void onProgress(long current, long end) { progress = current; }
        @Override public void onException(LoadException e) { error = e; }
        @Override public void onFinish(LoadResult r) { result = r; }
        /**
         * A load counts as done once either callback has fired, so a wait ends on failure as well
         * as success.
         */
        boolean done() { return result != null || error != null; }
    }

    /** Runs a blocking call off the main thread while the main looper keeps delivering. */
    private static <T> T offMain(Callable<T> call) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Future<T> future = executor.submit(call);
            // The future is polled rather than waited on with get, so the test thread stays free
            // while the call runs.
            waitFor(future::isDone);
            return future.get();
        } finally {
            executor.shutdown();
        }
    }

    @Test
    public void loadsIntoViewsKeepsCachesAndDownloads() throws Exception {
        final String url = url("127.0.0.1", "/img/a.png");
        ImageView view = imageView(context);
        final Result listener = new Result();
        // cacheSource asks for the downloaded source to be kept on disk as well as the result.
        Monet.with(context).load(url).cacheSource().listener(listener).into(view);
        waitFor(listener::done);
        // When no result arrived, the assertion message is the load error's text.
        assertNotNull(listener.error == null ? "" : listener.error.toString(), listener.result);
        assertNotNull(listener.result.getBitmap());
        assertNotNull(view.getDrawable());
        assertTrue(listener.progress > 0);

        // the second view is served from memory; the source and the result stand on disk
        final Result again = new Result();
        Monet.with(context).load(url).listener(again).into(imageView(context));
        waitFor(again::done);
        assertNotNull(again.result);
        // A single request for the path proves the second load was not fetched again.
        assertEquals(1, hits.get("/img/a.png").get());
        assertNotNull(Monet.get(context).memory().get(url));
        File source = offMain(() -> Monet.get(context).disk().findSource(url));
        assertNotNull(source);
        // At least two files, the source and the result, are stored on disk for the URL.
        assertTrue(offMain(() -> Monet.get(context).disk().findFiles(url)).size() >= 2);

        // download hands back the cached source file; remove drops every file of the image
        assertEquals(source, offMain(() -> Monet.with(context).load(url).download().toBlocking().first()));
        assertTrue(offMain(() -> Monet.get(context).disk().remove(url)));
        assertTrue(offMain(() -> Monet.get(context).disk().findFiles(url)).isEmpty());
    }

    @Test
    public void transformationsWithOtherSettingsGetTheirOwnResult() throws Exception {
        final String url = url("127.0.0.1", "/img/c.png");
        Result square = new Result();
        // Radius 0 leaves the corners untouched, while the load below uses the same URL with
        // radius 5.
        Monet.with(context).load(url).transformation(new RoundCornerTransformation(0)).listener(square).into(imageView(context));
        waitFor(square::done);
        Result round = new Result();
        Monet.with(context).load(url).transformation(new RoundCornerTransformation(5)).listener(round).into(imageView(context));
        waitFor(round::done);
        assertEquals(255, Color.alpha(square.result.getBitmap().getPixel(0, 0)));
        // The corner pixel is opaque with radius 0 and transparent with radius 5; if both loads
        // shared one cached result, the two alphas would match.
        assertEquals(0, Color.alpha(round.result.getBitmap().getPixel(0, 0)));
    }

    @Test
    public void aBitmapKeptByItsTransformationStaysOutOfThePool() throws Exception {
        final ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        // The server gives this more specific path to this handler instead of "/", serving a 20 by
        // 20 image.
        server.createContext("/square.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
        Result listener = new Result();
        Monet.with(context).load(url("127.0.0.1", "/square.png")).transformation(new SquareTransformation())
                .listener(listener).into(imageView(context));
        waitFor(listener::done);
        Bitmap shown = listener.result.getBitmap();
        assertFalse(shown.isRecycled());
        // A bitmap of the same size and config is asked from Glide's pool; getting the shown
        // bitmap back would mean it had been put in the pool while still on screen.
        assertNotSame(shown, Glide.get(context).getBitmapPool().get(shown.getWidth(), shown.getHeight(), shown.getConfig()));
    }

    @Test
    public void httpErrorsReachListenerAndCollectors() throws Exception {
        // A one-element array lets the anonymous collector store the error it is given.
        final LoadException[] collected = new LoadException[1];
        LoadResultCollector collector = new LoadResultCollector() {
            @Override public void onSuccess(LoadRequest request, LoadResult result) { }
            @Override public void onError(LoadRequest request, LoadException error) { collected[0] = error; }
        };
        // Collectors are registered on the shared Monet instance, so this one is removed in
        // finally to keep it out of other tests.
        Monet.get(context).registerLoadCollector(collector);
        try {
            Result listener = new Result();
            Monet.with(context).load(url("127.0.0.1", "/missing.png")).listener(listener).into(imageView(context));
            waitFor(listener::done);
            assertNotNull(listener.error);
            assertTrue(collected[0] instanceof HttpReqException);
            // The 404 from the server reaches the collector as an HttpReqException that keeps the
            // response code.
            assertEquals(404, ((HttpReqException) collected[0]).getResponseCode());
        } finally {
            Monet.get(context).removeLoadCollector(collector);
        }
    }

    @Test
    public void redirectKeysShareOneCacheEntryAcrossHosts() throws Exception {
        // Both host names are registered under one name, so URLs that differ only in host produce
        // the same cache key.
        Monet.get(context).setKeyGenerator(RedirectKeyGenerator.create().register("pic", "127.0.0.1", "localhost"));
        Result first = new Result();
        Monet.with(context).load(url("127.0.0.1", "/img/b.png")).listener(first).into(imageView(context));
        waitFor(first::done);
        Result second = new Result();
        Monet.with(context).load(url("localhost", "/img/b.png")).listener(second).into(imageView(context));
        waitFor(second::done);
        assertNotNull(second.result);
        // One request in all shows the localhost load was served from the cache filled through
        // 127.0.0.1.
        assertEquals(1, hits.get("/img/b.png").get());
        assertFalse(offMain(() -> Monet.get(context).disk().findFiles(url("localhost", "/img/b.png"))).isEmpty());
    }
}
