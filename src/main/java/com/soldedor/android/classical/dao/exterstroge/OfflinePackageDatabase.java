/*
 * Serves dictionary data from an offline package: most getters read a fixed path inside the
 * package through FileStorage into a given entity class, while word lookup goes through a
 * word-index table held by WordIndexDao. setWordIndex rebuilds that table by streaming an index
 * JSON file, and canAccessOffline reports whether the table holds any rows. A shared instance is
 * created eagerly, but the storage only exists after initialize, so initialize must run before any
 * method that reads or writes through mStorage. getHints, getKnowledges, getDiscriminates and
 * getData catch StorageException and return null; the other readers pass it on to the caller.
 */
package com.soldedor.android.classical.dao.exterstroge;

import android.content.Context;
import android.util.JsonReader;
import android.util.Log;

import com.soldedor.android.classical.dao.db.WordIndexDao;
import com.soldedor.android.classical.dao.http.entity.AppendixIllustrationEntity;
import com.soldedor.android.classical.dao.http.entity.AuthorWordEntity;
import com.soldedor.android.classical.dao.http.entity.CYSpellIndexEntity;
import com.soldedor.android.classical.dao.http.entity.EmptyWordEntity;
import com.soldedor.android.classical.dao.http.entity.PageEntity;
import com.soldedor.android.classical.dao.http.entity.SpellIndexEntity;
import com.soldedor.android.classical.dao.http.entity.StrokeIndexEntity;
import com.soldedor.android.classical.dao.model.offlinepackage.Discriminate;
import com.soldedor.android.classical.dao.model.offlinepackage.Discriminates;
import com.soldedor.android.classical.dao.model.offlinepackage.Hint;
import com.soldedor.android.classical.dao.model.offlinepackage.Hints;
import com.soldedor.android.classical.dao.model.offlinepackage.Knowledge;
import com.soldedor.android.classical.dao.model.offlinepackage.Knowledges;
import com.soldedor.android.classical.dao.model.offlinepackage.WordIndex;
import com.soldedor.android.classical.dao.model.offlinepackage.WordPdfIndex;
import com.soldedor.android.classical.dao.model.word.Word;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 离线包数据中心
 */
public class OfflinePackageDatabase implements IDictStorage {

    private final static String TAG = OfflinePackageDatabase.class.getName();

    /**
     * Set in the constructor, so queryWord works before initialize; setWordIndex and
     * canAccessOffline call WordIndexDao.getInstance() directly instead of using this field.
     */
    private WordIndexDao mWordIndexDao;

    /**
     * Null until initialize runs; every path-based read and saveJson dereferences it.
     */
    private FileStorage mStorage;

    /**
     * Built at class load; the constructor stays public, so an instance made with new has its own
     * storage that needs its own initialize call.
     */
    private static OfflinePackageDatabase sInstance = new OfflinePackageDatabase();

