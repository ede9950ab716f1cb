/*
 * Drives the app's self-update end to end against a local HTTP server. Before each test the server
 * starts on a free port with two handlers: a version check that answers JSON describing a newer
 * build, and a download that serves a generated apk. The app config's update_host is pointed at
 * that server; after each test the old host is put back and the server stopped. The main test
 * clicks the about page's update button and waits for the download screen's intent and the
 * new-version dot. It then pumps services and the main looper until an install intent appears, and
 * checks the saved file's name and bytes.
 */
package com.nd.android.common.update;

import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.nd.android.common.update.download.DownloadActivity;
import com.nd.android.common.update.download.DownloadService;
import com.nd.android.common.update.utils.ToolsUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.downservice.CommonDownService;
import com.soldedor.android.classical.DictTestEnv;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.setting.activity.AboutActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's self-update as the program joins it: the about page's update button asks the main
 * component for a check against the update server (a local one, set as the app config's
 * update_host); then the page's new-version dot, the download screen, the download of the new
 * apk and the install intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.soldedor.android.classical.stub")
public class AppUpdateTest {

    private final byte[] apk = new byte[50000];
    /**
     * Paths the server was asked for; the server's handler threads add to it while the test thread
     * reads it, hence a copy-on-write list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    /**
     * The update_host value from before this test, as Map.put returned it, so stop() can write it
     * back.
     */
    private Object updateHost;

    @Before
    public void serve() throws Exception {
        for (int i = 0; i < apk.length; i++) {
            // A repeating pattern; the byte cast keeps the low eight bits, so i = 40 gives 283,
            // stored as 27.
            apk[i] = (byte) (i * 7 + 3);
        }
        // MD5 of the apk as 32 lowercase hex digits: BigInteger(1, ...) reads the digest as
        // positive, and %032x keeps leading zeros that a plain toString would drop.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        // Port 0 lets the system pick a free port, read back on the next line; a backlog of 0
        // takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // A context matches every request path that starts with this prefix, so the check's
        // further path segments and query string reach this handler.
        server.createContext("/v0.5/manage/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            // The version reply: version name 2.0 and code 9999999, no forced update, and the
            // size, checksum and address of the apk served below.
            byte[] body = ("{\"code\":\"0\",\"msg\":\"ok\",\"data\":{\"version_name\":\"2.0\",\"version_code\":\"9999999\","
                    + "\"version_describe\":\"Faster search\",\"is_force_update\":\"0\",\"size\":\"" + apk.length + "\","
                    + "\"checksum\":\"" + md5 + "\",\"download_url\":\"" + base + "/app.apk\"}}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/app.apk", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.start();
        updateHost = AppFactory.instance().getConfigMap().put("update_host", base + "/");
        // The download's storage checks see external storage as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stop() {
        AppFactory.instance().getConfigMap().put("update_host", updateHost);
        server.stop(0);
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictTestEnv.start(app);
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.rl_about_version_update).performClick();

        // The first activity started after the click must be the download screen; waitForActivity
        // also checks that it carries the version info.
        Intent screen = waitForActivity(app);
        View dot = about.findViewById(R.id.iv_newver);
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals(DownloadActivity.class.getName(), screen.getComponent().getClassName());
        // Only the path's prefix is compared, since the query string after it is not fixed here.
        assertTrue(requests.get(0).startsWith("/v0.5/manage/" + app.getPackageName() + "/release/2468599?"));
        Robolectric.buildActivity(DownloadActivity.class, screen).setup();

        // Services by class name, so each one is created once and then gets every later start
        // command.
        Map<String, Service> services = new HashMap<>();
        Intent install = null;
        long end = System.currentTimeMillis() + 20000;
        // Each pass runs the main thread's queued tasks, hands each newly started service its
        // intent, and looks for a VIEW intent, which is how the installer is opened; the 20 ms
        // sleep leaves time for the download's background work.
        while (install == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                run(services, started);
            }
            Intent activity = shadowOf(app).getNextStartedActivity();
            if (activity != null && Intent.ACTION_VIEW.equals(activity.getAction())) {
                install = activity;
            }
            Thread.sleep(20);
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(install.getData().getPath());
        // The name joins the reply's version name and code: app_V2.0_9999999.apk.
        assertEquals("app_V2.0_9999999.apk", file.getName());
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertTrue(requests.contains("/app.apk"));
    }

    @Test
    public void withNoUpdateHostTheDefaultUpdateAddressIsHttps() {
        // With no update_host at all; stop() puts the saved value back.
        AppFactory.instance().getConfigMap().remove("update_host");
        String url = ToolsUtil.getUpdateUrl(RuntimeEnvironment.getApplication());
        assertTrue(url, url.startsWith("https://"));
    }

    /** Runs a started service of the update (its download screen's service and the download service). */
    private static void run(Map<String, Service> services, Intent intent) {
        String name = intent.getComponent().getClassName();
        Service service = services.get(name);
        if (service == null) {
            // Any service other than DownloadService is taken to be the common download service.
            service = DownloadService.class.getName().equals(name)
                    ? Robolectric.buildService(DownloadService.class).create().get()
                    : Robolectric.buildService(CommonDownService.class).create().get();
            services.put(name, service);
        }
        // Robolectric records started services without running them, so the test calls
        // onStartCommand itself, with flags 0 and start id 1 on every call.
        service.onStartCommand(intent, 0, 1);
    }

    private static Intent waitForActivity(Application app) throws Exception {
        Intent[] intent = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled; the wait lasts up to 20
        // s and checks every 20 ms.
        waitFor(20000, 20, () -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertNotNull(intent[0].getSerializableExtra(".EXTRA_VERSION_INFO"));
        return intent[0];
    }
}
