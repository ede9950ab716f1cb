/*
 * Opens a word card in dictionary 10, picks the large size in the font size dialog and reads back
 * what the card's page would be given. CommonCardJsHelper starts WebViewActivity with an intent
 * that the test captures and builds itself. The more menu's popup leads to the dialog, which is
 * found among the card's support fragments. After confirming, the JavaScript bridge registered as
 * AndroidInterface is asked for the word's settings, whose word_font must be large.
 */
package com.soldedor.android.classical.card;

import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.PopupWindow;

import com.nd.dictionary.module.ConfigProperty;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.nd.smartcan.webview.webinterface.IJsBridge;
import com.soldedor.android.classical.DictTestEnv;
import com.soldedor.android.classical.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * The word card's font size, in a dictionary that offers it: the toolbar's more menu opens the
 * font size dialog, and the size chosen there is what the card is given for its text.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the dictionary id set here is kept process-wide
@Config(instrumentedPackages = {"com.soldedor.android.classical.stub", "com.soldedor.android.classical.card"})
public class CardFontSizeTest {

    @Test
    public void theMoreMenuSetsTheFontSizeTheCardIsGiven() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictTestEnv.start(app);
        // ConfigProperty keeps this dictionary id for the whole process, which is why the class
        // runs in a sandbox of its own.
        ConfigProperty.init(new ConfigBean("com.nd.sdp.component:cmp-dictionary",
                Collections.<String, Object>singletonMap(ConfigProperty.KEY_DICT_ID, "10")));
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Constructing the helper is enough to start the card; the object itself is not kept.
        new CommonCardJsHelper(from, "w3", "shān");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent open = shadowOf(app).getNextStartedActivity();
        WebViewActivity card = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        // Idling lets the card finish setting up before its toolbar is tapped.
        shadowOf(Looper.getMainLooper()).idle();

        card.findViewById(R.id.ll_more).performClick();
        // The latest popup is the more menu that the tap just showed.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.ll_textsize).performClick();
        // The dialog is shown through a fragment transaction, which only lands in getFragments
        // after the looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sizes = null;
        // The last DialogFragment found is kept; if none is shown, sizes stays null and the click
        // below throws.
        for (Fragment fragment : card.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                sizes = (DialogFragment) fragment;
            }
        }
        sizes.getDialog().findViewById(R.id.tv_large_size).performClick();
        // The size takes effect on confirm; choosing large alone is not what is asserted.
        sizes.getDialog().findViewById(R.id.tv_confirm_btn).performClick();

        IJsBridge bridge = (IJsBridge) shadowOf(DictTestEnv.webView(card.getWindow().getDecorView()))
                .getJavascriptInterface("AndroidInterface");
        // getDictTypeAndId is the call the page makes to learn its word, so its word_font is the
        // size the card's text is given.
        JSONObject word = new JSONObject(bridge.invokeMethod("com.nd.sdp.component.cmp-dictionary", "getDictTypeAndId", "{}"));
        assertEquals("large", word.getString("word_font"));
    }
}
