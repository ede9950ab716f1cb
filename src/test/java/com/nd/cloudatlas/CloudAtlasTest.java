package com.nd.cloudatlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nd.cloudatlas.stub.CloudAtlasServer;
import com.nd.cloudatlas.utils.Constant;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** CloudAtlas: init, events and errors, sent in bulk to the stand-in server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the SDK starts once a process, and the dictionary component starts it in
// the tests that open the dictionary
@Config(instrumentedPackages = "com.nd.cloudatlas")
public class CloudAtlasTest {
    private static final String APP_KEY = "00000000-0000-0000-0000-000000000000_android";
    private CloudAtlasServer server;

    @Before
    public void setUp() throws Exception {
        server = CloudAtlasServer.start(0);
        Constant.HOST = server.url();
        Constant.CONFIG_HOST = server.url();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Waits until the SDK's record and upload threads have run what was posted to them. */
    private static void settle() {
        for (String name : new String[]{"ca_cloudatlas", "ca_upload"}) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if (name.equals(looper.getThread().getName())) {
                    shadowOf(looper).idle();
                }
            }
        }
    }

    private JSONObject find(String type, String key, Object value) {
        for (JSONObject record : server.records()) {
            JSONObject properties = record.optJSONObject("properties");
            if (type.equals(record.optString("bussiness_type")) && value.equals(properties.opt(key))) {
                return record;
            }
        }
        return null;
    }

    @Test
    public void recordsEventsErrorsAndSessionsAndUploadsThemInBulk() throws Exception {
        CloudAtlas.setFlushBulkSize(3);
        // as DictionaryComponent starts it: no key given, the manifest's is used
        CloudAtlas.init(RuntimeEnvironment.getApplication(), false);
        await(() -> server.configRequests() > 0);

        // the start of the app and the device are sent at once
        await(() -> find("login", "function_id", 21) != null && find("device", "os_system", "android") != null);
        assertEquals(APP_KEY, find("login", "function_id", 21).getString("app_key"));

        // what the start left is sent first, so that the next three items make one batch
        settle();
        CloudAtlas.flush();
        settle();

        // a failed upload keeps its data for the next one
        server.failUploads(1);
        CloudAtlas.onEvent("word_search", "classical");
        CloudAtlas.onEvent("share", Collections.singletonMap("channel", "wechat"), 3);
        CloudAtlas.reportError("lookup failed");
        settle();
        assertTrue(find("custom_event_log", "event_tag", "share") == null);
        CloudAtlas.onEvent("favourite");
        CloudAtlas.onEvent("favourite_again");
        CloudAtlas.onEvent("favourite_third");
        await(() -> find("custom_event_log", "event_tag", "favourite_third") != null);

        JSONObject search = find("custom_event_log", "event_tag", "word_search");
        assertNotNull(search);
        assertEquals("classical", search.getJSONObject("properties").getString("event_label"));
        JSONObject share = find("custom_event_log", "event_tag", "share");
        assertEquals(3, share.getJSONObject("properties").getInt("event_value"));
        assertEquals("wechat", share.getJSONObject("ext_properties").getString("channel"));
        JSONObject error = find("exception_log", "ex_type", 0);
        assertNotNull(error);
        assertEquals(APP_KEY, error.getString("app_key"));
        assertTrue(error.getJSONObject("properties").getString("ex_msg").contains("lookup failed"));

        // nothing is sent twice
        List<JSONObject> records = server.records();
        int searches = 0;
        for (JSONObject record : records) {
            if ("word_search".equals(record.getJSONObject("properties").opt("event_tag"))) searches++;
        }
        assertEquals(1, searches);

        // a second user signs in while the first is signed in: what follows is the second one's
        CloudAtlas.onProfileSignIn("1001");
        CloudAtlas.onProfileSignIn("1002");
        settle();
        CloudAtlas.onEvent("after_switch");
        CloudAtlas.onEvent("after_switch_again");
        CloudAtlas.onEvent("after_switch_third");
        await(() -> find("custom_event_log", "event_tag", "after_switch_third") != null);
        assertEquals("1002", find("custom_event_log", "event_tag", "after_switch").getJSONObject("properties").optString("user_id"));
    }
}
