package com.soldedor.android.classical.reader;

import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldedor.android.classical.DictTestEnv;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.card.CommonCardJsHelper;
import com.soldedor.android.classical.card.WebViewActivity;
import com.soldedor.android.classical.reader.utils.ReaderUtils;
import com.soldedor.android.classical.reader.view.AddBookmarkSucDialog;
import com.soldedor.android.classical.reader.view.OverTotalPageDialog;
import com.nd.smartcan.webview.webinterface.IJsBridge;
import com.soldedor.android.classical.stub.DictServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

/**
 * The reader of an activated device, opened from a word card's book button at the page that holds
 * the word: the paper book's page, its catalog and a bookmark.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own (PayHelper is one per process), not ReaderPayTest's unpaid one
@Config(instrumentedPackages = {"com.soldedor.android.classical.stub", "com.soldedor.android.classical.pay",
        "com.soldedor.android.classical.reader.view"})
public class ReaderPaidTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anActivatedDeviceReadsThePageAndGetsTheCatalogAndBookmarks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictServer server = DictTestEnv.start(app);
        DictTestEnv.activate(server, "READ-0001");
        addPages(server);
        server.addCatalog(new JSONObject().put("name", "检字表"));
        server.addCatalog(new JSONObject().put("type", "FL").put("name", "部首检字表").put("page_start", 1)
                .put("page_end", 2).put("page_code", 0));
        server.addCatalog(new JSONObject().put("type", "FL").put("name", "插图").put("page_start", 2)
                .put("page_code", 1).put("is_pic", true));

        Intent open = bookButton(app, card(app));
        assertEquals("山", open.getStringExtra("init_word"));
        final ReaderActivity reader = Robolectric.buildActivity(ReaderActivity.class, open).setup().get();
        waitFor(() -> reader.findViewById(R.id.readerView) != null
                && ((ImageView) reader.findViewById(R.id.readerView)).getDrawable() != null);
        assertEquals(View.GONE, reader.findViewById(R.id.pay_layout).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.readerView).getVisibility());
        // the page that holds the word is the one shown
        assertEquals(1, reader.getCurrentPageNum());
        final ListView catalog = (ListView) reader.findViewById(R.id.dict_catalog_lv);
        waitFor(() -> catalog.getAdapter().getCount() == 3);
        // the Contents tab: a heading's row is drawn apart from an entry's, a picture entry shows its
        // icon, and the entry tapped is marked when the drawer is opened again
        reader.findViewById(R.id.ll_catalog).performClick();
        waitFor(() -> catalog.getChildCount() == 3 && !catalog.isLayoutRequested());
        assertNotEquals(corner(catalog.getChildAt(0)), corner(catalog.getChildAt(1)));
        assertTrue(catalog.getChildAt(2).findViewById(R.id.catalog_search_iv).getHeight() > 0);
        catalog.performItemClick(catalog.getChildAt(1), 1, 1);
        reader.findViewById(R.id.ll_catalog).performClick();
        waitFor(() -> !catalog.isLayoutRequested());
        View marker = catalog.getChildAt(1).findViewById(R.id.catalog_selected_view);
        assertEquals(View.VISIBLE, marker.getVisibility());
        assertTrue(marker.getWidth() > 0 && marker.getHeight() > 0);

        reader.findViewById(R.id.ll_bookmark).performClick();
        final ListView bookmarks = (ListView) reader.findViewById(R.id.dict_bookmark_lv);
        waitFor(() -> bookmarks.getAdapter().getCount() == 1);

        // the page box: a page number goes there and the box closes
        reader.findViewById(R.id.ll_page).performClick();
        PopupWindow pageBox = shadowOf(app).getLatestPopupWindow();
        EditText number = (EditText) pageBox.getContentView().findViewById(R.id.edt_page_num);
        // a number too long for a page asks for the page again
        number.setText("99999999999");
        pageBox.getContentView().findViewById(R.id.tv_go_page).performClick();
        assertEquals("请您输入想要跳转的页数", ShadowToast.getTextOfLatestToast());
        number.setText("1");
        pageBox.getContentView().findViewById(R.id.tv_go_page).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(pageBox.isShowing());
        assertEquals(0, reader.getCurrentPageNum());

        // a saved page the book no longer holds: the reader opens at its first page
        ReaderUtils.saveLastPageCode(app, 5);
        final ReaderActivity again = Robolectric.buildActivity(ReaderActivity.class, new Intent(app, ReaderActivity.class)).setup().get();
        waitFor(() -> again.findViewById(R.id.readerView) != null
                && ((ImageView) again.findViewById(R.id.readerView)).getDrawable() != null);
        assertEquals(0, again.getCurrentPageNum());
    }

    @Test
    public void theReadersShortNotesCloseOnTheirOwnWhileTheReaderIsInTheBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictServer server = DictTestEnv.start(app);
        DictTestEnv.activate(server, "READ-0002");
        addPages(server);
        ActivityController<ReaderActivity> reader = Robolectric.buildActivity(ReaderActivity.class, bookButton(app, card(app))).setup();
        waitFor(() -> reader.get().getCurrentPageNum() == 1);

        // a page past the book's two tells their number, and the note closes two seconds on even
        // when the user has left the reader by then
        reader.get().findViewById(R.id.ll_page).performClick();
        PopupWindow pageBox = shadowOf(app).getLatestPopupWindow();
        ((EditText) pageBox.getContentView().findViewById(R.id.edt_page_num)).setText("5");
        pageBox.getContentView().findViewById(R.id.tv_go_page).performClick();
        waitFor(() -> note(reader.get(), OverTotalPageDialog.class) != null);
        reader.pause().stop().saveInstanceState(new Bundle());
        waitFor(() -> note(reader.get(), OverTotalPageDialog.class) == null);
        reader.restart().start().resume();

        // so does the note of a bookmark added, a second on
        reader.get().findViewById(R.id.ll_bookmark).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> note(reader.get(), AddBookmarkSucDialog.class) != null);
        reader.pause().stop().saveInstanceState(new Bundle());
        waitFor(() -> note(reader.get(), AddBookmarkSucDialog.class) == null);
        reader.restart().start().resume();

        // the notes of a page past the book and of a bookmark deleted show again, with their text,
        // when the reader is re-created
        reader.get().findViewById(R.id.ll_page).performClick();
        pageBox = shadowOf(app).getLatestPopupWindow();
        ((EditText) pageBox.getContentView().findViewById(R.id.edt_page_num)).setText("5");
        pageBox.getContentView().findViewById(R.id.tv_go_page).performClick();
        waitFor(() -> note(reader.get(), OverTotalPageDialog.class) != null);
        String told = text(note(reader.get(), OverTotalPageDialog.class));
        reader.get().findViewById(R.id.ll_bookmark).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> note(reader.get(), AddBookmarkSucDialog.class) != null);
        reader.recreate();
        assertEquals(told, text(note(reader.get(), OverTotalPageDialog.class)));
        assertEquals(app.getString(R.string.delete_bookmark_success), text(note(reader.get(), AddBookmarkSucDialog.class)));
    }

    /** The text a note shows. */
    private static String text(Fragment note) {
        return ((TextView) ((DialogFragment) note).getDialog().findViewById(R.id.tv_content)).getText().toString();
    }

    /** The note of this kind the reader shows, or null. */
    private static Fragment note(ReaderActivity reader, Class<?> kind) {
        for (Fragment fragment : reader.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    /** The colour a row is drawn with at its top right corner. */
    private static int corner(View row) {
        Bitmap bitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(bitmap));
        return bitmap.getPixel(row.getWidth() - 1, 0);
    }

    /** Two pages of the paper book, 大 on the first (letter D) and 山 on the second (letter S). */
    static void addPages(DictServer server) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.addFile("p0", png.toByteArray());
        server.addFile("p1", png.toByteArray());
        server.addPage(new JSONObject().put("page_code", 0).put("page_no", 1).put("type", "FL").put("image_id", "p0")
                .put("width", 200).put("height", 100).put("title", "1").put("meta", new JSONObject().put("letter", "D")
                        .put("phonetic", new JSONArray().put("dà")).put("words", new JSONArray().put("大"))), "大");
        server.addPage(new JSONObject().put("page_code", 1).put("page_no", 2).put("type", "FL").put("image_id", "p1")
                .put("width", 200).put("height", 100).put("title", "2").put("meta", new JSONObject().put("letter", "S")
                        .put("phonetic", new JSONArray().put("shān")).put("words", new JSONArray().put("山"))), "山");
    }

    /** The card of 山, as a word opens it, with the word the card's page reports. */
    static Activity card(Application app) throws Exception {
        new CommonCardJsHelper(Robolectric.buildActivity(Activity.class).setup().get(), "w3", "shān");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity card = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        IJsBridge bridge = (IJsBridge) shadowOf(DictTestEnv.webView(card.getWindow().getDecorView())).getJavascriptInterface("AndroidInterface");
        bridge.invokeMethod("com.nd.sdp.component.cmp-dictionary", "refreshDetail", "{\"word_id\":\"w3\",\"word_title\":\"山\","
                + "\"word_spell\":\"shān\",\"current_word_spell\":\"shān\",\"current_word_mp3_path\":\"\",\"current_word_explains\":\"\"}");
        return card;
    }

    /** What the card's book button opens. */
    static Intent bookButton(Application app, Activity card) throws Exception {
        card.findViewById(R.id.ll_book).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }
}
