package com.soldedor.android.classical.index;

import static com.nd.testing.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.dictionary.module.ConfigProperty;
import com.nd.smartcan.appfactory.Config.Bean.ConfigBean;
import com.soldedor.android.classical.DictApp;
import com.soldedor.android.classical.DictTestEnv;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.activity.HomeActivity;
import com.soldedor.android.classical.activity.HomeActivityTest;
import com.soldedor.android.classical.card.WebViewActivity;
import com.soldedor.android.classical.datastore.IStoreLoadBack;
import com.soldedor.android.classical.index.v2.DepthFourActivity;
import com.soldedor.android.classical.stub.DictServer;
import com.soldedor.android.classical.utils.PackageUtils;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pinyin index from the home page's entry, on the offline package's index: its first level
 * lists the syllables, a syllable lists its words, and a word opens its card. The particles index
 * lists the particles of the offline package without a network, those of the server with one.
 * Without an offline package the indexes list the server's keys, words and characters, the
 * character source dictionary's five-level radical index among them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.soldedor.android.classical.stub")
public class IndexTest {
    private static final String INDEX = "/bases/words/index/";

    /** A word of the radical 口 in each stroke band: the strokes left, the word, its spell. */
    private static final String[][] RADICAL_WORDS = {{"2画", "叫", "jiào"}, {"6画", "哈", "hā"}, {"12画", "嘻", "xī"}, {"17画", "嚷", "rǎng"}};

    @Test
    public void theSyllablesListTheirWordsAndAWordOpensItsCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictTestEnv.start(app);
        write(INDEX + "levelOne_pinyin.json", "{\"items\":[{\"key\":\"a\",\"seq\":1,\"total\":2},{\"key\":\"an\",\"seq\":3,\"total\":1}]}");
        write(INDEX + "flattenIndex_pinyin.json", "{\"total\":3,\"items\":["
                + "{\"seq\":1,\"path\":\"a/ā\",\"uuid\":\"w1\",\"key\":\"阿\",\"wyw_type\":1,\"wyw_spell\":\"ā\",\"datetime\":0},"
                + "{\"seq\":2,\"path\":\"a/á\",\"uuid\":\"w2\",\"key\":\"嗄\",\"wyw_type\":1,\"wyw_spell\":\"á\",\"datetime\":0},"
                + "{\"seq\":3,\"path\":\"an/ān\",\"uuid\":\"w3\",\"key\":\"安\",\"wyw_type\":1,\"wyw_spell\":\"ān\",\"datetime\":0}]}");
        final String[] imported = new String[1];
        DictApp.getInstance().checkOffDataInsert(new IStoreLoadBack() {
            @Override
            public void onLoadSuccess() {
                imported[0] = "loaded";
            }

            @Override
            public void onError(String message) {
                imported[0] = message;
            }
        });
        waitFor(() -> imported[0] != null);
        assertEquals("loaded", imported[0]);

