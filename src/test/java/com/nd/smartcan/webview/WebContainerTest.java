/*
 * Builds a WebContainerDelegate on a Robolectric activity, injects EchoModule under "test.echo",
 * and takes the object that the WebView exposes under IWebView.ANDROID_INTERFACE_NAME as the
 * page's bridge. Tests call that bridge as page script would. Synchronous calls return their
 * string directly. Asynchronous answers and events come back as JavaScript that the WebView
 * evaluates, read from its shadow.
 */
package com.nd.smartcan.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;
import com.nd.smartcan.webview.global.defaultImp.DefWebViewMaterial;
import com.nd.smartcan.webview.outerInterface.IWebView;
import com.nd.smartcan.webview.webinterface.IJsBridge;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The web container: what a page calls on the bridge it is given reaches the injected modules. */
@RunWith(RobolectricTestRunner.class)
public class WebContainerTest {

    /**
     * Only methods marked JsMethod can be called from the page: getEntryName exists but is refused
     * as an unknown method.
     */
    public static class EchoModule implements IJsModule {
        @Override
        public String getEntryName() {
            return "test.echo";
        }

        @JsMethod
        public String echo(INativeContext context, JSONObject param) {
            // The reply is built by concatenation, so a text of "hi" yields {"text":"hi"}.
            return "{\"text\":\"" + param.optString("text") + "\"}";
        }

        @JsMethod
        public void answer(INativeContext context, JSONObject param) {
            // Nothing is returned; the answer goes through the context, which the page sees as a
            // callbackSuccess carrying the caller's callback id.
            context.success("{\"done\":true}");
        }
    }

    private WebContainerDelegate delegate;
    private WebView webView;
    private IJsBridge page;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        delegate = new WebContainerDelegate(activity, new DefWebViewMaterial(), null);
        delegate.injectToJs("test.echo", new EchoModule());
        webView = (WebView) delegate.getWebView().getView();
        // The shadow hands back the object that was registered as the JavaScript interface; the
        // tests use it through IJsBridge.
        page = (IJsBridge) shadowOf(webView).getJavascriptInterface(IWebView.ANDROID_INTERFACE_NAME);
        assertNotNull("the bridge is exposed to the page", page);
    }

    @Test
    public void pageCallReachesModuleAndAsyncAnswerGoesToItsCallback() {
        assertEquals("{\"text\":\"hi\"}", page.invokeMethod("test.echo", "echo", "{\"text\":\"hi\"}"));

        // The answer is posted to the main looper, so the looper must idle before the evaluated
        // script can be read.
        page.invokeMethodAsync("test.echo", "answer", "{}", "cb7");
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("Bridge.callbackSuccess('cb7'"));
    }

    @Test
    public void unknownEntryOrMethodAndBadParamAreRefused() {
        assertEquals(DefJsBridge.ERROR_NO_ENTRY, page.invokeMethod("no.such", "echo", "{}"));
        // getEntryName lacks the JsMethod annotation, so it counts as no method rather than as a
        // bad call.
        assertEquals(DefJsBridge.ERROR_NO_METHOD, page.invokeMethod("test.echo", "getEntryName", "{}"));
        // A parameter that is not JSON is refused before the module runs.
        assertEquals(DefJsBridge.ERROR_PARAM, page.invokeMethod("test.echo", "echo", "not json"));
    }

    @Test
    public void eventReachesPageOnlyWhenItListens() {
        // JsEventCenterManager is a shared singleton, so the center is unregistered in finally,
        // and later tests see no listener from here.
        JsEventCenterManager.getInstance().registerEventeCenter(delegate.getJsEventCenter());
        try {
            JsEventCenterManager.getInstance().triggerEvent(null, "ev_login", Collections.singletonMap("uid", "1"));
            // No listener is registered yet, so the event produces no script.
            assertEquals(null, shadowOf(webView).getLastEvaluatedJavascript());

            page.registerListener("ev_login", "mod");
            JsEventCenterManager.getInstance().triggerEvent(null, "ev_login", Collections.singletonMap("uid", "1"));
            // The map becomes JSON inside a Bridge.triggerEvent call naming the event.
            assertEquals("Bridge.triggerEvent('ev_login', {\"uid\":\"1\"});", shadowOf(webView).getLastEvaluatedJavascript());
        } finally {
            JsEventCenterManager.getInstance().unRegisterEventCenter(delegate.getJsEventCenter());
        }
    }
}