    public OfflinePackageDatabase() {
        mWordIndexDao = WordIndexDao.getInstance();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static OfflinePackageDatabase getInstance() {
        return sInstance;
    }

    /**
     * 初始化数据存储器,必须先初始化
     *
     * @param context
     */
    public void initialize(Context context, String versionName) {
        // Only the first call creates the storage; later calls keep the first context and
        // versionName.
        if (mStorage == null) {
            mStorage = new FileStorage(context, versionName);
        }
    }

    public void saveJson(String uri, String json) throws StorageException {
        mStorage.write(uri, json);
    }

    /**
     * 清空词条索引表后,从索引文件重新导入
     */
    public boolean setWordIndex(String path) {
        // The table is emptied before the file is even opened, so a missing or malformed file
        // leaves it empty or holding only the items inserted before the failure, and the method
        // returns false.
        WordIndexDao.getInstance().deleteAllRaw();
        File file = new File(path);

        boolean resultout = true;
        FileInputStream ins = null;
        InputStreamReader insreader = null;
        ArrayList<WordIndex> wordIndexList = new ArrayList<WordIndex>();
        try {
            ins = new FileInputStream(file);
            insreader = new InputStreamReader(ins, "utf-8");
            JsonReader reader = new JsonReader(insreader);

            // Expected shape:
            // {"items":[{"word":...,"references":[{"id":...,"title":...,"type":...}]}]}.
            reader.beginObject();

            if (reader.hasNext()) {
                String result = reader.nextName();
                // Only the first top-level name is examined; if it is not items, its value is
                // consumed as a string.
                if ("items".equals(result)) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        reader.beginObject();

                        // Each item starts with an empty word and an empty list, so references
                        // never carry over from the previous item.
                        String words = "";
                        wordIndexList.clear();
                        while (reader.hasNext()) {
                            result = reader.nextName();
                            if ("references".equals(result)) {
                                reader.beginArray();

                                while (reader.hasNext()) {
                                    reader.beginObject();
                                    WordIndex wordIndex = new WordIndex();
                                    while (reader.hasNext()) {
                                        result = reader.nextName();
                                        if ("id".equals(result)) {
                                            String id = reader.nextString();
                                            wordIndex.setId(id);
                                        } else if ("title".equals(result)) {
                                            String title = reader.nextString();
                                            title = title.replace("<", "<");
                                            title = title.replace(">", ">");
                                            wordIndex.setTitle(title);
                                        } else if ("type".equals(result)) {
                                            int type = reader.nextInt();
                                            wordIndex.setType(type);
                                        } else {
                                            // Other reference fields are skipped with nextString,
                                            // which JsonReader also accepts for numbers, returning
                                            // their string form.
                                            reader.nextString();
                                        }
                                    }
                                    wordIndexList.add(wordIndex);
                                    reader.endObject();
                                }

                                reader.endArray();
                            } else if ("word".equals(result)) {
                                words = reader.nextString();
                            }

                        }
                        // Face titles are set only after the whole item is read, so "word" may
                        // appear before or after "references". Example: word "山" with references
                        // of type 4 titled "x" and type 1 titled "y" gives face titles "山" and
                        // "y".
                        for (WordIndex wordIndex : wordIndexList) {
                            if (4 == wordIndex.getType()) {
                                wordIndex.setFacetitle(words);
                            } else {
                                wordIndex.setFacetitle(wordIndex.getTitle());
                            }
                            WordIndexDao.getInstance().insertWord(wordIndex);
                        }

                        reader.endObject();
                    }

                    reader.endArray();
                } else {
                    reader.nextString();
                }
            }
            reader.endObject();

        } catch (Exception e) {
            // Any parse, I/O or database exception ends the import early; rows already inserted
            // for earlier items stay in the table.
            resultout = false;
            Log.d(TAG, e.getMessage());
        } finally {
            // The reader and the underlying stream are closed separately, each with its own catch,
            // so a failure closing one still lets the other be closed.
            if (null != insreader) {
                try {
                    insreader.close();
                } catch (IOException e) {
                    Log.d(TAG, e.getMessage());
                }
            }

            if (null != ins) {
                try {
                    ins.close();
                } catch (IOException e) {
                    Log.d(TAG, e.getMessage());
                }
            }
        }
        return resultout;
    }

    public List<WordIndex> queryWord(String str) throws StorageException {
        return mWordIndexDao.queryWord(str);
    }

    public Word getWord(String id) throws StorageException {
        // Example: id "123" reads "/bases/words/data/123.json"; getWordStr returns the same file
        // as text.
        return mStorage.read("/bases/words/data/" + id + ".json", Word.class);
    }

    public String getWordStr(String id) throws StorageException {
        return mStorage.read("/bases/words/data/" + id + ".json");
    }

    public void saveWord(String id, String json) throws StorageException {

    }

    public WordPdfIndex getWordIndex(String word, String id) throws StorageException {
        // Example: word "山" and id "12" read "/dictPageInfo/data/word_indexs/山_12.json".
        return mStorage.read("/dictPageInfo/data/word_indexs/" + word + "_" + id + ".json", WordPdfIndex.class);
    }

    public PageEntity getPageInfoDetail(int id) throws StorageException {
        return mStorage.read("/dictPageInfo/data/pages/" + id + ".json", PageEntity.class);
    }

    @Override
    public SpellIndexEntity getSpellIndex() throws StorageException {
        return mStorage.read("/bases/words/index/spellIndex.json", SpellIndexEntity.class);
    }

    @Override
    public void saveSpellIndex(SpellIndexEntity spellIndexEntity) throws StorageException {

    }

    @Override
    public CYSpellIndexEntity getCYSpellIndex() throws StorageException {
        // Reads the same spellIndex.json as getSpellIndex, mapped onto CYSpellIndexEntity instead.
        return mStorage.read("/bases/words/index/spellIndex.json", CYSpellIndexEntity.class);
    }

    @Override
    public void saveCYSpellIndex(CYSpellIndexEntity spellIndexEntity) throws StorageException {

    }

    @Override
    public StrokeIndexEntity getStrokeIndex() throws StorageException {
        return mStorage.read("/bases/words/index/strokeIndex.json", StrokeIndexEntity.class);
    }

    @Override
    public void saveStrokeIndex(StrokeIndexEntity spellIndexEntity) throws StorageException {

    }

    @Override
    public EmptyWordEntity getEmptyWordIndex() throws StorageException {
        return mStorage.read("/bases/words/index/emptywordsIndex.json", EmptyWordEntity.class);
    }

    @Override
    public void saveEmptyWordIndex(EmptyWordEntity emptyWordEntity) throws StorageException {

    }

    @Override
    public AuthorWordEntity getAuthorWord() throws StorageException {
        return mStorage.read("/bases/others/authorwords.json", AuthorWordEntity.class);
    }

    @Override
    public void saveAuthorWord(AuthorWordEntity authorWordEntity) throws StorageException {

    }

    @Override
    public AppendixIllustrationEntity getAppendix() throws StorageException {
        return mStorage.read("/bases/others/appendixs.json", AppendixIllustrationEntity.class);
    }

    @Override
    public void saveAppendix(AppendixIllustrationEntity illustrationEntity) throws StorageException {

    }

    @Override
    public AppendixIllustrationEntity getIllustration() throws StorageException {
        // Reads the same discriminate.json as getDiscriminates, mapped onto
        // AppendixIllustrationEntity.
        return mStorage.read("/bases/others/discriminate.json", AppendixIllustrationEntity.class);
    }

    @Override
    public void saveIllustration(AppendixIllustrationEntity illustrationEntity) throws StorageException {

    }

    /**
     * A failed read is logged and yields null, so callers must handle null even though the
     * signature declares StorageException.
     */
    public List<Hint> getHints() throws StorageException {
        List<Hint> list = null;
        try
        {

        Hints imgitem = mStorage.read("/bases/others/hint.json", Hints.class);
        list = imgitem.getItems();}catch (StorageException e)
        {
            Log.d("offinePackageDatabase", "StorageException", e);
        }

            return list;
    }

    /**
     * Returns null rather than throwing when the file cannot be read.
     */
    public List<Knowledge> getKnowledges() {
        List<Knowledge> list = null;
        try
        {
            Knowledges kwgs = mStorage.read("/bases/others/knowledge.json", Knowledges.class);
            list = kwgs.getItems();
        }catch (StorageException e)
        {
            Log.d("offinePackageDatabase", "StorageException", e);
        }
        return list;
    }

    public List<Discriminate> getDiscriminates() {
        List<Discriminate> list = null;
        try
        {
        Discriminates discriminates = mStorage.read("/bases/others/discriminate.json", Discriminates.class);
        list = discriminates.getItems();
        }catch (StorageException e)
        {
            Log.d("offinePackageDatabase", "StorageException", e);
        }
        return list;
    }

    /**
     * True only when the word-index table has at least one row, for example after a successful
     * setWordIndex.
     */
    public boolean canAccessOffline() {
        boolean canAccess = true;
        List<WordIndex> list = WordIndexDao.getInstance().queryForAll();
        if (list == null || list.size() == 0) {
            canAccess  = false;
        }
        return canAccess;
    }

    /**
     * The url is passed to the storage unchanged; any StorageException is logged and null is
     * returned.
     */
    public <T> T getData(String url, Class<T> tClass) {
        T data = null;
        try {
            data = mStorage.read(url, tClass);
        } catch (StorageException e) {
            Log.e("Sam", "OfflinePackageDatabase getData ",e);
        }
        return data;
    }
}
