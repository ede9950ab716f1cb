/*
 * Two tests cover the gateway. The first parses a gateway reply whose error body is HTML and
 * checks the GatewayException it produces. The second sends three requests from three threads
 * through MixGateway to a local backend via a gateway server, and checks that they made one batch
 * and that each caller got its own reply. It then does the same again after a stop and a start.
 * setUp starts both servers on free ports for each test, and tearDown stops them.
 */
package com.nd.sdp.android.mixgateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nd.sdp.android.mixgateway.exeception.GatewayException;
import com.nd.sdp.android.mixgateway.gateway.RequestX;
import com.nd.sdp.android.mixgateway.gateway.ResponseX;
import com.nd.sdp.android.mixgateway.gateway.Result;
import com.nd.sdp.android.mixgateway.stub.MixGatewayServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** The mix gateway: requests made at once travel in one batch and each caller gets its own reply. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own, as the gateway is one per process, and a plain application: the app's start
// would init the gateway with its component's config first whenever its start-up requests run
// before this test does (seen on a loaded two-core machine), and a second init is dropped.
@org.robolectric.annotation.Config(instrumentedPackages = "com.nd.sdp.android.mixgateway.stub", application = android.app.Application.class)
public class MixGatewayTest {
    /**
     * The gateway server receives the batched requests and records each batch, which batches()
     * exposes to the checks.
     */
    private MixGatewayServer gateway;
    private HttpServer backend;

    @Before
    public void setUp() throws Exception {
        gateway = MixGatewayServer.start(0);
        // Port 0 lets the system pick a free port, which word() reads back.
        backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.createContext("/word", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // A query ending in "none" means an unknown word. For example, id=1 gets 200 with
            // {"id=1":true}, while id=none gets 404 with an error object whose code is
            // WORD_NOT_FOUND.
            boolean known = !query.endsWith("none");
            String text = known ? "{\"" + query + "\":true}" : "{\"code\":\"WORD_NOT_FOUND\",\"message\":\"no such word\"}";
            byte[] body = text.getBytes(StandardCharsets.UTF_8);
            // The length passed is the byte count of the UTF-8 body, and it must be sent before
            // the body is written.
            exchange.sendResponseHeaders(known ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        backend.start();
    }

    @After
    public void tearDown() {
        gateway.stop();
        // A zero delay stops the backend without waiting for open exchanges.
        backend.stop(0);
    }

    private String word(String id) {
        return "http://127.0.0.1:" + backend.getAddress().getPort() + "/word?id=" + id;
    }

    @Test
    public void aReplyWhoseErrorBodyIsNoErrorObjectFailsWithItsStatus() throws Exception {
        // The reply holds one response under the key "1", and .second takes the response half of
        // its first pair. Its body is HTML, not an error object.
        ResponseX reply = Result.loadFromString("{\"1\":{\"status\":502,\"status_desc\":\"Bad Gateway\",\"body\":\"<html>down</html>\"}}")
                .getResponses().get(0).second;
        try {
            // The check must still throw for status 502, and the raw body is kept on the ErrorX.
            new RequestCallbackEntity(reply).checkAndHandleError();
            fail("the failure reaches its caller");
        } catch (GatewayException e) {
            assertEquals(502, e.getStatus().getCode());
            assertEquals("<html>down</html>", e.getErrorX().getResponseBody());
        }
    }

    @Test
    public void batchesConcurrentRequestsAndRoutesEachReply() throws Exception {
        // The batch closes when it holds the three requests, long before its period ends, so a slow
        // machine cannot split them between two periods.
        MixGateway.init(new Config.Builder().setEnabled(true).setHost(gateway.url()).setPeriod(30000).setMaxSize(3).build());
        MixGateway.instance().start();
        assertTrue(MixGateway.instance().isRunning());

        // Three threads let all three requests wait inside request() at once, so the batch fills
        // to its maximum of three. With fewer threads, a request would wait for the 30-second
        // period.
        ExecutorService callers = Executors.newFixedThreadPool(3);
        try {
            Future<ResponseX> first = callers.submit(() -> MixGateway.instance()
                    .request(new RequestX.Builder().url(word("1")).method("GET").create()));
            Future<ResponseX> second = callers.submit(() -> MixGateway.instance()
                    .request(new RequestX.Builder().url(word("2")).method("GET").create()));
            Future<ResponseX> missing = callers.submit(() -> MixGateway.instance()
                    .request(new RequestX.Builder().url(word("none")).method("GET").create()));

            assertEquals(200, first.get().getStatus());
            assertEquals("{\"id=1\":true}", first.get().getBody());
            assertEquals("{\"id=2\":true}", second.get().getBody());
            try {
                missing.get();
                fail("a business error reaches its caller");
            } catch (ExecutionException e) {
                // An exception thrown in a Callable arrives wrapped in ExecutionException. Its
                // cause carries the backend's 404 status and the code from the error body.
                GatewayException error = (GatewayException) e.getCause();
                assertEquals(404, error.getStatus().getCode());
                assertEquals("WORD_NOT_FOUND", error.getErrorX().getCode());
            }
        } finally {
            callers.shutdown();
        }
        // Exactly one batch held all three requests.
        assertEquals(1, gateway.batches().size());
        assertEquals(3, gateway.batches().get(0).length());

        // stopped and started again, the gateway still sends what it is asked
        MixGateway.instance().stop();
        MixGateway.instance().start();
        // A new pool is needed because the first one was shut down.
        ExecutorService again = Executors.newFixedThreadPool(3);
        try {
            List<Future<ResponseX>> replies = new ArrayList<>();
            for (String id : new String[]{"3", "4", "5"}) {
                // Each lambda captures its own id, because the loop variable of an enhanced for is
                // effectively final on each pass.
                replies.add(again.submit(() -> MixGateway.instance()
                        .request(new RequestX.Builder().url(word(id)).method("GET").create())));
            }
            for (int i = 0; i < 3; i++) {
                // The futures are in submit order, so i=0 expects {"id=3":true}. The 20-second
                // timeout keeps the test from hanging if the restarted gateway never replies.
                assertEquals("{\"id=" + (i + 3) + "\":true}", replies.get(i).get(20, TimeUnit.SECONDS).getBody());
            }
        } finally {
            // shutdownNow interrupts any caller still waiting after a failed assertion.
            again.shutdownNow();
        }
        // A second batch appears, and the three new requests fill it to its maximum size.
        assertEquals(2, gateway.batches().size());
    }
}
