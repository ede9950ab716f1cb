/*
 * Opens the card of one word through openCard and drives it from both sides: the JavaScript bridge
 * the page calls, and the native toolbar. Each bridge call takes the module name, a method name
 * and a JSON argument string, and returns a JSON string. The tests check that the card reports the
 * word it was opened with, that startDetail starts another card for the linked word, that a
 * guest's home item starts MainContainerActivity, and that a signed-in user's chosen word shows a
 * detail popup. The last test signs in against a stub account server and signs out in finally, so
 * later tests run as a guest.
 */
package com.soldedor.android.classical.card;

import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.nd.component.MainContainerActivity;
import com.nd.smartcan.accountclient.stub.UcServer;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.testing.Setups;
import com.nd.smartcan.webview.webinterface.IJsBridge;
import com.soldedor.android.classical.DictTestEnv;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.stub.DictServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The word card: a word opens the H5 card from assets in WebViewActivity, and the card's page
 * reaches CommonCardJs through the page's bridge: it learns which word to show, and a word it
 * links opens that word's card. The toolbar's more menu takes a guest home to the main page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.soldedor.android.classical.stub")
public class WordCardTest {
    /**
     * The module name every bridge call in these tests is addressed to.
     */
    private static final String MODULE = "com.nd.sdp.component.cmp-dictionary";

    @Test
    public void theCardAsksTheBridgeForItsWordAndOpensTheWordsItLinks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity card = openCard(app);
        WebView page = DictTestEnv.webView(card.getWindow().getDecorView());
        IJsBridge bridge = (IJsBridge) shadowOf(page).getJavascriptInterface("AndroidInterface");

        // openCard opens the card for w3 with spell shān, so these are the values the page must
        // learn.
        JSONObject word = new JSONObject(bridge.invokeMethod(MODULE, "getDictTypeAndId", "{}"));
        assertEquals("w3", word.getString("word_id"));
        assertEquals("shān", word.getString("word_spell"));

        // The argument names the linked word; the card it starts must report w1 in turn.
        bridge.invokeMethod(MODULE, "startDetail", "{\"word_id\":\"w1\",\"word_spell\":\"ān\"}");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        Activity nextCard = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        // Idling lets the second card finish setup before its bridge is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        IJsBridge nextBridge = (IJsBridge) shadowOf(DictTestEnv.webView(nextCard.getWindow().getDecorView())).getJavascriptInterface("AndroidInterface");
        assertTrue(nextBridge.invokeMethod(MODULE, "getDictTypeAndId", "{}").contains("\"w1\""));
    }

    @Test
    public void theMoreMenusHomeOpensTheMainPageForAGuest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A uid of -1 means nobody is signed in; this relies on other tests ending signed out.
        assertEquals(-1, AppFactory.instance().getUid());
        Activity card = openCard(app);
        card.findViewById(R.id.ll_more).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_back_to_home).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainContainerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWordASignedInUserChoosesInTheCardOpensItsDetailWhenHeCollectedNone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictServer server = DictTestEnv.start(app);
        // The server holds 水, the word chosen through the bridge below.
        server.addWord(new JSONObject().put("identifier", "w4").put("word", "水").put("spell", "shuǐ"));
        UcServer uc = UcServer.start(0);
        try {
            // Binding the stub's url as UCBaseUrl sends the login below to this stub.
            GlobalHttpConfig.bindArgument("UCBaseUrl", uc.url());
            uc.addAccount("reader", "secret1", "Reader");
            Setups.logIn("reader", "secret1");
            Activity card = openCard(app);
            IJsBridge bridge = (IJsBridge) shadowOf(DictTestEnv.webView(card.getWindow().getDecorView())).getJavascriptInterface("AndroidInterface");
            // The method name is used as the bridge spells it; the title names the word the user
            // picked.
            bridge.invokeMethod(MODULE, "didSeletedDetailWord", "{\"word_title\":\"水\"}");
            // The popup appears asynchronously, so the wait checks both that one exists and that
            // it is showing.
            waitFor(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
            assertTrue(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.word_detail) != null);
        } finally {
            // Signing out and stopping the stub run even when an assertion fails, so the next test
            // starts as a guest, as the guest test expects.
            AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/logout");
            uc.stop();
        }
    }

    /** The card of 山 as a word opens it, from the started app. */
    private static Activity openCard(Application app) throws Exception {
        DictTestEnv.start(app);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new CommonCardJsHelper(from, "w3", "shān");
        // The card is started through the app, so the test waits for the intent and builds the
        // activity itself.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent open = shadowOf(app).getNextStartedActivity();
        // The card loads the bundled H5 page from assets with an env query from
        // ConfigProperty.getH5Url, and the intent's wantLoadURL must match exactly.
        assertEquals("file:///android_asset/webapp/index.html#/?env=" + com.nd.dictionary.module.ConfigProperty.getH5Url(),
                open.getStringExtra("wantLoadURL"));
        Activity card = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return card;
    }
}
