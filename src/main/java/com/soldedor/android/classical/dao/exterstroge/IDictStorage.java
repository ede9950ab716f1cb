/*
 * Declares the dictionary storage contract: seven get and save pairs, for the CY spell, spell,
 * stroke and empty-word indexes, author words, appendix and illustration. It also holds path
 * constants for the word data and offline-check files. The constants are implicitly public static
 * final. Those built from PackageUtils.getSdcardStorage() or
 * DownloadUtil.getPkgDownloadParentPath() are computed once, when the interface is initialized, so
 * a later change to those locations is not reflected in them. An implementer can hide a constant
 * with a field of the same name, as DictCacheDatabase does with its short cache keys.
 */
package com.soldedor.android.classical.dao.exterstroge;

import com.soldedor.android.classical.dao.http.entity.AppendixIllustrationEntity;
import com.soldedor.android.classical.dao.http.entity.AuthorWordEntity;
import com.soldedor.android.classical.dao.http.entity.CYSpellIndexEntity;
import com.soldedor.android.classical.dao.http.entity.EmptyWordEntity;
import com.soldedor.android.classical.dao.http.entity.SpellIndexEntity;
import com.soldedor.android.classical.dao.http.entity.StrokeIndexEntity;
import com.soldedor.android.classical.utils.DownloadUtil;
import com.soldedor.android.classical.utils.PackageUtils;
import com.nd.sdp.imapp.fix.Hack;

public interface IDictStorage {
    /**
     * These relative paths start with a slash and carry no root, unlike the OFFLINE_CHECK values
     * that are built with a prefix below.
     */
    static String DATA_WORD = "/bases/words/data";
    /**
     * OFFLINE_CHECK_WORD_INDEX_FILE reuses this same relative path behind the sdcard root.
     */
    static String DATA_INDEX_SPELL = "/bases/words/index/spellIndex.json";
    static String FILE_FLATTENINDEX_PINYIN = "/bases/words/index/flattenIndex_pinyin.json";
    static String FILE_FLATTENINDEX_STROKE = "/bases/words/index/flattenIndex_bihua.json";
    static String FILE_FLATTENINDEX_PROJECT = "/bases/words/index/flattenIndex_project.json";
    static String FILE_LEVEL_PROJECT = "/bases/words/index/level_project.json";
    static String FILE_LEVEL_PINYIN = "/bases/words/index/level_pinyin.json";
    static String FILE_LEVEL_STROKE = "/bases/words/index/level_bihua.json";
    static String FILE_LEVELONE_PROJECT = "/bases/words/index/levelOne_project.json";
    static String FILE_LEVELONE_PINYIN = "/bases/words/index/levelOne_pinyin.json";
    static String FILE_LEVELONE_STROKE = "/bases/words/index/levelOne_bihua.json";
    static String FILE_WORD_CATALOG1 = "/bases/words/index/catalog_1.json";
    static String FILE_WORD_CATALOG2 = "/bases/words/index/catalog_2.json";
    static String DATA_INDEX_STROKE = "/bases/words/index/strokeIndex.json";
    static String DATA_INDEX_EMPTY_WORD = "/bases/words/index/emptywordsIndex.json";
    static String DATA_BASIC_AUTHOR_WORD = "/bases/others/authorwords.json";
    static String DATA_BASIC_APPENDIX = "/bases/others/appendixs.json";
    static String DATA_BASIC_ILLUSTRATE = "/bases/others/discriminate.json";
    static String HINT_WORD = "/bases/others/hint.json";
    static String KNOWLEDGE_WORD = "/bases/others/knowledge.json";
    static String WORD_MISTAKE_CATALOG ="/bases/words/index/catalog.json";
    static String WORD_MISTAKE_BASE_KNOWLEDGE="/bases/others/article.json";
    /**
     * Plain concatenation: if getSdcardStorage() returned /storage/x, this would be
     * /storage/x/bases/words/index/spellIndex.json.
     */
    static String OFFLINE_CHECK_WORD_INDEX_FILE = PackageUtils.getSdcardStorage() + "/bases/words/index/spellIndex.json";
    static String OFFLINE_CHECK_RESOURCES_FILE = PackageUtils.getSdcardStorage() + "/resources/audios";

    /**
     * Prefixed with the package download parent path; PAGES and INDEX in this group have no such
     * prefix.
     */
    static String OFFLINE_CHECK_PAGEINFO_LETTERS = DownloadUtil.getPkgDownloadParentPath() + "/dictPageInfo/data/letters.json";
    static String OFFLINE_CHECK_PAGEINFO_PAGES = "/dictPageInfo/data/pages";
    static String OFFLINE_CHECK_PAGEINFO_LIST = DownloadUtil.getPkgDownloadParentPath() + "/dictPageInfo/data/list.json";
    static String OFFLINE_CHECK_PAGEINFO_IMAGES = DownloadUtil.getPkgDownloadParentPath() + "/dictPageInfo/images";
    static String OFFLINE_CHECK_PAGEINFO_INDEX = "/dictPageInfo/data/word_indexs";
    static String OFFLINE_CHECK_PAGEINFO_CATALOGS = DownloadUtil.getPkgDownloadParentPath() + "/dictPageInfo/data/catalogs.json";

    /**
     * ${id} stays a literal token in the string; this interface does not replace it.
     */
    static String OFFLINE_WORD_MISTAKE_DETAIL_FILE = "/bases/words/data/${id}.json";
    static String OFFLINE_WORD_INDEX_FILE = "/bases/words/index/wordsIndex.json";

    boolean begin$ = begin$();

    static boolean begin$() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        return true;
    }

    /**
     * In DictCacheDatabase a getter returns null when neither get nor read yields data, so callers
     * can receive null as well as StorageException.
     */
    CYSpellIndexEntity getCYSpellIndex() throws StorageException;

    void saveCYSpellIndex(CYSpellIndexEntity index) throws StorageException;

    SpellIndexEntity getSpellIndex() throws StorageException;

    void saveSpellIndex(SpellIndexEntity index) throws StorageException;

    StrokeIndexEntity getStrokeIndex() throws StorageException;

    void saveStrokeIndex(StrokeIndexEntity index) throws StorageException;

    EmptyWordEntity getEmptyWordIndex() throws StorageException;

    void saveEmptyWordIndex(EmptyWordEntity index) throws StorageException;

    AuthorWordEntity getAuthorWord() throws StorageException;

    void saveAuthorWord(AuthorWordEntity word) throws StorageException;

    /**
     * getAppendix and getIllustration share one entity type, so an implementation tells them apart
     * by key, not by type.
     */
    AppendixIllustrationEntity getAppendix() throws StorageException;

    void saveAppendix(AppendixIllustrationEntity word) throws StorageException;

    AppendixIllustrationEntity getIllustration() throws StorageException;

    void saveIllustration(AppendixIllustrationEntity word) throws StorageException;

}
