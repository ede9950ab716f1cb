package com.nd.sdp.cs;

import static org.junit.Assert.assertTrue;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.ConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.selfimageloader.CsImageLoader;
import com.nd.smartcan.selfimageloader.ICsManagerImpl;
import com.nd.testing.Waits;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * The content-service component that the start creates: its asynchronous start sets up the image
 * loaders, and its service config gives the content SDKs their upload and download hosts (in its
 * own sandbox, as the content managers keep them for the rest of the process).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.nd.smartcan.content.stub")
public class CsComponentTest {

    private static final String ID = "com.nd.sdp.library.cscom";

    @Test
    public void imageLoadingAndContentUrlsFromTheServiceConfig() throws Exception {
        ComponentBase cs = AppFactory.instance().getComponent(ID);
        assertTrue(cs instanceof CsComponent);
        Waits.idleUntil(10000, 20, () -> CsImageLoader.getInstance().getICsManager() != null);
        assertTrue("the start's asynchronous init gave the content loader its manager",
                CsImageLoader.getInstance().getICsManager() instanceof ICsManagerImpl);
        assertTrue(ImageLoader.getInstance().isInited());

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
