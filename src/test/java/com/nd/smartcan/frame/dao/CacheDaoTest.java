/*
 * Checks that a CacheDao set up through AppDelegate reads a list from the server once and then
 * from its cache. An in-process server counts every request under /v1/ and returns two words. Its
 * base URL is bound as the global argument WordBaseUrl, which the DAO's resource template uses.
 * The test reads with three separate DAO instances and compares the request count after each read.
 */
package com.nd.smartcan.frame.dao;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.frame.AppDelegate;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** A cache DAO, set up by AppDelegate: a list read goes to the server once, then comes from the cache. */
@RunWith(RobolectricTestRunner.class)
public class CacheDaoTest {

    /**
     * Jackson maps the items' id and text into these fields and ignores any other fields.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Word {
        @JsonProperty("id")
        public long id;
        @JsonProperty("text")
        public String text;
    }

    /**
     * ${WordBaseUrl} comes from the global binding made in setUp, and ${kind} comes from the
     * parameters given to list.
     */
    public static class WordCacheDao extends CacheDao<Word> {
        @Override
        protected String getResourceUri() {
            return "${WordBaseUrl}/words?kind=${kind}";
        }
    }

    /**
     * Atomic because the server thread increments it while the test thread reads it.
     */
    private final AtomicInteger mRequests = new AtomicInteger();
    private HttpServer mServer;

    @Before
    public void setUp() throws IOException {
        // AppDelegate is created before any DAO exists.
        new AppDelegate(RuntimeEnvironment.getApplication());
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        mServer.createContext("/v1/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                mRequests.incrementAndGet();
                byte[] body = "{\"items\":[{\"id\":1,\"text\":\"shan\"},{\"id\":2,\"text\":\"shui\"}]}".getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                // Closing the response body ends the exchange.
                out.close();
            }
        });
        mServer.start();
        // Bound without a trailing slash, because the template supplies "/words" itself.
        GlobalHttpConfig.bindArgument("WordBaseUrl", "http://127.0.0.1:" + mServer.getAddress().getPort() + "/v1");
    }

    @After
    public void tearDown() {
        // Unbinding keeps this test's base URL from reaching later tests.
        GlobalHttpConfig.unBindArgument("WordBaseUrl");
        mServer.stop(0);
    }

    @Test
    public void listComesFromTheServerOnceThenFromTheCache() throws Exception {
        WordCacheDao dao = new WordCacheDao();
        List<Word> first = dao.list(Collections.<String, Object>singletonMap("kind", "nature"), false);
        assertEquals(2, first.size());
        assertEquals("shan", first.get(0).text);
        assertEquals(1, mRequests.get());

        // A new DAO instance still reads from the cache, so the cache is not tied to the instance
        // that filled it.
        List<Word> cached = new WordCacheDao().list(Collections.<String, Object>singletonMap("kind", "nature"), false);
        assertEquals(2, cached.size());
        assertEquals("shui", cached.get(1).text);
        assertEquals("the second read comes from the cache", 1, mRequests.get());

        // true forces a server read even though the cache holds the same list.
        new WordCacheDao().list(Collections.<String, Object>singletonMap("kind", "nature"), true);
        assertEquals("a forced read asks the server", 2, mRequests.get());
    }
}
