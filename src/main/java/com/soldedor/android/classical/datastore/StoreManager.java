package com.soldedor.android.classical.datastore;

import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;
import com.nd.smartcan.frame.util.AppContextUtils;

import io.realm.Realm;

/**
 * Opens the local store (Realm) once and imports the offline package's index files into it.
 */
public class StoreManager {
    private static StoreManager sInstance;

    private final OfflineDataDao mOfflineDataDao;

    private StoreManager() {
        Realm.init(AppContextUtils.getContext());
        mOfflineDataDao = new OfflineDataDao();
    }

    public static synchronized StoreManager getInstance() {
        if (sInstance == null) {
            sInstance = new StoreManager();
        }
        return sInstance;
    }

    public OfflineDataDao getWordIndexOfflineDao() {
        return mOfflineDataDao;
    }

    /**
     * Imports the index levels and the word lists this dictionary browses by: the project index
     * for the olympics dictionary, else the pinyin index (which reports to back when its word
     * list is stored) and the stroke index; the word-mistake dictionary also has its three-level
     * pinyin index and its catalogs.
     */
    public void importWordIndexData(IStoreLoadBack back) {
        int dictId = ConfigProperty.getDictId();
        if (dictId == DictionarySource.OLYMPICS.getDictId()) {
            mOfflineDataDao.insertProjectLevelFileDataToRealm(back);
            mOfflineDataDao.insertLevel3ProjectFileDataToRealm(null);
            return;
        }
        mOfflineDataDao.insertPyLevelFileDataToRealm(back);
        mOfflineDataDao.insertStrokeLevelFileDataToRealm(null);
        if (dictId == DictionarySource.WORD_MISTAKE.getDictId()) {
            mOfflineDataDao.insertLevel3PyLevelFileDataToRealm(null);
            mOfflineDataDao.insertWordCatalogFileToRealm();
        }
    }

    /**
     * Imports the paper book's page lists, letters and catalogs.
     */
    public void importPageInfoData() {
        mOfflineDataDao.inserteInfoToRealm();
    }
}
