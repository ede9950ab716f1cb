/*
 * Checks DefaultIUpFileStrategy.getCanUpFile against the active network that Robolectric's
 * connectivity shadow reports. It switches between WiFi and mobile data and then sets the flag
 * that allows uploads off WiFi.
 */
package com.nd.smartcan.frame.commonUpFile;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.smartcan.frame.util.AppContextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The common upload's default strategy: uploads on WiFi, off WiFi only when allowed. */
@RunWith(RobolectricTestRunner.class)
public class CommonUpFileTest {

    @Test
    public void defaultStrategyUploadsOnWifiAndOffItOnlyWithTheFlag() {
        Application app = RuntimeEnvironment.getApplication();
        // AppContextUtils is given the application before the strategy is created and asked.
        AppContextUtils.init(app);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        DefaultIUpFileStrategy strategy = new DefaultIUpFileStrategy();

        connect(cm, ConnectivityManager.TYPE_WIFI);
        assertTrue("on WiFi", strategy.getCanUpFile());
        connect(cm, ConnectivityManager.TYPE_MOBILE);
        assertFalse("on mobile data without the non-WiFi flag", strategy.getCanUpFile());
        // With the network still on mobile, only this flag changes, so the opposite answer below
        // comes from the flag.
        strategy.setNotWifiWork(true);
        assertTrue("on mobile data with the non-WiFi flag", strategy.getCanUpFile());
    }

    /**
     * Makes the shadow report a connected, available network of the given type, with subtype 0.
     */
    private static void connect(ConnectivityManager cm, int type) {
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }
}
