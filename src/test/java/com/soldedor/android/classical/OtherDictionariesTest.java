/*
 * Drives the sister dictionaries through their screens under Robolectric. start sets a dict_id on
 * the component's config, reruns its afterInit and returns the DictServer that the test then fills
 * with words or articles. Each screen is built with Robolectric.buildActivity from the intent the
 * previous screen queued, taken from shadowOf(app). Results that arrive off the main thread are
 * awaited with waitFor, which also idles the main looper. typeInSearch and searchNearWords chain
 * the home page, the search page and the near-word page for the search tests.
 */
package com.soldedor.android.classical;

import static com.nd.testing.Waits.waitFor;
import static com.soldedor.android.classical.activity.HomeActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.component.MainContainerActivity;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.webview.webinterface.IJsBridge;
import com.nd.testing.Setups;
import com.soldedor.android.classical.activity.HomeActivity;
import com.soldedor.android.classical.activity.HomeActivityTest;
import com.soldedor.android.classical.card.WebViewActivity;
import com.soldedor.android.classical.index.DepthTwoActivity;
import com.soldedor.android.classical.index.IndexEmptyWordActivity;
import com.soldedor.android.classical.search.SearchNearWordActivity;
import com.soldedor.android.classical.search.SearchWordActivity;
import com.soldedor.android.classical.search.ShadowGifInfoHandle;
import com.soldedor.android.classical.setting.service.clipboardsearchservice.ClipboardSearchService;
import com.soldedor.android.classical.stub.DictServer;
import com.soldedor.android.classical.utils.PackageUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The jobs of the sister dictionaries that the component serves by its dict_id, each from the
 * home page on the stand-in's data, for a guest; among them the daily word of a word dictionary,
 * the index grid of a character dictionary, and the near-word page that a search with no direct
 * match opens.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the dictionary id set here is kept process-wide; the search page's
// handwriting recognizer and gif decoder are native: instrumented, their library loads and calls do nothing
@Config(instrumentedPackages = {"com.soldedor.android.classical.stub", "com.nd.dictionary.module",
        "com.nd.sdp.android.inputmethod.handwriting", "pl.droidsonroids.gif"}, shadows = ShadowGifInfoHandle.class)
