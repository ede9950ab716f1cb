/*
 * Runs the offline dictionary path under Robolectric. Each test writes package files below
 * PackageUtils.getSdcardStorage() and starts an import whose IStoreLoadBack result lands in a
 * one-slot array, which waitFor polls. The first test then reads the store through
 * OfflineDataDao's index and paged word list, and looks a word up through the offline data
 * service. The second test feeds a truncated word list and expects an error and an empty store.
 * setUp resets the environment and clears the offline index before each test, so one test's import
 * is never seen by the next.
 */
package com.soldedor.android.classical;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.soldedor.android.classical.DictTestEnv.answer;
import static com.nd.testing.Waits.waitFor;

import android.app.Application;

import com.soldedor.android.classical.dao.DictDataService;
import com.soldedor.android.classical.dao.DictOfflineServiceImpl;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.exterstroge.OfflinePackageDatabase;
import com.soldedor.android.classical.dao.model.word.Word;
import com.soldedor.android.classical.datastore.IStoreLoadBack;
import com.soldedor.android.classical.datastore.OfflineDataDao;
import com.soldedor.android.classical.datastore.StoreManager;
import com.soldedor.android.classical.datastore.bean.IndexLevelModel;
import com.soldedor.android.classical.datastore.bean.WordListModel;
import com.soldedor.android.classical.utils.PackageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Offline mode: the package's index files under <ExternalStorage>/dict<id>/ are imported into the
 * store, browsed by index and the word files are looked up by the data service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.soldedor.android.classical.stub")
public class OfflineDictionaryTest {
    /**
     * Folder, relative to the storage root, that holds the level-one keys and the flattened word
     * list the import reads.
     */
    private static final String INDEX = "/bases/words/index/";

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // DictTestEnv.start also empties the storage folder, so files an earlier test wrote are
        // gone before write runs.
        DictTestEnv.start(app);
        // The index is cleared again after start has set the component up, so hasData reflects
        // only this test's import.
        StoreManager.getInstance().getWordIndexOfflineDao().realmDelete();
    }

    @Test
    public void importsTheIndexThenBrowsesItAndLooksUpWords() throws Exception {
        // Two level-one keys. Key a covers seq 1 with a total of 2 (seqs 1 and 2), and key an
        // starts at seq 3 with 1 word; together they match the flattened list's total of 3.
        write(INDEX + "levelOne_pinyin.json", "{\"items\":[{\"key\":\"a\",\"seq\":1,\"total\":2},{\"key\":\"an\",\"seq\":3,\"total\":1}]}");
        write(INDEX + "flattenIndex_pinyin.json", "{\"total\":3,\"items\":["
                + "{\"seq\":1,\"path\":\"a/ā\",\"uuid\":\"w1\",\"key\":\"阿\",\"wyw_type\":1,\"wyw_spell\":\"ā\",\"datetime\":0},"
                + "{\"seq\":2,\"path\":\"a/á\",\"uuid\":\"w2\",\"key\":\"嗄\",\"wyw_type\":1,\"wyw_spell\":\"á\",\"datetime\":0},"
                + "{\"seq\":3,\"path\":\"an/ān\",\"uuid\":\"w3\",\"key\":\"安\",\"wyw_type\":1,\"wyw_spell\":\"ān\",\"datetime\":0}]}");
        // Only w3 gets a data file, the one word the lookup below asks for.
        write("/bases/words/data/w3.json", "{\"title\":\"安\",\"spells\":[{\"spell\":\"ān\",\"mp3\":\"an1.mp3\"}]}");

        final String[] result = new String[1];
        // The import reports through the callback instead of returning, so its outcome is polled
        // from result.
        DictApp.getInstance().checkOffDataInsert(new IStoreLoadBack() {
            @Override
            public void onLoadSuccess() {
                result[0] = "loaded";
            }

            @Override
            public void onError(String message) {
                result[0] = "error " + message;
            }
        });
        waitFor(() -> result[0] != null);
        assertEquals("loaded", result[0]);

        OfflineDataDao dao = StoreManager.getInstance().getWordIndexOfflineDao();
        assertTrue(dao.hasData());
        // answer blocks until the dao's CommandCallback fires and turns onFail into a test
        // failure.
        IndexLevelModel level = answer(cb -> dao.getIndexLevel("1", cb));
        assertEquals(2, level.getItems().size());
        assertEquals("an", level.getItems().get(1).getKey());
        // With this data, the page comes back as seq 2 (嗄) followed by w3 (安); seq 1 (阿) is not in
        // it.
        WordListModel page = answer(cb -> dao.getWordListByIndex("1", 2, 4, cb));
        assertEquals(2, page.getItems().size());
        assertEquals("嗄", page.getItems().get(0).getKey());
        assertEquals("w3", page.getItems().get(1).getUuid());

        // The offline package database is initialised first; the factory must then hand out the
        // offline implementation, which is checked before the lookup.
        OfflinePackageDatabase.getInstance().initialize(app, null);
        DictDataService service = DictServiceFactory.getFactory().getDataApi(null);
        assertTrue(service instanceof DictOfflineServiceImpl);
        Word word = answer(cb -> service.getWordDetail("w3", cb));
        assertEquals("安", word.getTitle());
        // The word's spells come from w3.json, so the mp3 name is the one written above.
        assertEquals("an1.mp3", word.getSpells().get(0).getMp3());
    }

    @Test
    public void aBrokenWordListIsReportedAndLeavesTheStoreEmpty() throws Exception {
        write(INDEX + "levelOne_pinyin.json", "{\"items\":[{\"key\":\"a\",\"seq\":1,\"total\":1}]}");
        // The word list stops in the middle of an object, so parsing fails partway through the
        // import.
        write(INDEX + "flattenIndex_pinyin.json", "{\"total\":1,\"items\":[{\"seq\":");

        final String[] result = new String[1];
        StoreManager.getInstance().importWordIndexData(new IStoreLoadBack() {
            @Override
            public void onLoadSuccess() {
                result[0] = "loaded";
            }

            @Override
            public void onError(String message) {
                result[0] = "error";
            }
        });
        waitFor(() -> result[0] != null);
        assertEquals("error", result[0]);
        // Nothing of the failed import stays: hasData is false even though the level-one file was
        // valid.
        assertFalse(StoreManager.getInstance().getWordIndexOfflineDao().hasData());
    }

    private void write(String path, String text) throws IOException {
        // Paths are joined onto the storage root as strings, so each path given must begin with a
        // slash.
        File file = new File(PackageUtils.getSdcardStorage() + path);
        // Missing folders under the storage root are created first, since start has just emptied
        // it.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }
}
