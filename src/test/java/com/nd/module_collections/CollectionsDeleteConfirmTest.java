/*
 * Saves two dictionary words through the app factory's synchronous save event, opens the
 * dictionary catalog page and clicks into its first catalog, then long-presses the top word and
 * confirms the delete in the standard dialog. setUp starts a CollectionsServer and points the
 * collection service's environment key at its URL before initHostUrl runs, so the SDK's requests
 * reach that server. After the delete, the test asks the server through the batch get event which
 * of the two source ids still exist, and then waits for the word page to show the same single
 * word. titles() measures and lays out the list on every poll, so each read sees rows bound to the
 * adapter's current data.
 */
package com.nd.module_collections;

import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_collections.sdk.http.CollectionsConfig;
import com.nd.module_collections.stub.CollectionsServer;
import com.nd.module_collections.ui.activity.dict.CollectionsDictActivity;
import com.nd.module_collections.ui.activity.dict.CollectionsDictCatalogActivity;
import com.nd.module_popup.widget.dialog.standard.NDStandardDialog;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.testing.Setups;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Taking a word out of a dictionary catalog asks first, in the popup module's standard dialog; the
 * catalog's page then shows the words that remain.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsDeleteConfirmTest {

    /**
     * Created in setUp and stopped in tearDown, so each test works against its own server
     * instance.
     */
    private CollectionsServer server;

    @Before
    public void setUp() throws Exception {
        server = CollectionsServer.start(0);
        // initHostUrl on the next line runs only after this entry names the server's URL, which is
        // how the config picks up that server as its host.
        Setups.service("com.nd.social.collection", "COLLECTIONS_ENVKEY", server.url());
        CollectionsConfig.INSTANCE.initHostUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theDeleteIsConfirmedInTheStandardDialog() throws Exception {
        // The application context is used for the save events, for building the page intent and
        // for the batch get event.
        Context app = RuntimeEnvironment.getApplication();
        save(app, "道", 12);
        save(app, "德", 13);

        Intent intent = AppFactory.instance().getPage(app, new PageUri(
                "cmp://com.nd.social.collection/collection_catalog_page?from=dictionary&source=新华字典")).getIntent(app);
        Activity catalogs = Robolectric.buildActivity(CollectionsDictCatalogActivity.class, intent).setup().get();
        final RecyclerView catalogList = (RecyclerView) catalogs.findViewById(R.id.rv_catalog);
        // Polls every 20 ms for up to 4000 ms until the catalog adapter reports two items.
        waitFor(4000, 20, () -> catalogList.getAdapter().getItemCount() == 2);
        // Measuring and laying the list out at 480 by 800 gives position 0 a view holder, so
        // findViewHolderForAdapterPosition(0) has an itemView to click.
        catalogList.measure(0, 0);
        catalogList.layout(0, 0, 480, 800);
        catalogList.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The click only records the started intent; the word page is then built from that intent
        // and taken through setup().
        Activity words = Robolectric.buildActivity(CollectionsDictActivity.class,
                shadowOf(catalogs).getNextStartedActivity()).setup().get();
        final RecyclerView wordList = (RecyclerView) words.findViewById(R.id.rv_favorites);
        // the newest first
        waitFor(4000, 20, () -> Arrays.asList("德", "道").equals(titles(wordList)));

        // Long-pressing the first row, the newer of the two words, opens the delete confirmation.
        wordList.getChildAt(0).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NDStandardDialog);
        assertTrue(dialog.isShowing());
        assertEquals(words.getString(R.string.collections_dict_delete_confirm),
                ((TextView) dialog.findViewById(R.id.dialog_raw_content_text)).getText().toString());
        LinearLayout buttons = (LinearLayout) dialog.findViewById(R.id.dialog_btn_layout);
        assertEquals(2, buttons.getChildCount());
        // The second of the two buttons is the delete action; its label is checked against the
        // string resource before it is pressed.
        TextView delete = (TextView) buttons.getChildAt(1);
        assertEquals(words.getString(R.string.collections_dict_delete), delete.getText().toString());

        delete.performClick();
        // Pressing delete closes the dialog synchronously, so this needs no wait.
        assertTrue(!dialog.isShowing());
        // the word is gone from the server and from the page, which shows what remains
        MapScriptable<String, Object> check = new MapScriptable<>();
        // Asks for both source ids, 12 and 13; once the delete reaches the server only one of them
        // comes back.
        check.put("source_ids", new ArrayList<>(Arrays.asList(SOURCE + 12, SOURCE + 13)));
        // A one-element array lets the lambda keep the last fetched items, so the assertion after
        // the wait can read them.
        final JSONArray[] held = new JSONArray[1];
        // triggerEventSync returns an array of maps, and the first map's items entry is a
        // JSONArray of the collections found; the poll ends when exactly one is left.
        waitFor(4000, 20, () -> (held[0] = (JSONArray) AppFactory.instance()
                .triggerEventSync(app, "collection_batch_get_event", check)[0].get("items")).length() == 1);
        // The item left is source id 12, the word that was not pressed.
        assertEquals(SOURCE + 12, held[0].getJSONObject(0).getString("source_id"));
        // The page updates after the server does, so the remaining word is awaited rather than
        // asserted at once.
        waitFor(4000, 20, () -> Collections.singletonList("道").equals(titles(wordList)));
    }

    /**
     * Prefix for the word's source id; save(app, title, 12) stores this prefix followed by 12, and
     * the batch get builds the same strings.
     */
    private static final String SOURCE = "com.nd.sdp.component.cmp-dictionary.5.";

    /** Collects a word as the word card does (what CollectionUtil.addToCollect sends). */
    private static void save(Context app, String title, int wordId) {
        MapScriptable<String, Object> word = new MapScriptable<>();
        word.put("link_title", title);
        word.put("content_type", "LINK");
        word.put("source_id", SOURCE + wordId);
        word.put("link", "cmp://com.nd.sdp.component.cmp-dictionary/dictionary_detail_page?dict_id=5&word_id=" + wordId);
        word.put("source", "新华字典");
        // The save event's first result map must hold Boolean true under result; assertEquals
        // autoboxes the literal.
        assertEquals(true, AppFactory.instance().triggerEventSync(app, "collection_save_event_sync", word)[0].get("result"));
    }

    /** Lays the list out and reads the words its rows show. */
    private static List<String> titles(RecyclerView list) {
        // Rows exist only after measure and layout, so this runs on every call, not just once.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_title);
            // Rows without a tv_title view are skipped, so only rows showing a word are counted.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }
}