public class OtherDictionariesTest {
    // Name of the dictionary component in AppFactory; the JS bridge call below also passes it as
    // the module.
    private static final String MODULE = "com.nd.sdp.component.cmp-dictionary";
    // Robolectric's application, whose queued activities and services the tests read through
    // shadowOf.
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theIdiomDictionarysSearchKeyOpensTheFirstIdiomHoldingTheTypedCharacters() throws Exception {
        // Dict id 3 is given four entries: three contain 马, at the first or second place, and 山清水秀
        // contains none.
        DictServer server = start(app, 3);
        server.addWord(new JSONObject().put("identifier", "i1").put("word", "马到成功").put("spell", "mǎ dào chéng gōng")
                .put("explain", "战马一到就取得胜利"));
        server.addWord(new JSONObject().put("identifier", "i2").put("word", "一马当先").put("spell", "yī mǎ dāng xiān")
                .put("explain", "作战时策马冲在前面"));
        server.addWord(new JSONObject().put("identifier", "i3").put("word", "万马奔腾").put("spell", "wàn mǎ bēn téng")
                .put("explain", "成千上万匹马在奔跑"));
        server.addWord(new JSONObject().put("identifier", "i4").put("word", "山清水秀").put("spell", "shān qīng shuǐ xiù")
                .put("explain", "山水秀美"));

        // Typing only sets the text. The match lists fill in asynchronously, which is why the wait
        // below is needed.
        Activity search = typeInSearch("马");
        ListView idioms = (ListView) search.findViewById(R.id.listview_content);
        // the idioms that hold it, by the place it stands at: first (马到成功), second (the other two)
        waitFor(() -> idioms.getAdapter().getCount() == 1);
        assertEquals(2, ((ListView) search.findViewById(R.id.listview_index)).getAdapter().getCount());
        ((EditText) search.findViewById(R.id.search_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // The search key opens the card page for the chosen idiom; the test waits until that
        // intent has been queued.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity card = Robolectric.buildActivity(WebViewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Idling lets the card's web view load and register its JavaScript interface before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        IJsBridge bridge = (IJsBridge) shadowOf(DictTestEnv.webView(card.getWindow().getDecorView()))
                .getJavascriptInterface("AndroidInterface");
        // getDictTypeAndId answers with JSON whose word_id names the opened entry. i1 (马到成功) is
        // the idiom where 马 stands first.
        assertEquals("i1", new JSONObject(bridge.invokeMethod(MODULE, "getDictTypeAndId", "{}")).getString("word_id"));
    }

    @Test
    public void textCopiedWhileTheStudentDictionaryRunsIsLookedUpInAFloatingWindow() throws Exception {
        // the component's start runs the clipboard search of the student dictionaries
        DictServer server = start(app, 10);
        // Id 10 gets one word, 春天, for the copied text to match.
        server.addWord(new JSONObject().put("identifier", "w1").put("word", "春天").put("spell", "chūn tiān")
                .put("explain", "一年的第一季"));
        // afterInit in start queued several services. The loop skips them up to the clipboard
        // search service; if that service was never started, the loop reaches a null intent and
        // the test errors.
        Intent service = shadowOf(app).getNextStartedService();
        while (!ClipboardSearchService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf(app).getNextStartedService();
        }
        // Robolectric only records a start, so the service is created and sent its start command
        // by hand.
        Robolectric.buildService(ClipboardSearchService.class, service).create().startCommand(0, 1);
        // Overlay drawing is allowed so the service can add its floating window.
        ShadowSettings.setCanDrawOverlays(true);

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip mixes English and Chinese, and the window's search word must come out as 春天
        // alone.
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", "spring: 春天"));
        // Floating windows are views added to the window manager, read here through its
        // Robolectric shadow; the newest one is the result window.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        // found: the copied words with the way to the search page, not the error text
        waitFor(() -> !windows.isEmpty() && windows.get(windows.size() - 1).findViewById(R.id.tv_go_search).isShown());
        View window = windows.get(windows.size() - 1);
        assertEquals("春天", ((TextView) window.findViewById(R.id.tv_search_word)).getText().toString());
        // its row opens the search page on the copied words
        window.findViewById(R.id.ll_container_result).performClick();
        // The row starts the search page directly, carrying the words in the search_word extra.
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchWordActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("春天", search.getStringExtra("search_word"));
        // the buttons' one-click lock is shared by all screens: let it open again
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTypoDictionarysBaseKnowledgeEntryShowsTheArticlesAndTheirSections() throws Exception {
        // Id 5 gets two articles: the first has two sections, the second has one.
        DictServer server = start(app, 5);
        server.addArticle(new JSONObject().put("title", "1.形近字").put("items", new JSONArray()
                .put(new JSONObject().put("title", "1.己和已").put("content", "己字不出头"))
                .put(new JSONObject().put("title", "2.戊和戌").put("content", "戌字有一横"))));
        server.addArticle(new JSONObject().put("title", "2.音近字").put("items", new JSONArray()
                .put(new JSONObject().put("title", "1.做和作").put("content", "做多用于具体"))));
        // its home entry: a content index of depth 2 named as the base knowledge
        String title = app.getString(R.string.dict_typo_base_knowledge);
        // The entry is set on the component's config after start and before HomeActivity is built,
        // so the home page reads it.
        IConfigBean config = AppFactory.instance().getComponent(MODULE).getComponentConfigBean();
        config.setProperty("content_index1_type", "2");
        config.setProperty("content_index1_name", title);

        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup grid = (ViewGroup) home.findViewById(R.id.indexWrapView);
        int entry = 0;
        // The entry is located by its title rather than its position, since the build's config may
        // place other entries before it.
        while (!HomeActivityTest.texts(grid.getChildAt(entry)).contains(title)) {
            entry++;
        }
        grid.getChildAt(entry).performClick();
        // The knowledge page is built from the intent the entry's click queued.
        Activity knowledge = Robolectric.buildActivity(DepthTwoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // the articles' titles on the left, the first one's sections on the right
        RecyclerView articles = (RecyclerView) knowledge.findViewById(R.id.rv_left);
        RecyclerView sections = (RecyclerView) knowledge.findViewById(R.id.rv_right);
        // Titles show without their numbering: 1.形近字 becomes 形近字 and 1.己和已 becomes 己和已. The right
        // list holds the sections of the first article only.
        waitFor(() -> HomeActivityTest.texts(articles).equals(Arrays.asList("形近字", "音近字")));
        assertEquals(Arrays.asList("己和已", "戊和戌"), HomeActivityTest.texts(sections));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aWordDictionarysHomeShowsItsDailyWordWithThePronounceIcon() throws Exception {
        // Id 2 gets one word whose mp3 begins with ${ref_path}. The player must receive that path
        // with the prefix resolved to PackageUtils.CS_DOMAIN.
        start(app, 2).addWord(new JSONObject().put("identifier", "w1").put("title", "家常").put("spell", "jiā cháng")
                .put("explain", "日常生活").put("mp3", "${ref_path}/jia1chang2.mp3"));
        // the sources the player is given, each a playable clip
        List<DataSource> played = new CopyOnWriteArrayList<>();
        // Every source is recorded and answered with media info, so each counts as playable; add
        // on this list always returns true.
        ShadowMediaPlayer.setMediaInfoProvider(source -> played.add(source) ? new ShadowMediaPlayer.MediaInfo() : null);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final TextView title = (TextView) home.findViewById(R.id.tv_cd_title);
        // The daily word's title arrives from the server; the check waits until it reads 家常.
        waitFor(() -> "家常".equals(title.getText().toString()));
        // the icon's margin is set once the row is laid out
        shadowOf(Looper.getMainLooper()).idle();
        View icon = home.findViewById(R.id.iv_cd_pronounce);
        assertTrue(icon.isShown());
        // The icon must sit at or to the right of the title's right edge and overlap it
        // vertically, which places both on one row.
        assertTrue(icon.getLeft() >= title.getRight() && icon.getTop() < title.getBottom() && icon.getBottom() > title.getTop());
        ImageView refresh = (ImageView) home.findViewById(R.id.iv_cd_home_refresh);
        assertTrue(refresh.isShown() && refresh.getDrawable() != null);
        icon.performClick();
        waitFor(() -> !played.isEmpty());
        // Exactly one clip was played: ${ref_path}/jia1chang2.mp3 became CS_DOMAIN/jia1chang2.mp3.
        assertEquals(Arrays.asList(DataSource.toDataSource(PackageUtils.CS_DOMAIN + "/jia1chang2.mp3")), played);
    }

    @Test
    public void aCharacterDictionarysHomeGridShowsEachIndexSideBySideAndOpensIt() throws Exception {
        // the build's config offers the spell, stroke and particle indexes
        start(app, 10);
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idling after setup lets the grid lay out, so the widths and positions checked below are
        // measured values.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup grid = (ViewGroup) home.findViewById(R.id.indexWrapView);
        // Expected titles in grid order, each with the page it opens: the first two go to
        // DepthTwoActivity, the third to IndexEmptyWordActivity.
        String[] titles = {"音序检索", "笔画检索", "常见虚词"};
        Class<?>[] pages = {DepthTwoActivity.class, DepthTwoActivity.class, IndexEmptyWordActivity.class};
        assertEquals(titles.length, grid.getChildCount());
        int right = 0;
        for (int i = 0; i < titles.length; i++) {
            View item = grid.getChildAt(i);
            assertEquals(texts(item).toString(), titles[i], texts(item).get(0));
            // Each item starts at or past the previous item's right edge and ends within the grid.
            // Together with the shared top checked next, this puts all three on one row without
            // overlap.
            assertTrue(item.isShown() && item.getWidth() > 0 && item.getLeft() >= right && item.getRight() <= grid.getWidth());
            assertEquals(grid.getChildAt(0).getTop(), item.getTop());
            right = item.getRight();
            item.performClick();
            // Each click's intent is taken off the queue here, so the next round reads only its
            // own item's page.
            Intent page = shadowOf(app).getNextStartedActivity();
            assertEquals(pages[i].getName(), page.getComponent().getClassName());
        }
    }

    @Test
    public void aSearchWithNoDirectMatchOpensTheNearWordsWhoseMoreMenuGoesHome() throws Exception {
        start(app, 3).addWord(new JSONObject().put("identifier", "w1").put("word", "一心一意").put("spell", "yī xīn yī yì")
                .put("explain", "心思专一"));
        // 专一 is not a stored word, so the search falls through to the near-word page, where the
        // one stored word, 一心一意, is expected.
        Activity near = searchNearWords("专一");
        View words = near.findViewById(R.id.fl_word);
        waitFor(() -> texts(words).contains("一心一意"));
        near.findViewById(R.id.search_more_btn).performClick();
        // The more button opens a popup, and its back-to-home row starts MainContainerActivity.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_back_to_home).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainContainerActivity.class.getName(), main.getComponent().getClassName());
        // The flag is set just before the main page is built, because its tab launches the home
        // page as a child activity.
        Setups.allowChildActivities();
        MainContainerActivity page = Robolectric.buildActivity(MainContainerActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The local activity manager's current child shows which page the main container landed
        // on.
        assertEquals(HomeActivity.class, page.getLocalActivityManager().getCurrentActivity().getClass());
    }

    @Test
    public void aKeywordWithNoNearWordsShowsItsMessage() throws Exception {
        start(app, 3);
        // No word is stored for 龘, so the near-word page can only show its no-result message.
        Activity near = searchNearWords("龘");
        final TextView message = (TextView) near.findViewById(R.id.tv_msg_no_result);
        // The expected text is the app's no-result format string, filled with the keyword.
        String noResult = String.format(app.getString(R.string.dict_load_no_result_text), "龘");
        waitFor(() -> noResult.equals(message.getText().toString()));
        assertTrue(message.isShown());
    }

    /**
     * The dictionary of that id as a deployment starts it, on the stand-in: the id on the
     * component's config, which the component's start reads.
     */
    private static DictServer start(Application app, int dictId) throws Exception {
        // The server and the emptied storage come first; the id is set on the config only after
        // them.
        DictServer server = DictTestEnv.start(app);
        IConfigBean config = AppFactory.instance().getComponent(MODULE).getComponentConfigBean();
        config.setProperty(ConfigProperty.KEY_DICT_ID, String.valueOf(dictId));
        // afterInit runs again because the component reads the id at its start; the clipboard test
        // relies on this run to start its service.
        AppFactory.instance().getComponent(MODULE).afterInit();
        return server;
    }

    /** From the home page's search entry, the search page with the keyword typed. */
    private Activity typeInSearch(String keyword) {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.enter_search).performClick();
        // The search page is built from the intent that the home page's search entry queued.
        Activity search = Robolectric.buildActivity(SearchWordActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.search_et)).setText(keyword);
        return search;
    }

    /** From the home page's search entry, the keyword typed and searched: the near-word page it opens. */
    private Activity searchNearWords(String keyword) throws Exception {
        Activity search = typeInSearch(keyword);
        // Idling runs what setting the text posted, before the search action is sent.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) search.findViewById(R.id.search_et)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        // A search without a direct match must open SearchNearWordActivity; any other page fails
        // here.
        assertEquals(SearchNearWordActivity.class.getName(), next.getComponent().getClassName());
        Activity near = Robolectric.buildActivity(SearchNearWordActivity.class, next).setup().get();
        // the buttons' one-click lock is shared by all screens: let it open again
        shadowOf(Looper.getMainLooper()).idle();
        return near;
    }
}
