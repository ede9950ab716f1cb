/*
 * Runs the data layer under Robolectric against an in-process HTTP server, and judges cache hits
 * by counting requests the server records. setUp prepares the app framework, gives the application
 * to DataLayerManager and starts a /v1/ handler that appends "METHOD URI body" to seen for every
 * request. POSTs get a small ok object, and every other method gets the same two-item list.
 * fruitList supplies the list-source definition that the cache tests reuse, and page() supplies a
 * web page's JS bridge for reads made from a page. Tests add their own handlers or sources on top,
 * and tearDown stops the server.
 */
package com.nd.smartcan.datalayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.WebView;

import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.script.webkit.impl.WebContainerFactory;
import com.nd.smartcan.core.restful.HttpClientInterfaceImpl;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.cache.CacheProxy;
import com.nd.smartcan.datalayer.cache.CacheProxyFactory;
import com.nd.smartcan.datalayer.cache.CacheProxyResult;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.datalayer.manager.DataLayerManager;
import com.nd.smartcan.datalayer.network.HttpWrapper;
import com.nd.smartcan.datalayer.pending.PendingRequest;
import com.nd.smartcan.datalayer.tools.WorkerThread;
import com.nd.smartcan.webview.outerInterface.IWebView;
import com.nd.smartcan.webview.webinterface.IJsBridge;
import com.nd.testing.Setups;
import com.nd.testing.Waits;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The data layer against a REST server of the test's own on 127.0.0.1: list results are cached
 * and served from the cache while fresh, also to a page that reads its list again; posts queued while offline are sent when the network
 * returns.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheProxyTest {

    private HttpServer server;
    private String base;
    /**
     * The handler appends from the server's threads while the test thread reads, hence the
     * synchronized list. A GET has an empty body, so its entry ends in a space, as the expected
     * strings do.
     */
    private final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
    private Application app;

    @Before
    public void setUp() throws IOException {
        // The same application instance goes to the framework setup and to DataLayerManager, and
        // is kept for the connectivity service used by the offline test.
        app = RuntimeEnvironment.getApplication();
        Setups.assembleMaf(app);
        DataLayerManager.setApp(app);
        // Port 0 lets the system pick a free port, which is read back when base is built. Backlog
        // 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/v1/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                // Reads until read returns -1 at end of stream, so a GET with no body records an
                // empty string.
                while ((n = in.read(buf)) > 0) {
                    body.write(buf, 0, n);
                }
                seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
                // This is null when the URI has no query, and string concatenation then writes
                // "null" into the "query" field.
                String page = exchange.getRequestURI().getQuery();
                // The answer depends only on the method, so any GET under /v1/ yields the same two
                // rows, apple (id 1) and pear (id 2).
                byte[] answer = ("POST".equals(exchange.getRequestMethod()) ? "{\"ok\":true}"
                        : "{\"update_time\":7,\"items\":[{\"id\":1,\"name\":\"apple\"},{\"id\":2,\"name\":\"pear\"}],"
                        + "\"query\":\"" + page + "\"}").getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // The fixed length matches the bytes written next, so the client reads exactly
                // this body.
                exchange.sendResponseHeaders(200, answer.length);
                exchange.getResponseBody().write(answer);
                exchange.close();
            }
        });
        server.start();
        // The trailing "/v1/" lets sources append a resource name such as "fruit" and still land
        // in the handler's context.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Returns a new map on each call, so every DataLayerBase gets its own definition. The first
     * test shows the placeholders filled from pagesize 20, first page 0 and the bound kind, for
     * example count=20&page=0&kind=round. key_field "id" names the field that identifies rows in
     * the items.
     */
    private Map<String, Object> fruitList() {
        Map<String, Object> apiId = new HashMap<String, Object>();
        apiId.put("ns", "test");
        apiId.put("name", "fruit");
        Map<String, Object> response = new HashMap<String, Object>();
        response.put("key_field", "id");
        Map<String, Object> def = new HashMap<String, Object>();
        def.put("type", "cacheProxy");
        def.put("mode", "list");
        def.put("apiId", apiId);
        def.put("api", base + "fruit?count=${__count}&page=${__page}&kind=${kind}");
        def.put("expire", 600);
        def.put("pagesize", 20);
        def.put("response_field", response);
        return def;
    }

    /** The bridge of a web page that the app factory makes, once the JS SDK component has registered its modules. */
    private static IJsBridge page() throws Exception {
        // Waits until a registered bridge module has the entry name Maf-CacheDao, so the page
        // built afterwards has the module that syncList is invoked on.
        Waits.idleUntil(10000, 10, () -> JsBridgeManager.getInstance().getJsBridge().stream()
                .anyMatch(module -> module != null && "Maf-CacheDao".equals(module.getEntryName())));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = (WebView) WebContainerFactory.generateWebContainerDelegate(activity, null, false, true)
                .getWebView().getView();
        // The bridge is the object the container registered on the WebView as its JavaScript
        // interface, read back through the Robolectric shadow.
        return (IJsBridge) shadowOf(webView).getJavascriptInterface(IWebView.ANDROID_INTERFACE_NAME);
    }

    @Test
    public void listIsServedFromTheCacheWhileFresh() throws Exception {
        DataLayerBase dl = new DataLayerBase();
        dl.addDataSource("base", fruitList());
        dl.bindParam("kind", "round");

        // false means a normal read. Contrast the forced read with true at the end of the test,
        // which always reaches the server.
        IDataResult first = dl.retrieveData("base", false);
        assertEquals(2, first.count());
        assertEquals(1, seen.size());
        assertEquals("GET /v1/fruit?count=20&page=0&kind=round ", seen.get(0));

        // A second, separate layer with the same definition and parameter. Its read costs no
        // request, so the cache outlives the layer that filled it.
        DataLayerBase again = new DataLayerBase();
        again.addDataSource("base", fruitList());
        again.bindParam("kind", "round");
        IDataResult cached = again.retrieveData("base", false);
        assertEquals("no second request while the cache is fresh", 1, seen.size());
        assertTrue(cached.next());
        assertEquals("apple", cached.stringForField("name", ""));

        // A page reads its list through the bridge (Maf-CacheDao.syncList), on one layer each time.
        IJsBridge page = page();
        // This URI has no ${__page} and takes kind "oval" from uriParam, so it is a different
        // request from the "round" list. Over the two syncList calls the request count rises by
        // exactly one.
        JSONObject read = new JSONObject().put("uri", base + "fruit?count=${__count}&kind=${kind}")
                .put("uriParam", "{\"kind\":\"oval\"}").put("guid", "fruit-page")
                .put("reqParam", "{\"page_size\":20,\"key_field\":\"id\",\"sort_field\":\"id\"}");
        assertTrue(page.invokeMethod("Maf-CacheDao", "syncList", read.toString()).contains("'apple'"));
        assertTrue(page.invokeMethod("Maf-CacheDao", "syncList", read.toString()).contains("'pear'"));
        assertEquals("the page's second read comes from the cache", 2, seen.size());

        // A third layer with the same source, read with force true, to show that forcing bypasses
        // a fresh cache.
        DataLayerBase forced = new DataLayerBase();
        forced.addDataSource("base", fruitList());
        forced.bindParam("kind", "round");
        forced.retrieveData("base", true);
        assertEquals("a forced read asks the server", 3, seen.size());
    }

    @Test
    public void refreshOfAnExpiredPageStaysWithThatPage() throws Exception {
        // Counts two requests, the initial load and the background refresh. The handler uses
        // reaching zero to recognise the refresh.
        final CountDownLatch asked = new CountDownLatch(2);
        final CountDownLatch answer = new CountDownLatch(1);
        server.createContext("/slow/", exchange -> {
            asked.countDown();
            try {
                // the second ask is the refresh: it waits until the caller has gone on to page 1
                if (asked.getCount() == 0 && !answer.await(60, TimeUnit.SECONDS)) {
                    throw new IOException("never let go");
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            byte[] body = "{\"items\":[{\"id\":1,\"name\":\"apple\"}]}".getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        // Builds the proxy directly from a URL template whose only placeholder is the page, served
        // by the /slow/ handler on the same server.
        CacheProxy cp = CacheProxyFactory.initListRequestWithHttpWrapper(new HttpWrapper(
                base.replace("/v1/", "/slow/") + "fruit?page=${__page}"), new Api("test", "slow"));
        cp.setKeyField("id");
        // Expire 0 makes the entry stored by the first send stale at once, so the second send
        // returns it with a refresh pending.
        cp.setExpire(0);
        cp.setPage(0);
        assertEquals(CacheProxyResult.RequestStat.requestSuccess, cp.sendRequestWithRefreshCallBack(null).getRequestStat());

        final AtomicReference<CacheProxyResult> refreshed = new AtomicReference<CacheProxyResult>();
        // Returns the cached page 0 immediately and hands the later refresh result to refreshed.
        CacheProxyResult cached = cp.sendRequestWithRefreshCallBack(refreshed::set);
        assertEquals(CacheProxyResult.RequestStat.useCacheNeedRefresh, cached.getRequestStat());
        // Waiting until the server has seen the refresh guarantees that nextPage runs while the
        // refresh is still in flight.
        assertTrue(asked.await(60, TimeUnit.SECONDS));
        cp.nextPage();
        answer.countDown();
        Waits.waitFor(60000, 10, () -> refreshed.get() != null);
        // Although the proxy now points at page 1, the refresh result still carries page 0.
        assertEquals("the refresh answers page 0", 0, refreshed.get().page());
        // Nothing was ever fetched for page 1, so there is no cache result for it.
        assertNull("page 1 was never asked for", cp.getCacheResult());
    }

    @Test
    public void combinedSourceReadAgainAfterAResetStartsAtItsFirstPage() throws Exception {
        // An in-memory listMap source with two rows, wrapped in a combine source with page size 2,
        // so one page read yields both rows with no server.
        Map<String, Object> fruit = new HashMap<String, Object>();
        fruit.put("type", "listMap");
        fruit.put("data", Arrays.asList(Collections.<String, Object>singletonMap("name", "apple"),
                Collections.<String, Object>singletonMap("name", "pear")));
        Map<String, Object> def = new HashMap<String, Object>();
        def.put("type", "combine");
        def.put("pagesize", 2);
        def.put("data", Collections.singletonList(fruit));
        DataLayerBase dl = new DataLayerBase();
        dl.addDataSource("both", def);
        IDataSource both = dl.dataSourceForName("both");

        // Reads a page, resets the source through the layer, then reads again. Page 0 and a count
        // of 2, not 4, show the earlier rows were dropped.
        both.nextPageWithCompletion(null);
        dl.reset("both");
        both.nextPageWithCompletion(null);
        assertEquals(0, both.getPage());
        assertEquals("the rows of the read before the reset are gone", 2, both.result().count());
    }

    @Test
    public void postQueuedOfflineIsSentWhenTheNetworkReturns() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the original connected state can be restored after the post is queued.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Replaces the active network with a disconnected WiFi network, so the post cannot go out.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        PendingRequest queue = PendingRequest.initWithApi(new Api("test", "note"), "ref");
        HttpClientInterfaceImpl post = new HttpClientInterfaceImpl(base + "note");
        post.setMethod("POST");
        post.setPostFields(Collections.singletonMap("text", "hello"));
        // The returned key finds the queued job, whose map holds the post fields, as the "text"
        // check shows.
        String key = queue.sendRequest(post);

        assertEquals(1, queue.total());
        assertEquals("hello", queue.getPendingJob(key).get("text"));
        assertTrue("nothing is sent offline", seen.isEmpty());

        shadowOf(cm).setActiveNetworkInfo(online);
        long end = System.currentTimeMillis() + 10000;
        // Keeps notifying until the queue is empty or 10 seconds pass.
        while (queue.total() > 0 && System.currentTimeMillis() < end) {
            // what the app's network receiver does on each change; the worker may still be busy
            // with its first, offline round when the first notice comes
            WorkerThread.networkChanged();
            Thread.sleep(50);
        }
        assertEquals(0, queue.total());
        // Exactly one request arrived, so repeated change notices sent the queued post once.
        assertEquals(1, seen.size());
        assertTrue(seen.get(0), seen.get(0).startsWith("POST /v1/note ") && seen.get(0).contains("\"text\":\"hello\""));
    }
}
