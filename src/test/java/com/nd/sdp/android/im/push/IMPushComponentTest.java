package com.nd.sdp.android.im.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nd.adhoc.push.PushSdk;
import com.nd.sdp.android.im.push.stub.PushBindServer;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.testing.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * The push component as the app starts it: it starts the push SDK (the stand-in) with the app id,
 * binds the device to the user when the push service hands over the device token, and again when a
 * user logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class IMPushComponentTest {

    private PushBindServer server;

    @Before
    public void setUp() throws Exception {
        server = PushBindServer.start();
        Map<String, Object> bean = new HashMap<>();
        bean.put("PUSH_SERVER_URL", "127.0.0.1");
        bean.put("PUSH_SERVER_PORT", "1");
        bean.put("KEY_PUSH_SERVICE_URL", server.url());
        Map<String, Map<String, Object>> services = new HashMap<>();
        services.put("com.nd.sdp.component.im.ndpush", bean);
        ((ConfigManager) AppFactory.instance().getConfigManager()).addServiceMap(services);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void awaitBindings(int count) throws Exception {
        Waits.idleUntil(4000, 20, () -> server.bindings().size() >= count);
        assertEquals(count, server.bindings().size());
    }

    @Test
    public void theDeviceIsBoundOnItsTokenAndAgainOnLogin() throws Exception {
        ComponentBase push = AppFactory.instance().getComponent("com.nd.sdp.component.im.ndpush");
        // as the component manager runs it after the start
        push.afterInitByAsyn();
        String appId = AppFactory.instance().getEnvironment("appid", "");
        assertEquals(appId, PushSdk.getInstance().getAppId());
        assertEquals("127.0.0.1:1", PushSdk.getInstance().getServer());

        PushSdk.getInstance().onDeviceToken("device-1");
        awaitBindings(1);
        assertEquals(appId, server.bindings().get(0)[0]);
        assertEquals("device-1", server.bindings().get(0)[1]);

        push.loginEvent(new MapScriptable());
        awaitBindings(2);
        assertEquals("device-1", server.bindings().get(1)[1]);
        assertTrue(server.bindings().get(1)[0].equals(appId));
    }
}
