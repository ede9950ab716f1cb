/*
 * Exercises DictDataService in its online form: with no offline files the factory hands out
 * DictHttpServiceImpl, whose calls go to the stub dictionary server. setUp starts the server
 * before each test and adds three words only once, guarded by a static flag. Each call goes
 * through DictTestEnv.answer, which takes a lambda that passes a callback to the service and gives
 * back the result. The hot word test adds a second word after the first query and still expects
 * only the first, so later queries read the local table, not the server.
 */
package com.soldedor.android.classical.dao;

import static com.soldedor.android.classical.DictTestEnv.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soldedor.android.classical.DictTestEnv;
import com.soldedor.android.classical.dao.http.entity.CandidateListEntity;
import com.soldedor.android.classical.dao.http.entity.FuzzySearchEntity;
import com.soldedor.android.classical.dao.model.HotWord;
import com.soldedor.android.classical.dao.model.SearchWordResult;
import com.soldedor.android.classical.dao.model.word.Word;
import com.soldedor.android.classical.stub.DictServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Without offline files the data service asks the dictionary server: search by characters or
 * pinyin, candidates, fuzzy search, word details and hot words (kept in the local table).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.soldedor.android.classical.stub")
public class OnlineSearchTest {
    /**
     * Static because JUnit builds a new instance per test; only the first setUp adds the words,
     * and later tests depend on the server still holding them.
     */
    private static boolean sWordsAdded;
    private DictServer server;

    @Before
    public void setUp() throws Exception {
        // The field is refreshed on every setUp so each test adds to the server it started.
        server = DictTestEnv.start(RuntimeEnvironment.getApplication());
        if (!sWordsAdded) {
            sWordsAdded = true;
            server.addWord(new JSONObject().put("identifier", "w1").put("word", "安").put("spell", "ān")
                    .put("explain", "平安，安定").put("title", "安"));
            server.addWord(new JSONObject().put("identifier", "w2").put("word", "安全").put("spell", "ān quán")
                    .put("explain", "没有危险").put("title", "安全"));
            server.addWord(new JSONObject().put("identifier", "w3").put("word", "山").put("spell", "shān")
                    .put("explain", "地面上高起的部分").put("title", "山"));
        }
    }

    @Test
    public void searchesByCharactersAndPinyinAndLooksUpDetails() throws Exception {
        final DictDataService service = DictServiceFactory.getFactory().getDataApi(null);
        assertTrue(service instanceof DictHttpServiceImpl);

        // Page 1 with 20 per page; 安 is a character query, reported as type HZ, and its index
        // holds two items, 安 and 安全.
        SearchWordResult byWord = answer(cb -> service.getFusionSearchResult("安", 1, 20, cb));
        SearchWordResult.SearchWordItem item = byWord.getData().get(0);
        assertEquals("HZ", item.getType());
        assertEquals(2, item.getIndices().getItems().size());

        // Pinyin without a tone mark still finds shān, reported as type PY with w3 first.
        SearchWordResult byPinyin = answer(cb -> service.getFusionSearchResult("shan", 1, 20, cb));
        assertEquals("PY", byPinyin.getData().get(0).getType());
        assertEquals("w3", byPinyin.getData().get(0).getIndices().getItems().get(0).getIdentifier());

        // The first candidate group for 安 holds two words, the two entries that contain it.
        CandidateListEntity candidates = answer(cb -> service.getCandidateList("安", cb));
        assertEquals(2, candidates.getItems().get(0).getWords().size());

        // 危险 appears only in w2's explanation, so fuzzy search must match explanation text.
        FuzzySearchEntity fuzzy = answer(cb -> service.getFuzzySearch("危险", 1, cb));
        assertEquals("w2", fuzzy.getItems().get(0).getId());

        // Details are looked up by identifier, not by character.
        Word word = answer(cb -> service.getWordDetail("w3", cb));
        assertEquals("山", word.getTitle());
    }

    @Test
    public void hotWordsComeFromTheServerOnceAndThenFromTheLocalTable() throws Exception {
        // Only one hot word is on the server when the first query runs.
        server.addHotWord("安");
        final DictDataService service = DictServiceFactory.getFactory().getDataApi(null);
        List<HotWord> first = answer(cb -> service.queryHotWords(cb));
        assertEquals("安", first.get(0).getCharacter());

        server.addHotWord("山");
        List<HotWord> again = answer(cb -> service.queryHotWords(cb));
        // Still a single item after the server gains 山: the second query never reached the server.
        assertEquals(1, again.size());
        assertEquals("安", again.get(0).getCharacter());
    }
}
