package com.nd.sdp.android.mixgateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import com.nd.sdp.android.mixgateway.stub.MixGatewayServer;
import com.nd.app.factory.dictionary.wenyanwen.DictionaryApplication;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.core.restful.ClientResource;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;

/**
 * The mix gateway as the app starts it: its component's properties turn it on, REST requests of the
 * app travel through it, and its export event writes what its statistics recorded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.nd.sdp.android.mixgateway.biz", // a sandbox of its own: the gateway is one per process
        application = MixGatewayExportTest.GatewayApp.class)
public class MixGatewayExportTest {
    private static MixGatewayServer gateway;
    private static HttpServer backend;

    /** The servers are up before the app starts, so that it can be pointed at them. */
    @BeforeClass
    public static void startServers() throws Exception {
        gateway = MixGatewayServer.start(0);
        backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        backend.createContext("/word", exchange -> {
            byte[] body = "{\"word\":\"yi\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        backend.start();
    }

    /**
     * The app, pointed at the test's gateway before it starts, in the gateway's own settings file on
     * the device's storage: the gateway reads its host once, when the first request reaches it, and
     * the app's own start-up requests may get there while setUp runs (seen on a loaded machine).
     */
    public static class GatewayApp extends DictionaryApplication {
        @Override
        public void onCreate() {
            try {
                Files.write(new File(Environment.getExternalStorageDirectory(), "mix-gateway.config").toPath(),
                        ("{\"host\":\"" + gateway.url() + "\"}").getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            super.onCreate();
        }
    }

    /** The component's properties turn the gateway and its statistics on. */
    @Before
    public void setUp() {
        for (ComponentEntry entry : AppFactory.instance().getComponentEntries()) {
            if ("mix-gateway-biz".equals(entry.mName)) {
                entry.mPropertyMap = new HashMap<String, Object>();
                entry.mPropertyMap.put("enabled", "true");
                entry.mPropertyMap.put("statistics", "true");
            }
        }
    }

    @AfterClass
    public static void stopServers() {
        gateway.stop();
        backend.stop(0);
    }

    @Test
    public void requestsGoThroughTheGatewayAndAnExportWritesTheirRecords() throws Exception {
        String url = "http://127.0.0.1:" + backend.getAddress().getPort() + "/word?id=1";
        assertEquals("{\"word\":\"yi\"}", new ClientResource(url).get());
        assertTrue(MixGateway.instance().isRunning());
        assertEquals(1, gateway.batches().size());

        Context app = RuntimeEnvironment.getApplication();
        AppFactory.instance().triggerEventSync(app, "mix_gateway_export", new MapScriptable());
        shadowOf(Looper.getMainLooper()).idle();
        File[] files = app.getExternalFilesDir("mix_gateway").listFiles();
        assertEquals(1, files.length);
        List<String> rows = Files.readAllLines(files[0].toPath(), StandardCharsets.UTF_8);
        // a header, then a row for each request the gateway carried (the app's own start-up
        // requests among them)
        boolean found = false;
        for (String row : rows.subList(1, rows.size())) {
            found |= row.contains(url);
        }
        assertTrue(rows.toString(), found);
    }
}
