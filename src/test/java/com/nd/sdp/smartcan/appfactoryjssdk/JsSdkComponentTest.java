/*
 * Checks that the JS SDK component's modules reach a web page. It waits until the local storage
 * module appears in the bridge manager's list, then builds a web container for a plain activity
 * through WebContainerFactory. It takes the JavaScript interface that the container added to its
 * WebView and calls modules on it by entry name, method and JSON arguments.
 */
package com.nd.sdp.smartcan.appfactoryjssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.script.webkit.impl.WebContainerFactory;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.webview.WebContainerDelegate;
import com.nd.smartcan.webview.outerInterface.IWebView;
import com.nd.smartcan.webview.webinterface.IJsBridge;
import com.nd.testing.Waits;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The JS SDK component, started with the app, registers its modules; a web container that the
 * app factory makes exposes them to its page, and what the page calls on the bridge reaches them.
 */
@RunWith(RobolectricTestRunner.class)
public class JsSdkComponentTest {

    /**
     * Scans the bridge manager's modules for one with the given entry name. Null entries are
     * skipped, and an empty list gives false.
     */
    private static boolean registered(String entry) {
        for (IJsModule module : JsBridgeManager.getInstance().getJsBridge()) {
            if (module != null && entry.equals(module.getEntryName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pageCallsReachTheRegisteredModules() throws Exception {
        assertTrue(AppFactory.instance().isInited());
        assertNotNull(AppFactory.instance().getComponent("com.nd.sdp.appfactory.jssdk"));
        // Polls until the component's asynchronous start has registered the module; if the wait
        // runs out, the assertion after it reports the failure.
        Waits.idleUntil(10000, 10, () -> registered("sdp.localstorage"));
        assertTrue("the component registered its modules in its asynchronous start", registered("sdp.localstorage"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebContainerDelegate delegate = WebContainerFactory.generateWebContainerDelegate(activity, null, false, true);
        WebView webView = (WebView) delegate.getWebView().getView();
        // The page side of the bridge is the object added under the Android interface name. Its
        // invokeMethod takes an entry, a method and JSON arguments, and returns a string.
        IJsBridge page = (IJsBridge) shadowOf(webView).getJavascriptInterface(IWebView.ANDROID_INTERFACE_NAME);

        // The sys entry answers the platform as plain text, not as JSON.
        assertEquals("Android", page.invokeMethod("sys", "getPlatform", "{}"));
        // the local storage keeps a value in the app's database and gives it back
        JSONObject set = new JSONObject(page.invokeMethod("sdp.localstorage", "setValue", "{\"greeting\":\"ni hao\"}"));
        assertTrue(set.toString(), set.getBoolean("result"));
        JSONObject got = new JSONObject(page.invokeMethod("sdp.localstorage", "getValue", "{\"key\":\"greeting\"}"));
        assertEquals("ni hao", got.getString("value"));
        got = new JSONObject(page.invokeMethod("sdp.localstorage", "getValue", "{\"key\":\"farewell\"}"));
        // An unknown key gives an empty string value, not an error or a missing field.
        assertEquals("", got.getString("value"));
    }
}
