/*
 * Exercises the collection component as the dictionary uses it, against a local favourites server
 * started for each test on a free port. setUp binds that server's url as the collection service's
 * host, and initHostUrl reads it in, so a test that switches the host must call initHostUrl again.
 * The sync events are fired through the app factory and must each have exactly one handler. Pages
 * are built from the intents the factory or the previous page produces, and their lists are polled
 * because they fill in the background. One test also signs a user in through a UC server and signs
 * out in finally.
 */
package com.nd.module_collections;

import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;
import com.nd.module_collections.sdk.bean.Catalog;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.extend.dictionary.DicCellLayoutConfig;
import com.nd.module_collections.sdk.extend.dictionary.DictionaryHelper;
import com.nd.module_collections.sdk.http.CollectionsConfig;
import com.nd.module_collections.sdk.http.CollectionsHttpCom;
import com.nd.module_collections.stub.CollectionsServer;
import com.nd.module_collections.ui.activity.dict.CollectionsDictActivity;
import com.nd.module_collections.ui.activity.dict.CollectionsDictCatalogActivity;
import com.nd.module_collections.ui.activity.dict.CollectionsDictCatalogDialogActivity;
import com.nd.sdp.uc.ui.activity.UcLoginActivity;
import com.nd.smartcan.accountclient.stub.UcServer;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.webview.webinterface.IJsBridge;
import com.nd.testing.Setups;
import com.nd.testing.Waits;
import com.soldedor.android.classical.DictTestEnv;
import com.soldedor.android.classical.card.CommonCardJsHelper;
import com.soldedor.android.classical.card.WebViewActivity;
import com.soldedor.android.classical.utils.CollectionUtil;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The dictionary's favourites as it joins them: the collection component's sync events (save,
 * batch get, delete, catalog badge) through the app factory, against the favorites stand-in, and
 * the word card's collect button through the catalog dialog back to the card.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsComponentTest {

    /**
     * The dictionary component id, then 5 as in the detail link's dict_id, then the word's own
     * parts; the third test saves, looks up and deletes its word under this id.
     */
    private static final String SOURCE_ID = "com.nd.sdp.component.cmp-dictionary.5.12.hao";

    /**
     * Created in setUp and stopped in tearDown, so each test talks to its own server instance.
     */
    private CollectionsServer server;
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = CollectionsServer.start(0);
        // Port 0 lets the server pick a free port. Its url must be bound before initHostUrl runs,
        // because initHostUrl reads the bound value.
        Setups.service("com.nd.social.collection", "COLLECTIONS_ENVKEY", server.url());
        CollectionsConfig.INSTANCE.initHostUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Fails when no component handles the event, which gives a null array, or when more than one
     * does; otherwise it returns the single handler's result map.
     */
    private MapScriptable first(String event, MapScriptable param) {
        MapScriptable[] results = AppFactory.instance().triggerEventSync(app, event, param);
        assertNotNull(event + " has no handler", results);
        assertEquals(1, results.length);
        return results[0];
    }

    private JSONArray collected(String... sourceIds) {
        MapScriptable<String, Object> param = new MapScriptable<>();
        // The ids are copied into an ArrayList, not left as the fixed-size list that Arrays.asList
        // returns.
        param.put("source_ids", new ArrayList<>(java.util.Arrays.asList(sourceIds)));
        MapScriptable result = first("collection_batch_get_event", param);
        // Comparing with Boolean true means that a missing result flag fails the assertion instead
        // of throwing on unboxing.
        assertEquals(true, result.get("result"));
        return (JSONArray) result.get("items");
    }

    private MapScriptable<String, Object> word(String title, String wordId) {
        // what CollectionUtil.addToCollect sends
        MapScriptable<String, Object> param = new MapScriptable<>();
        param.put("link_title", title);
        param.put("content_type", "LINK");
        // For word id "12" the source id becomes the component id plus ".5.12", and the link opens
        // the detail page with dict_id 5 and word_id 12.
        param.put("source_id", "com.nd.sdp.component.cmp-dictionary.5." + wordId);
        param.put("link", "cmp://com.nd.sdp.component.cmp-dictionary/dictionary_detail_page?dict_id=5&word_id=" + wordId);
        param.put("source", "新华字典");
        return param;
    }

    private static String text(RecyclerView list, int position, int id) {
        // View holders exist only after the list has been measured and laid out, so callers do
        // that first; otherwise findViewHolderForAdapterPosition returns null.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void theCatalogPageListsTheDictionarysCatalogAndItsWords() throws Exception {
        // Saving one word gives the source's catalog a count of one, which the first row shows
        // below.
        assertEquals(true, first("collection_save_event_sync", word("好", "12")).get("result"));

        // the page CollectionUtil.goPageToCollection opens (a guest is sent to sign in first, so
        // the page is asked for as goPage asks for it)
        PageWrapper page = AppFactory.instance().getPage(app, new PageUri(
                "cmp://com.nd.social.collection/collection_catalog_page?from=dictionary&source=新华字典&sort=score,time"));
        assertEquals(CollectionsDictCatalogActivity.class.getName(), page.getClassName());
        // The intent carries the page uri's query parameters, from, source and sort, to the
        // catalog activity.
        Intent intent = page.getIntent(app);
        final Activity catalogs = Robolectric.buildActivity(CollectionsDictCatalogActivity.class, intent).setup().get();
        final RecyclerView catalogList = (RecyclerView) catalogs.findViewById(R.id.rv_catalog);
        // the source's catalog, then the "new catalog" row
        waitFor(4000, 20, () -> catalogList.getAdapter().getItemCount() == 2);
        // Unspecified measure specs followed by a fixed 480 by 800 layout make the list bind its
        // visible rows, so text can read them.
        catalogList.measure(0, 0);
        catalogList.layout(0, 0, 480, 800);
        assertEquals("新华字典", text(catalogList, 0, R.id.tv_title));
        assertEquals("1", text(catalogList, 0, R.id.tv_count));

        // Clicking the catalog row starts the word list; its intent is taken from the catalog
        // activity's shadow and used to build the next page.
        catalogList.findViewHolderForAdapterPosition(0).itemView.performClick();
        intent = shadowOf(catalogs).getNextStartedActivity();
        assertEquals(CollectionsDictActivity.class.getName(), intent.getComponent().getClassName());
        Activity words = Robolectric.buildActivity(CollectionsDictActivity.class, intent).setup().get();
        final RecyclerView wordList = (RecyclerView) words.findViewById(R.id.rv_favorites);
        // the word and the footer row
        waitFor(4000, 20, () -> wordList.getAdapter().getItemCount() == 2);

        // a word collected from the word card shows once the dictionary asks for a refresh
        first("collection_save_event_sync", word("中", "13"));
        // The save alone leaves the open list as it was; this refresh event makes the list reload,
        // taking it from two rows to three.
        first("collection_catalog_favorite_list_refresh_event", new MapScriptable());
        waitFor(4000, 20, () -> wordList.getAdapter().getItemCount() == 3);
        wordList.measure(0, 0);
        wordList.layout(0, 0, 480, 800);
        // The word saved last is at position 0 and the earlier one at 1.
        assertEquals("中", text(wordList, 0, R.id.tv_title));
        assertEquals("好", text(wordList, 1, R.id.tv_title));

        // a search the server cannot answer shows nothing, and the next keyword is searched again
        EditText search = (EditText) words.findViewById(R.id.et_search);
        // Pointing the host at a port where nothing listens makes the search request fail; the
        // list then holds only its footer, one row.
        Setups.service("com.nd.social.collection", "COLLECTIONS_ENVKEY", "http://127.0.0.1:1");
        CollectionsConfig.INSTANCE.initHostUrl();
        search.setText("好");
        waitFor(4000, 20, () -> wordList.getAdapter().getItemCount() == 1);
        // The server's url is bound again and the host re-read, so the next keyword reaches the
        // server and gives its one matching word plus the footer.
        Setups.service("com.nd.social.collection", "COLLECTIONS_ENVKEY", server.url());
        CollectionsConfig.INSTANCE.initHostUrl();
        search.setText("中");
        waitFor(4000, 20, () -> wordList.getAdapter().getItemCount() == 2);
        // The list is laid out again because its content changed after the last layout, and the
        // new first row must be bound before it is read.
        wordList.layout(0, 0, 480, 800);
        assertEquals("中", text(wordList, 0, R.id.tv_title));
    }

    @Test
    @Config(instrumentedPackages = "com.soldedor.android.classical.stub")
    public void theCatalogDialogCollectsTheWordIntoTheChosenCatalog() throws Exception {
        UcServer uc = UcServer.start(0);
        // Binding UCBaseUrl to the UC server's url is what the sign-in below talks to; the account
        // added next is the one typed into the login page.
        GlobalHttpConfig.bindArgument("UCBaseUrl", uc.url());
        uc.addAccount("reader", "secret1", "Reader");
        try {
            DictTestEnv.start((Application) app);
            // the word card, as the H5 page tells it its word
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            new CommonCardJsHelper(from, "12", "hǎo");
            waitFor(() -> shadowOf((Application) app).peekNextStartedActivity() != null);
            // The helper starts the card page itself; the test waits for that start and then
            // builds WebViewActivity from the very intent.
            ActivityController<WebViewActivity> cardPage = Robolectric.buildActivity(WebViewActivity.class,
                    shadowOf((Application) app).getNextStartedActivity()).setup();
            WebViewActivity card = cardPage.get();
            shadowOf(Looper.getMainLooper()).idle();
            // The bridge registered under AndroidInterface is fetched from the card's web view, so
            // the test can call refreshDetail with the word's id, title, spell and explanation.
            IJsBridge bridge = (IJsBridge) shadowOf(DictTestEnv.webView(card.getWindow().getDecorView()))
                    .getJavascriptInterface("AndroidInterface");
            bridge.invokeMethod("com.nd.sdp.component.cmp-dictionary", "refreshDetail", "{\"word_id\":\"12\","
                    + "\"word_title\":\"好\",\"word_spell\":\"hǎo\",\"current_word_spell\":\"hǎo\","
                    + "\"current_word_mp3_path\":\"\",\"current_word_explains\":\"good\"}");
            // its collect button sends a guest to sign in, then asks the collections' catalog dialog
            View collectButton = card.findViewById(com.soldedor.android.classical.R.id.ll_collect);
            collectButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent login = shadowOf((Application) app).getNextStartedActivity();
            // A guest's tap starts the login page, and no catalog dialog is started at this point.
            assertEquals(UcLoginActivity.class.getName(), login.getComponent().getClassName());
            // The card is paused while the login page is in front, so that its resume below runs
            // on return as it would in the app.
            cardPage.pause();
            UcLoginActivity loginPage = Robolectric.buildActivity(UcLoginActivity.class, login).setup().get();
            ((EditText) loginPage.findViewById(com.nd.sdp.uc.R.id.et_account)).setText("reader");
            ((EditText) loginPage.findViewById(com.nd.sdp.uc.R.id.et_password)).setText("secret1");
            loginPage.findViewById(com.nd.sdp.uc.R.id.btn_login).performClick();
            // idleUntil keeps idling the main looper, for up to 10 s, until the login page
            // finishes after the sign-in against the UC server.
            Waits.idleUntil(10000, 20, loginPage::isFinishing);
            // back on the card, signed in, it asks the uncollected word's state: that shows the
            // word not collected (its icon is blanked to see the answer) and opens no catalog dialog
            ImageView collect = (ImageView) card.findViewById(com.soldedor.android.classical.R.id.iv_collect);
            collect.setImageDrawable(null);
            cardPage.resume();
            // A catalog dialog is recognised by request code 4097 on the card's next
            // start-for-result, and peek leaves that request queued.
            Callable<Boolean> catalogAsked = () -> shadowOf(card).peekNextStartedActivityForResult().requestCode == 4097;
            // Waits for either outcome, a drawable set back on the blanked icon or a dialog
            // requested, so the assertion below can tell which one happened.
            waitFor(() -> collect.getDrawable() != null || catalogAsked.call());
            assertFalse("a state query opened the catalog dialog", catalogAsked.call());
            assertEquals(com.soldedor.android.classical.R.drawable.dict_icon_btn_not_collect,
                    shadowOf(collect.getDrawable()).getCreatedFromResId());
            // only the collect button opens it, once however quickly it is tapped again
            collectButton.performClick();
            waitFor(catalogAsked);
            collectButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Taking the first request off the queue means the check below fails only if the
            // second tap queued another request.
            ShadowActivity.IntentForResult asked = shadowOf(card).getNextStartedActivityForResult();
            assertFalse("a second tap opened a second catalog dialog", catalogAsked.call());
            // a dialog closed without a choice leaves the button for the next tap
            cardPage.pause();
            // RESULT_CANCELED with no data is delivered between pause and resume, as when the
            // dialog closes without a choice; the next tap must then open the dialog again.
            shadowOf(card).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
            cardPage.resume();
            collectButton.performClick();
            waitFor(catalogAsked);
            asked = shadowOf(card).getNextStartedActivityForResult();
            assertEquals(4097, asked.requestCode);
            Intent intent = asked.intent;
            assertEquals(CollectionsDictCatalogDialogActivity.class.getName(), intent.getComponent().getClassName());
            // Two catalogs are created through the HTTP API before the dialog is built, so it
            // lists exactly these two; the first one's id is kept to find the word afterwards.
            String words = CollectionsHttpCom.addCatalog(catalog("Words to learn")).getCatalog_id();
            CollectionsHttpCom.addCatalog(catalog("Idioms"));
            Activity dialog = Robolectric.buildActivity(CollectionsDictCatalogDialogActivity.class, intent).setup().get();
            final RecyclerView list = (RecyclerView) dialog.findViewById(R.id.rv_catalog);
            waitFor(4000, 20, () -> list.getAdapter().getItemCount() == 2);
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            assertEquals("Words to learn", text(list, 0, R.id.tv_title));
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            // Choosing the first row and then confirming saves the word into that catalog and
            // finishes the dialog with a result.
            dialog.findViewById(R.id.btn_confirm).performClick();
            waitFor(4000, 20, dialog::isFinishing);

            assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
            Intent result = shadowOf(dialog).getResultIntent();
            // The result's source id must equal what the card's generator gives for word "12" and
            // the spell passed to it, which ties the answer to the card's word.
            assertEquals(CollectionUtil.generateSourceId("12", "hǎo"), result.getStringExtra("source_id"));
            List<Favorite> inCatalog = CollectionsHttpCom.getCatalogFavorites(words, null, 0, 20).getList();
            assertEquals(1, inCatalog.size());
            assertEquals(result.getStringExtra("fav_id"), inCatalog.get(0).getFavId());
            // The spell given through refreshDetail is stored in the favourite's extra data under
            // dic_spell.
            assertEquals("hǎo", inCatalog.get(0).content.extra_data.get("dic_spell"));

            // the card hears the answer: it shows the word collected and gives the one-time tip
            shadowOf(card).receiveResult(intent, Activity.RESULT_OK, result);
            // The collected state is checked by resource id, in the same way as the not-collected
            // icon above.
            assertEquals(com.soldedor.android.classical.R.drawable.dict_icon_btn_collect_anim,
                    shadowOf(collect.getDrawable()).getCreatedFromResId());
            assertEquals(app.getString(com.soldedor.android.classical.R.string.dict_collection_guide),
                    ShadowToast.getTextOfLatestToast());
        } finally {
            // Signing out in finally runs whatever the assertions did, so the account signed in
            // here does not stay signed in after this test; the UC server is stopped after that.
            AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/logout");
            uc.stop();
        }
    }

    @Test
    public void eachDictionaryOfTheSourcesHasItsOwnLayoutAndFonts() throws Exception {
        DictTestEnv.start((Application) app);
        // the catalog page asks the dictionary for its sources' cell layouts
        DictionaryHelper.INSTANCE().initDicCellLayoutConfigIfNeed(app, Arrays.asList(
                DictionarySource.CLASSICAL_CHINESE.getDictName(), DictionarySource.OLYMPICS.getDictName()));
        DicCellLayoutConfig olympics = DictionaryHelper.INSTANCE().getDicCellLayoutConfigFromMap(DictionarySource.OLYMPICS.getDictName());
        // The Olympics source uses layout 2 and sets none of the three fonts, while the classical
        // Chinese source uses layout 1.
        assertEquals(2, olympics.getLayout());
        assertNull(olympics.getTitle_font());
        assertNull(olympics.getText_font());
        assertNull(olympics.getSpell_font());
        assertEquals(1, DictionaryHelper.INSTANCE().getDicCellLayoutConfigFromMap(DictionarySource.CLASSICAL_CHINESE.getDictName()).getLayout());
    }

    private static Catalog catalog(String name) {
        Catalog catalog = new Catalog();
        catalog.setName(name);
        // The source name is derived from ConfigProperty's dict id, so the catalog belongs to the
        // configured dictionary. It is made at level 2, unlike the first-level catalog that a
        // saved word lands in.
        catalog.setSource(DictionarySource.getDictName(ConfigProperty.getDictId()));
        catalog.setLevel(2);
        return catalog;
    }

    @Test
    public void aWordIsSavedFoundInItsDictionarysCatalogAndDeleted() throws Exception {
        // what CollectionUtil.addToCollect sends
        MapScriptable<String, Object> param = new MapScriptable<>();
        param.put("link_title", "好");
        param.put("text", "hǎo");
        param.put("score", "h");
        param.put("content_type", "LINK");
        param.put("source_id", SOURCE_ID);
        param.put("link", "cmp://com.nd.sdp.component.cmp-dictionary/dictionary_detail_page?dict_id=5&word_id=12");
        param.put("source", "新华字典");
        param.put("tags", new String[]{"字典"});
        MapScriptable saved = first("collection_save_event_sync", param);
        assertEquals(true, saved.get("result"));
        // fav_id comes back as a Long in the result map, and the cast fails if the handler returns
        // any other number type.
        long favId = (Long) saved.get("fav_id");

        // Two ids are asked for but only one was saved, so only one item comes back: ids with no
        // favourite are simply left out.
        JSONArray items = collected(SOURCE_ID, "com.nd.sdp.component.cmp-dictionary.5.13");
        assertEquals(1, items.length());
        assertEquals(favId, items.getJSONObject(0).getLong("fav_id"));
        assertEquals(SOURCE_ID, items.getJSONObject(0).getString("source_id"));

        // the word sits in its dictionary's first-level catalog, as the catalog page lists it
        String catalogId = CollectionsHttpCom.getCatalogs(null, "新华字典", true, 0, 200).getItems().get(0).getCatalog_id();
        List<Favorite> inCatalog = CollectionsHttpCom.getCatalogFavorites(catalogId, null, 0, 20).getList();
        assertEquals(1, inCatalog.size());
        assertEquals("好", inCatalog.get(0).getTitle());
        assertEquals("hǎo", inCatalog.get(0).content.text);
        assertEquals(Collections.singletonList("字典"), inCatalog.get(0).getTags());

        // nothing new to badge before the catalog page has seen the catalogs
        assertEquals(false, first("collection_catalog_badge_event", null).get("result"));

        // what CollectionUtil.cancleCollect sends
        MapScriptable<String, Object> delete = new MapScriptable<>();
        delete.put("fav_id", favId);
        assertEquals(true, first("collection_delete_event", delete).get("result"));
        // After the delete, the batch get for the same id returns no items.
        assertEquals(0, collected(SOURCE_ID).length());

        // deleting it again fails with the server's message
        MapScriptable again = first("collection_delete_event", delete);
        // Deleting again still returns a result map, with the result flag false and error holding
        // a non-empty message.
        assertFalse((Boolean) again.get("result"));
        assertTrue(String.valueOf(again.get("error")).length() > 0);
    }
}
