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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * Taking a word out of a dictionary catalog asks first, in the popup module's standard dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionsDeleteConfirmTest {

    private CollectionsServer server;

    @Before
    public void setUp() throws Exception {
        server = CollectionsServer.start(0);
        Setups.service("com.nd.social.collection", "COLLECTIONS_ENVKEY", server.url());
        CollectionsConfig.INSTANCE.initHostUrl();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theDeleteIsConfirmedInTheStandardDialog() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // a word collected from the word card (what CollectionUtil.addToCollect sends)
        MapScriptable<String, Object> word = new MapScriptable<>();
        word.put("link_title", "好");
        word.put("content_type", "LINK");
        word.put("source_id", "com.nd.sdp.component.cmp-dictionary.5.12");
        word.put("link", "cmp://com.nd.sdp.component.cmp-dictionary/dictionary_detail_page?dict_id=5&word_id=12");
        word.put("source", "新华字典");
        assertEquals(true, AppFactory.instance().triggerEventSync(app, "collection_save_event_sync", word)[0].get("result"));

        Intent intent = AppFactory.instance().getPage(app, new PageUri(
                "cmp://com.nd.social.collection/collection_catalog_page?from=dictionary&source=新华字典")).getIntent(app);
        Activity catalogs = Robolectric.buildActivity(CollectionsDictCatalogActivity.class, intent).setup().get();
        final RecyclerView catalogList = (RecyclerView) catalogs.findViewById(R.id.rv_catalog);
        waitFor(4000, 20, () -> catalogList.getAdapter().getItemCount() == 2);
        catalogList.measure(0, 0);
        catalogList.layout(0, 0, 480, 800);
        catalogList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity words = Robolectric.buildActivity(CollectionsDictActivity.class,
                shadowOf(catalogs).getNextStartedActivity()).setup().get();
        final RecyclerView wordList = (RecyclerView) words.findViewById(R.id.rv_favorites);
        waitFor(4000, 20, () -> wordList.getAdapter().getItemCount() == 2);
        wordList.measure(0, 0);
        wordList.layout(0, 0, 480, 800);

        wordList.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NDStandardDialog);
        assertTrue(dialog.isShowing());
        assertEquals(words.getString(R.string.collections_dict_delete_confirm),
                ((TextView) dialog.findViewById(R.id.dialog_raw_content_text)).getText().toString());
        LinearLayout buttons = (LinearLayout) dialog.findViewById(R.id.dialog_btn_layout);
        assertEquals(2, buttons.getChildCount());
        TextView delete = (TextView) buttons.getChildAt(1);
        assertEquals(words.getString(R.string.collections_dict_delete), delete.getText().toString());

        delete.performClick();
        assertTrue(!dialog.isShowing());
        // the word is gone from the catalog and from the server
        waitFor(4000, 20, () -> wordList.getAdapter().getItemCount() == 1);
        MapScriptable<String, Object> check = new MapScriptable<>();
        check.put("source_ids", new java.util.ArrayList<>(Collections.singletonList("com.nd.sdp.component.cmp-dictionary.5.12")));
        assertEquals(0, ((org.json.JSONArray) AppFactory.instance()
                .triggerEventSync(app, "collection_batch_get_event", check)[0].get("items")).length());
    }
}
