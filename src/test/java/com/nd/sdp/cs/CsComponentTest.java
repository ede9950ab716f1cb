package com.nd.sdp.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * The content-service component that the start creates: its asynchronous start sets up the image
 * loader (one disk copy of a content-service image whatever the session), and its service config
 * gives the content SDKs their upload and download hosts.
 */
@RunWith(RobolectricTestRunner.class)
public class CsComponentTest {

    private static final String ID = "com.nd.sdp.library.cscom";

    @Test
    public void imageLoadingAndContentUrlsFromTheServiceConfig() throws Exception {
        ComponentBase cs = AppFactory.instance().getComponent(ID);
        assertTrue(cs instanceof CsComponent);
        for (int i = 0; i < 500 && !ImageLoader.getInstance().isInited(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("the start's asynchronous init set up the image loader", ImageLoader.getInstance().isInited());
        String image = "http://127.0.0.1:1/v0.1/download?dentryId=d1&size=120";
        String cached = ImageLoader.getInstance().getDiskCache().get(image + "&session=s1").getName();
        assertEquals(cached, ImageLoader.getInstance().getDiskCache().get(image + "&session=s2").getName());
        assertNotEquals(cached, ImageLoader.getInstance().getDiskCache().get(image.replace("d1", "d2")).getName());

        Map<String, Object> bean = new HashMap<>();
        bean.put("ContentBaseUrl", "http://127.0.0.1:1");
        bean.put("ContentDownBaseUrl", "http://127.0.0.1:2");
        Map<String, Map<String, Object>> services = new HashMap<>();
        services.put(ID, bean);
        ((ConfigManager) AppFactory.instance().getConfigManager()).addServiceMap(services);
        // as the start runs it, with the service config
        cs.afterInit();
        assertTrue(CsManager.getCsUpPreHost(), CsManager.getCsUpPreHost().startsWith("http://127.0.0.1:1/v0.1/"));
        assertTrue(CsManager.getDownCsUrlByRangeDen("d1"),
                CsManager.getDownCsUrlByRangeDen("d1").startsWith("http://127.0.0.1:2/v0.1/download?dentryId=d1"));
    }
}
