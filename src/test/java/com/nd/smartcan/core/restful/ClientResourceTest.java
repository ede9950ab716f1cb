/*
 * Exercises ClientResource and JSRestDao against an HttpServer started for each test on a free
 * loopback port. setUp creates an AppDelegate on the Robolectric application, records every
 * request under /v1/ as a Seen, binds the global argument TestBaseUrl to the server and registers
 * a signing handler with SecurityDelegate. tearDown removes that handler, any error handler a test
 * added and the binding, then stops the server. The handler routes by path and method: a countdown
 * of 401s for /v1/secure, a user for GET /v1/users/7, an echo for POST /v1/users, an ok answer for
 * other secure paths and 404 for everything else.
 */
package com.nd.smartcan.core.restful;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.commons.util.security.MD5;
import com.nd.smartcan.core.security.BeforeSendHandler;
import com.nd.smartcan.core.security.ErrorHandler;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.frame.AppDelegate;
import com.nd.smartcan.frame.dao.JSRestDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** REST calls through ClientResource, set up by AppDelegate, against a server of the test's own on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ClientResourceTest {

    /**
     * Used both to decode request bodies and to encode answers.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** What the server saw of one request. */
    static final class Seen {
        String method;
        /**
         * The request URI as sent, query string included.
         */
        String path;
        /**
         * Each header field holds the first value of its header, or null when the request did not
         * carry it.
         */
        String authorization;
        String contentType;
        String language;
        String traceId;
        /**
         * The sdp-app-id header, which a test sets through addHeader.
         */
        String custom;
        String body;
    }

    /**
     * Target of the JSON mapping in get(User.class); the annotations name the keys id and name.
     */
    public static class User {
        @JsonProperty("id")
        public long id;
        @JsonProperty("name")
        public String name;
    }

    /**
     * Synchronized because the server's handler thread adds entries while the test thread reads
     * them.
     */
    private final List<Seen> mSeen = Collections.synchronizedList(new ArrayList<Seen>());
    private HttpServer mServer;
    private String mHostPort;
    private BeforeSendHandler mSigner;
    private ErrorHandler mRetryOn401;
    /**
     * How many more /v1/secure requests are refused with 401; only secure requests decrement it.
     */
    private int mUnauthorizedLeft;

    @Before
    public void setUp() throws IOException {
        new AppDelegate(RuntimeEnvironment.getApplication());
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        mServer.createContext("/v1/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Seen seen = new Seen();
                seen.method = exchange.getRequestMethod();
                seen.path = exchange.getRequestURI().toString();
                seen.authorization = exchange.getRequestHeaders().getFirst("Authorization");
                seen.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                seen.language = exchange.getRequestHeaders().getFirst("Accept-Language");
                seen.traceId = exchange.getRequestHeaders().getFirst("X-B3-TraceId");
                seen.custom = exchange.getRequestHeaders().getFirst("sdp-app-id");
                seen.body = read(exchange.getRequestBody());
                mSeen.add(seen);
                // The path test runs before the decrement, so with the count at 1 the first secure
                // request gets 401 and leaves 0, and the next one leaves -1 and falls through to
                // the ok answer.
                if (seen.path.startsWith("/v1/secure") && mUnauthorizedLeft-- > 0) {
                    answer(exchange, 401, "{\"code\":\"UC/AUTH_TOKEN_EXPIRED\",\"message\":\"token expired\"}");
                } else if (seen.path.equals("/v1/users/7") && seen.method.equals("GET")) {
                    answer(exchange, 200, "{\"id\":7,\"name\":\"Li Bai\"}");
                } else if (seen.path.equals("/v1/users") && seen.method.equals("POST")) {
                    // The created answer echoes the request body, so the test sees exactly the
                    // JSON the client sent.
                    answer(exchange, 201, seen.body);
                } else if (seen.path.startsWith("/v1/secure")) {
                    answer(exchange, 200, "{\"ok\":true}");
                } else {
                    answer(exchange, 404, "{\"code\":\"UC/USER_NOT_FOUND\",\"message\":\"no such user\"}");
                }
            }
        });
        mServer.start();
        mHostPort = "127.0.0.1:" + mServer.getAddress().getPort();
        // Templates write ${TestBaseUrl}, and this global binding expands it to the server's /v1
        // base.
        ClientResource.bindGlobalArgument("TestBaseUrl", "http://" + mHostPort + "/v1");
        // signs like a MAC handler: over the method, host and resource that the delegate gives
        mSigner = new BeforeSendHandler() {
            @Override
            public void handle(IRequestDelegate delegate) {
                // The mac is the MD5 of method, host and URI joined by spaces, as the delegate
                // reports them; the assertions show the method as a number, 0 for GET and 1 for
                // POST.
                delegate.setRequestHead("Authorization", "MAC id=\"t1\",mac=\""
                        + MD5.getMD5(delegate.getMethod() + " " + delegate.getHost() + " " + delegate.getURI()) + "\"");
            }
        };
        SecurityDelegate.getInstance().addBeforeSendHandler(mSigner);
    }

    @After
    public void tearDown() {
        // Handlers live on the SecurityDelegate singleton, so each one added is removed here,
        // before the next test runs.
        SecurityDelegate.getInstance().deleteBeforeSendHandler(mSigner);
        if (mRetryOn401 != null) {
            SecurityDelegate.getInstance().deleteErrorHandler(mRetryOn401);
        }
        ClientResource.delbindGlobalArgument("TestBaseUrl");
        mServer.stop(0);
    }

    @Test
    public void getAndPostCarryJsonHeadersAndTheMacSignature() throws Exception {
        ClientResource get = new ClientResource("${TestBaseUrl}/users/${user_id}");
        // Fills ${user_id}, which gives /v1/users/7.
        get.bindArgument("user_id", 7L);
        get.addHeader("sdp-app-id", "dict-app");
        User user = get.get(User.class);
        assertEquals(7L, user.id);
        assertEquals("Li Bai", user.name);

        ClientResource post = new ClientResource("${TestBaseUrl}/users");
        post.addField("name", "Du Fu");
        // post without a type returns the answer body as text.
        String created = post.post();
        assertEquals("{\"name\":\"Du Fu\"}", created);

        // Requests are recorded in arrival order, so the GET is first and the POST second.
        Seen seenGet = mSeen.get(0);
        assertEquals("GET", seenGet.method);
        assertEquals("/v1/users/7", seenGet.path);
        // The expected signature is built from 0 for GET, the host and port, and the path,
        // matching what the signer saw.
        assertEquals("MAC id=\"t1\",mac=\"" + MD5.getMD5("0 " + mHostPort + " /v1/users/7") + "\"",
                seenGet.authorization);
        assertEquals("dict-app", seenGet.custom);
        // The language header and the trace id the client reports are the ones the server
        // received.
        assertEquals(ClientResourceUtils.getAppMafAcceptLanguage(), seenGet.language);
        assertEquals(get.getTraceId(), seenGet.traceId);

        Seen seenPost = mSeen.get(1);
        assertEquals("POST", seenPost.method);
        // startsWith allows a charset parameter after the media type.
        assertTrue(seenPost.contentType, seenPost.contentType.startsWith("application/json"));
        assertEquals("{\"name\":\"Du Fu\"}", seenPost.body);
        assertEquals("MAC id=\"t1\",mac=\"" + MD5.getMD5("1 " + mHostPort + " /v1/users") + "\"",
                seenPost.authorization);
    }

    @Test
    public void aQueryParameterWhoseArgumentIsLeftUnboundIsLeftOut() {
        // An unbound argument removes its whole query parameter with its separator, so only
        // words=yi is left.
        ClientResource fuzzy = new ClientResource("${TestBaseUrl}/fuzzysearch?words=${words}&userId=${userId}");
        fuzzy.bindArgument("words", "yi");
        assertEquals("http://" + mHostPort + "/v1/fuzzysearch?words=yi", fuzzy.getURI());
        ClientResource first = new ClientResource("${TestBaseUrl}/pages?userId=${userId}&pageNo=${pageNo}");
        first.bindArgument("pageNo", 2);
        assertEquals("http://" + mHostPort + "/v1/pages?pageNo=2", first.getURI());
        // With the only parameter removed, the question mark goes too.
        assertEquals("http://" + mHostPort + "/v1/pages", new ClientResource("${TestBaseUrl}/pages?userId=${userId}").getURI());
    }

    @Test
    public void anErrorStatusComesBackWithTheServersCodeAndMessage() {
        ClientResource cr = new ClientResource("${TestBaseUrl}/users/404");
        try {
            cr.get();
            fail("404 must throw");
        } catch (ResourceException e) {
            assertEquals(404, e.getStatus().getCode());
            // The server's code comes back through the extra error info, and its message becomes
            // the exception message.
            assertEquals("UC/USER_NOT_FOUND", e.getExtraErrorInfo().getCode());
            assertEquals("no such user", e.getMessage());
        }
    }

    @Test
    public void restDaoAnswersTheBodyAsTextCarriesItsTraceAndWrapsErrors() throws Exception {
        JSRestDao dao = new JSRestDao();
        // The id 7 reaches the GET /v1/users/7 route, and the body comes back as the raw JSON
        // text.
        assertEquals("{\"id\":7,\"name\":\"Li Bai\"}", dao.get("${TestBaseUrl}/users", "7", "{}"));
        assertEquals(dao.getTraceId(), mSeen.get(0).traceId);
        try {
            // The path segment is itself a template filled from the JSON arguments, which gives
            // /v1/users/404.
            dao.delete("${TestBaseUrl}/users", "${user_id}", "{\"user_id\":404}");
            fail("404 must throw");
        } catch (DaoException e) {
            assertEquals("/v1/users/404", mSeen.get(1).path);
            // The DAO wraps the REST failure in its own exception and keeps the status and the
            // message.
            assertEquals(DaoException.CLIENT_RESOURCE_EXCEPTION, e.getCode());
            assertEquals(404, e.getStatus().getCode());
            assertEquals("no such user", e.getMessage());
        }
    }

    @Test
    public void noAuthorizationOptionSendsNoSignatureAndAHandledErrorIsRetried() throws Exception {
        Map<String, Object> options = new HashMap<>();
        // Marks only this request as needing no signature, while the signer stays registered.
        options.put(CRConstant._MAF_NO_AUTHORIZATION, true);
        ClientResource open = new ClientResource("${TestBaseUrl}/secure/open");
        open.setOptions(options);
        open.get();
        assertNull(mSeen.get(0).authorization);

        // One 401 before success: the first secure/data request is refused and the next one
        // passes.
        mUnauthorizedLeft = 1;
        mRetryOn401 = new ErrorHandler() {
            @Override
            public int handle(IRequestDelegate delegate, ResourceException e) {
                // Returning HANDLE_METHOD_CONTINUE for 401 is what leads to the repeated request
                // counted below.
                return e.getStatus().getCode() == 401 ? HANDLE_METHOD_CONTINUE : HANDLE_METHOD_NONE;
            }
        };
        SecurityDelegate.getInstance().addErrorHandler(mRetryOn401);
        assertEquals("{\"ok\":true}", new ClientResource("${TestBaseUrl}/secure/data").get());
        // Three requests in all: the unsigned open one, the refused secure one and its retry.
        assertEquals(3, mSeen.size());
    }

    /**
     * Reads the whole stream in 1024-byte blocks and decodes it as UTF-8.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), UTF8);
    }

    /**
     * Every answer is JSON with a fixed length; closing the body stream ends the exchange.
     */
    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(UTF8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