        browseThePinyinIndex(app, Robolectric.buildActivity(HomeActivity.class).setup().get());
    }

    @Test
    public void theParticlesIndexListsTheParticlesOfThePackageOfflineAndOfTheServerOnline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictServer server = DictTestEnv.start(app);
        server.addParticle(new JSONObject().put("identifier", "w7").put("character", "之").put("spell", "zhī"));
        server.addParticle(new JSONObject().put("identifier", "w8").put("character", "乎").put("spell", "hū"));
        write(INDEX + "levelOne_pinyin.json", "{\"items\":[]}");
        write(INDEX + "emptywordsIndex.json", "{\"items\":[{\"identifier\":\"w9\",\"character\":\"者\",\"spell\":\"zhě\"}]}");
        Map<String, Object> properties = new HashMap<>();
        properties.put("particle_index_type", "1");
        properties.put("particle_index_name", "常见虚词");
        IndexJumpHelper.instance().init(new ConfigBean("com.nd.sdp.component:cmp-dictionary", properties));
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager network = shadowOf(connectivity);
        NetworkInfo online = connectivity.getActiveNetworkInfo();

        network.setActiveNetworkInfo(null);
        ((ViewGroup) home.findViewById(R.id.indexWrapView)).getChildAt(0).performClick();
        Activity offline = Robolectric.buildActivity(IndexEmptyWordActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(() -> particles(offline).equals("者"));

        network.setActiveNetworkInfo(online);
        // the index entries take one tap a second (RxBinding's throttle, on the real clock)
        Thread.sleep(1000);
        ((ViewGroup) home.findViewById(R.id.indexWrapView)).getChildAt(0).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        Activity index = Robolectric.buildActivity(IndexEmptyWordActivity.class, opened).setup().get();
        waitFor(() -> particles(index).equals("之 乎"));
    }

    @Test
    public void aNewUsersPinyinAndStrokeIndexesListTheServersKeysAndWords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictServer server = DictTestEnv.start(app);
        server.addIndexKey("1", "a", 1, 2);
        server.addIndexKey("1", "an", 3, 1);
        server.addIndexWord("1", word(1, "a/ā", "w1", "阿", "ā"));
        server.addIndexWord("1", word(2, "a/á", "w2", "嗄", "á"));
        server.addIndexWord("1", word(3, "an/ān", "w3", "安", "ān"));
        server.addIndexKey("2", "3画", 1, 1);
        server.addIndexWord("2", word(1, "3画/丨", "w4", "口", "kǒu"));
        // the entries of the build's home page: 音序检索, 笔画检索
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        browseThePinyinIndex(app, home);

        // the index entries take one tap a second (RxBinding's throttle, on the real clock)
        Thread.sleep(1000);
        ((ViewGroup) home.findViewById(R.id.indexWrapView)).getChildAt(1).performClick();
        Activity strokes = Robolectric.buildActivity(DepthTwoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(() -> texts(strokes, (RecyclerView) strokes.findViewById(R.id.rv_right)).equals("口\nkǒu"));
        assertEquals("3画", texts(strokes, (RecyclerView) strokes.findViewById(R.id.rv_left)));
    }

    @Test
    public void aDeploymentsDepthOneAndDepthThreeIndexesListTheServersCharactersAndWords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the radical index of the character source dictionary at depth 3, its first content index at depth 1
        DictServer server = deploy(app, "12", "content_index1_type", "1", "content_index1_name", "字表",
                "radical_index_type", "3", "radical_index_name", "部首索引");
        server.addIndexCharacter(3, new JSONObject().put("character", "日").put("uuid", "w5"));
        server.addIndexCharacter(3, new JSONObject().put("character", "月").put("uuid", "w6"));
        // one stand-in serves all tests of a run: these words sit apart from the other test's stroke words
        server.addIndexKey("2", "3画/口", 11, 2);
        server.addIndexKey("2", "4画/日", 13, 1);
        server.addIndexWord("2", word(11, "3画/口", "w7", "叫", "jiào"));
        server.addIndexWord("2", word(12, "3画/口", "w8", "吃", "chī"));
        server.addIndexWord("2", word(13, "4画/日", "w9", "明", "míng"));
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewGroup entries = (ViewGroup) home.findViewById(R.id.indexWrapView);

        entries.getChildAt(0).performClick();
        Activity catalog = Robolectric.buildActivity(DepthOneActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        waitFor(() -> texts(catalog, (RecyclerView) catalog.findViewById(R.id.rv_right)).equals("日 月"));

        Thread.sleep(1000);
        entries.getChildAt(1).performClick();
        Activity radicals = Robolectric.buildActivity(DepthThreeFourActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView words = (ListView) radicals.findViewById(R.id.lv_words_content);
        waitFor(() -> HomeActivityTest.texts(layout(radicals, words)).equals(Arrays.asList("jiào", "叫", "chī", "吃")));
        words.performItemClick(words.getChildAt(1), 1, 0);
        assertTheCardOpens(app);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDeploymentsDepthFourStrokeIndexListsAKeysWordsAndAWordOpensItsCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DictServer server = deploy(app, "1", "stroke_index_type", "4", "stroke_index_name", "笔画检索");
        // dict 1's stroke index at depth 4: the stroke counts, each word under its count and first
        // stroke (the other stroke test's index, which the shared stand-in may hold already)
        server.addIndexKey("2", "3画", 1, 3);
        server.addIndexWord("2", word(1, "3画/丨", "w4", "口", "kǒu"));
        // spells that reach below the line (g, j), one too wide for the cell at 12dp
        server.addIndexWord("2", word(2, "3画/丨", "w10", "上", "shàng，shǎng"));
        server.addIndexWord("2", word(3, "3画/丨", "w11", "巾", "jīn"));
        Activity strokes = theFirstEntrysPage(app, DepthFourActivity.class);
        RecyclerView words = (RecyclerView) strokes.findViewById(R.id.rv_right);
        waitFor(() -> HomeActivityTest.texts(layout(strokes, words)).equals(Arrays.asList("Stroke index 丨", "kǒu", "口",
                "shàng shǎng", "上", "jīn", "巾")));
        assertEachPinyinShowsWhole(words);
        // the divider under a word that is not its section's last draws a line
        View divider = words.getChildAt(1).findViewById(R.id.view_divider);
        assertTrue("口's divider: " + divider.getBackground(), divider.isShown() && divider.getWidth() > 0 && divider.getHeight() > 0
                && divider.getBackground() instanceof ColorDrawable && Color.alpha(((ColorDrawable) divider.getBackground()).getColor()) > 0);
        assertEquals(Arrays.asList("3画"), HomeActivityTest.texts(strokes.findViewById(R.id.lv_left)));
        View strokeRow = ((ViewGroup) strokes.findViewById(R.id.lv_left)).getChildAt(0);
        TextView count = strokeRow.findViewById(R.id.tv_content);
        View band = strokeRow.findViewById(R.id.rl_item);
        // the stroke row pads its text 10dp, as the radical pages' rows do
        assertEquals(10, count.getPaddingLeft());
        // the selected count stands on a band of the selected colour that holds it, in a colour of its own
        int selected = app.getResources().getColor(R.color.dict_common_selected_color);
        assertTrue(band.getHeight() + " px band", count.getParent() == band && band.getHeight() >= count.getHeight());
        assertEquals(selected, ((ColorDrawable) band.getBackground()).getColor());
        assertTrue(count.getCurrentTextColor() != selected);
        words.getChildAt(1).performClick();
        assertTheCardOpens(app);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aDeploymentsDepthFiveRadicalIndexShowsEachStrokeBandsWordsUnderItsTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // dict 10's radical index at depth 5
        giveTheRadicalIndex(deploy(app, "10", "radical_index_type", "5", "radical_index_name", "部首索引"));
        Activity radicals = theFirstEntrysPage(app, DepthFourActivity.class);
        RecyclerView words = (RecyclerView) radicals.findViewById(R.id.rv_right);
        ViewGroup tabs = (ViewGroup) radicals.findViewById(R.id.flowlayout);
        List<String> firstBand = Arrays.asList("Remaining 0画", "kǒu", "口", "Remaining 2画", "jiào", "叫");
        waitFor(() -> HomeActivityTest.texts(layout(radicals, words)).equals(firstBand));
        assertEachPinyinShowsWhole(words);
        // no divider under a section's last word (口, before the 2画 section)
        assertEquals(View.INVISIBLE, words.getChildAt(1).findViewById(R.id.view_divider).getVisibility());
        assertEquals(Arrays.asList("0~4画", "5~9画", "10~14画", "15画以上"), HomeActivityTest.texts(tabs));
        for (int tab : new int[] {1, 2, 3}) {
            tabs.getChildAt(tab).performClick();
            assertEquals(Arrays.asList("Remaining " + RADICAL_WORDS[tab][0], RADICAL_WORDS[tab][2], RADICAL_WORDS[tab][1]),
                    HomeActivityTest.texts(layout(radicals, words)));
            assertEachPinyinShowsWhole(words);
        }
        tabs.getChildAt(0).performClick();
        assertEquals(firstBand, HomeActivityTest.texts(layout(radicals, words)));
    }

    @Test
    public void theCharacterSourceDictionarysDepthFiveRadicalIndexListsItsKeysAndAWordOpensItsCard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // dict 12 opens its radical index at depth 5 on the five-level page
        giveTheRadicalIndex(deploy(app, "12", "radical_index_type", "5", "radical_index_name", "部首索引"));
        Activity radicals = theFirstEntrysPage(app, DepthFiveActivity.class);
        ListView words = (ListView) radicals.findViewById(R.id.lv_words_content);
        // the first radical's words under the strokes left, its tabs the bands they fall in
        waitFor(() -> HomeActivityTest.texts(layout(radicals, words))
                .equals(Arrays.asList("0", "kǒu", "口", "2", "jiào", "叫", "6", "hā", "哈", "12", "xī", "嘻", "17", "rǎng", "嚷")));
        ListView left = (ListView) radicals.findViewById(R.id.lv_left);
        assertEquals(Arrays.asList("3画", "口", "4画"), HomeActivityTest.texts(left));
        // the radical's row pads its text as its stroke group's row does
        assertEquals(left.getChildAt(0).getHeight(), left.getChildAt(1).getHeight());
        assertEquals(Arrays.asList("0~4画", "5~9画", "10~14画", "15画以上"),
                HomeActivityTest.texts(radicals.findViewById(R.id.tablayout_word_index)));
        // the padding row under the last section (added after 100 ms) shows the list's background
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, words.getAdapter().getView(words.getCount() - 1, null, words).getBackground().getAlpha());
        // 爪, whose only key is its own character, under its band's tab
        left.performItemClick(left.getChildAt(2), 2, 0);
        left.performItemClick(layout(radicals, left).getChildAt(3), 3, 0);
        waitFor(() -> HomeActivityTest.texts(layout(radicals, words)).equals(Arrays.asList("0", "zhǎo", "爪")));
        assertEquals(Arrays.asList("0~4画"), HomeActivityTest.texts(radicals.findViewById(R.id.tablayout_word_index)));
        words.performItemClick(words.getChildAt(1), 1, 0);
        assertTheCardOpens(app);
    }

    /** A radical index: the radical's strokes, the radical, the strokes left, with a word under each. */
    private static void giveTheRadicalIndex(DictServer server) throws Exception {
        // the radical's own character, 0 strokes left
        server.addIndexKey("2", "3画/口/0画", 30, 1);
        server.addIndexWord("2", word(30, "3画/口/0画", "r4", "口", "kǒu"));
        for (int i = 0; i < RADICAL_WORDS.length; i++) {
            server.addIndexKey("2", "3画/口/" + RADICAL_WORDS[i][0], 31 + i, 1);
            server.addIndexWord("2", word(31 + i, "3画/口/" + RADICAL_WORDS[i][0], "r" + i, RADICAL_WORDS[i][1], RADICAL_WORDS[i][2]));
        }
        // a radical whose only key is its own character
        server.addIndexKey("2", "4画/爪/0画", 40, 1);
        server.addIndexWord("2", word(40, "4画/爪/0画", "r5", "爪", "zhǎo"));
    }

    /** The dictionary started with a deployment's id and index settings on the component's config. */
    private static DictServer deploy(Application app, String dictId, String... settings) throws IOException {
        DictServer server = DictTestEnv.start(app);
        Map<String, Object> deployment = new HashMap<>();
        deployment.put(ConfigProperty.KEY_DICT_ID, dictId);
        for (int i = 0; i < settings.length; i += 2) {
            deployment.put(settings[i], settings[i + 1]);
        }
        ConfigProperty.init(new ConfigBean("com.nd.sdp.component:cmp-dictionary", deployment));
        return server;
    }

    /** The page the home page's first index entry opens. */
    private static Activity theFirstEntrysPage(Application app, Class<? extends Activity> page) {
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.indexWrapView)).getChildAt(0).performClick();
        return Robolectric.buildActivity(page, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /** A tap on a word opened its card. */
    private static void assertTheCardOpens(Application app) throws Exception {
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(WebViewActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Each word's pinyin, laid out above its word, is as high as its text's line. */
    private static void assertEachPinyinShowsWhole(RecyclerView words) {
        for (int i = 0; i < words.getChildCount(); i++) {
            TextView pinyin = words.getChildAt(i).findViewById(R.id.tv_pinyin);
            if (pinyin != null) {
                assertTrue(pinyin.getText() + ": " + pinyin.getHeight() + " px of " + pinyin.getLayout().getHeight(),
                        pinyin.getTop() >= 0 && pinyin.getHeight() >= pinyin.getLayout().getHeight()
                        && pinyin.getBottom() <= words.getChildAt(i).findViewById(R.id.tv).getTop());
            }
        }
    }

    /** The home page's first entry, 音序检索, lists a and an; a's words, an's, and 安 opens its card. */
    private static void browseThePinyinIndex(Application app, Activity home) throws Exception {
        ((ViewGroup) home.findViewById(R.id.indexWrapView)).getChildAt(0).performClick();
        Activity index = Robolectric.buildActivity(DepthTwoActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView syllables = (RecyclerView) index.findViewById(R.id.rv_left);
        RecyclerView words = (RecyclerView) index.findViewById(R.id.rv_right);
        waitFor(() -> texts(index, words).equals("阿 嗄"));
        assertEquals("a an", texts(index, syllables));
        syllables.getChildAt(1).performClick();
        waitFor(() -> texts(index, words).equals("安"));
        words.getChildAt(0).performClick();
        assertTheCardOpens(app);
    }

    private static String particles(Activity index) {
        RecyclerView list = layout(index, (RecyclerView) index.findViewById(com.nd.smartcan.appfactory.demo.R.id.rv_right));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(i == 0 ? "" : " ").append(((TextView) list.getChildAt(i).findViewById(R.id.tv_content)).getText());
        }
        return out.toString();
    }

    /** The texts of a list's rows, once the screen is laid out. */
    private static String texts(Activity activity, RecyclerView list) {
        layout(activity, list);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(i == 0 ? "" : " ").append(((TextView) list.getChildAt(i)).getText());
        }
        return out.toString();
    }

    /** The view, once its screen is laid out. */
    private static <V extends View> V layout(Activity activity, V view) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 360, 640);
        return view;
    }

    private static JSONObject word(int seq, String path, String uuid, String key, String spell) throws Exception {
        return new JSONObject().put("seq", seq).put("path", path).put("uuid", uuid).put("key", key)
                .put("wyw_type", 1).put("wyw_spell", spell).put("datetime", 0);
    }

    private static void write(String path, String text) throws IOException {
        File file = new File(PackageUtils.getSdcardStorage() + path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }
}
