/*
 * Keeps the dictionary's index and appendix entities behind the IDictStorage interface, using one
 * CacheStorage that is created on first need. Each getter first calls the storage's get for its
 * key and casts the result. When that yields null, it calls read with the entity class and hands a
 * non-null result to put under the same key. Each saver calls write and then put with that key.
 * The single instance shares the storage object, and clearAll wipes five of the keys plus the
 * hot-word table.
 */
package com.soldedor.android.classical.dao.exterstroge;

import android.content.Context;

import com.soldedor.android.classical.dao.db.HotWordDao;
import com.soldedor.android.classical.dao.http.entity.AppendixIllustrationEntity;
import com.soldedor.android.classical.dao.http.entity.AuthorWordEntity;
import com.soldedor.android.classical.dao.http.entity.CYSpellIndexEntity;
import com.soldedor.android.classical.dao.http.entity.EmptyWordEntity;
import com.soldedor.android.classical.dao.http.entity.SpellIndexEntity;
import com.soldedor.android.classical.dao.http.entity.StrokeIndexEntity;
import com.soldedor.android.classical.dao.model.HotWord;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.List;

/**
 * Every getter and saver goes through getStorage, so none of them needs initialize to have run
 * first.
 */
public class DictCacheDatabase implements IDictStorage {

    /**
     * 缓存键，覆盖 IDictStorage 中同名的文件路径常量
     */
    public static final String DATA_BASIC_APPENDIX = "data_basic_appendix";
    public static final String DATA_BASIC_AUTHOR_WORD = "data_basic_author_word";
    public static final String DATA_BASIC_ILLUSTRATE = "data_basic_illustrate";
    public static final String DATA_INDEX_EMPTY_WORD = "data_index_empty_word";
    public static final String DATA_INDEX_SPELL = "data_index_spell";
    public static final String DATA_INDEX_STROKE = "data_index_stroke";
    public static final String DATA_OLYMPICS_APPENDIX = "data_olympics_appendix";
    public static final String DATA_STUDENT_IDIOMS_APPENDIX = "data_student_idioms_appendix_fl";
    public static final String DATA_STUDENT_IDIOMS_APPENDIX_SUFFIX = ".json";

    public static final String TAG = DictCacheDatabase.class.getSimpleName();
    /**
     * 单例模式
     */
    public static DictCacheDatabase sInstance = null;
    /**
     * Set by initialize or, failing that, by the first getStorage call, and null until one of them
     * runs; being public, outside code can also read or replace it.
     */
    public CacheStorage mStorage;

    /**
     * 获得单例
     */
    public static DictCacheDatabase getInstance() {
        // Creates the instance on the first call and returns the stored one on every later call.
        return sInstance != null ? sInstance : (sInstance = new DictCacheDatabase());
    }

    public DictCacheDatabase() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void initialize(Context context) {
        // Only the first creation counts: if getStorage has already built a storage from the
        // application context, this call keeps that one and ignores the given context.
        if (mStorage == null) {
            mStorage = new CacheStorage(context);
        }
    }

    /**
     *  常量缓存
     */
    @SuppressWarnings("deprecation")
	public CacheStorage getStorage(){
    	// Fallback when initialize was never called: builds the storage from
    	// AppContextUtils.getContext(), and any later initialize call then leaves this one in
    	// place.
    	if(mStorage ==null){
    		mStorage = new CacheStorage(AppContextUtils.getContext());
    	}
    	
    	 return mStorage;
    }
    
    /**
     * 清除数据库
     */
    public void clearAll() {
        // Clears the spell, stroke and empty-word indexes, then the appendix and illustration
        // entries, then the hot words; the author-word key is not among the cleared keys.
        getStorage().clear(DATA_INDEX_SPELL);
        getStorage().clear(DATA_INDEX_STROKE);
        getStorage().clear(DATA_INDEX_EMPTY_WORD);
        getStorage().clear(DATA_BASIC_APPENDIX);
        getStorage().clear(DATA_BASIC_ILLUSTRATE);
        deleteHotWords();
    }

    private void deleteHotWords() {
        // A fresh HotWordDao loads the rows that queryForAll returns and passes that same list to
        // delete.
        HotWordDao dao = new HotWordDao();
        List<HotWord> list = dao.queryForAll();
        dao.delete(list);
    }

    @Override
    public CYSpellIndexEntity getCYSpellIndex() throws StorageException {
        // Uses the same key as getSpellIndex and saveSpellIndex, so both spell entity types are
        // stored under data_index_spell.
        String key = DATA_INDEX_SPELL;
        // The cast is applied to whatever get returns; a null result sends the lookup on to read.
        CYSpellIndexEntity index = (CYSpellIndexEntity) getStorage().get(key);
        if (index == null) {
            index = getStorage().read(key, CYSpellIndexEntity.class);
            // A null from read is returned as is and never passed to put, so the next call goes
            // through get and read again.
            if (index != null) {
                getStorage().put(key, index);
            }
        }
        return index;
    }

    @Override
    public void saveCYSpellIndex(CYSpellIndexEntity data) throws StorageException {
        // write runs before put, so if write throws StorageException the put for this data is
        // skipped.
        getStorage().write(DATA_INDEX_SPELL, data);
        getStorage().put(DATA_INDEX_SPELL, data);
    }

    @Override
    public SpellIndexEntity getSpellIndex() throws StorageException {
        // Same key and same lookup steps as getCYSpellIndex, with SpellIndexEntity as the type
        // passed to read.
        String key = DATA_INDEX_SPELL;
        SpellIndexEntity index = (SpellIndexEntity) getStorage().get(key);
        if (index == null) {
            index = getStorage().read(key, SpellIndexEntity.class);
            if (index != null) {
                getStorage().put(key, index);
            }
        }
        return index;
    }

    @Override
    public void saveSpellIndex(SpellIndexEntity data) throws StorageException {
        getStorage().write(DATA_INDEX_SPELL, data);
        getStorage().put(DATA_INDEX_SPELL, data);
    }

    @Override
    public StrokeIndexEntity getStrokeIndex() throws StorageException {
        String key = DATA_INDEX_STROKE;
        StrokeIndexEntity index = (StrokeIndexEntity) getStorage().get(key);
        if (index == null) {
            index = getStorage().read(key, StrokeIndexEntity.class);
            if (index != null) {
                getStorage().put(key, index);
            }
        }
        return index;
    }

    @Override
    public void saveStrokeIndex(final StrokeIndexEntity data) throws StorageException {
        // Same write-then-put order as the other savers, under the stroke key.
        getStorage().write(DATA_INDEX_STROKE, data);
        getStorage().put(DATA_INDEX_STROKE, data);
    }

    @Override
    public EmptyWordEntity getEmptyWordIndex() throws StorageException {
        // Empty-word lookup follows the same get, read, put steps under data_index_empty_word.
        String key = DATA_INDEX_EMPTY_WORD;
        EmptyWordEntity index = (EmptyWordEntity) getStorage().get(key);
        if (index == null) {
            index = getStorage().read(key, EmptyWordEntity.class);
            if (index != null) {
                getStorage().put(key, index);
            }
        }
        return index;
    }

    @Override
    public void saveEmptyWordIndex(EmptyWordEntity data) throws StorageException {
        getStorage().write(DATA_INDEX_EMPTY_WORD, data);
        getStorage().put(DATA_INDEX_EMPTY_WORD, data);
    }

    @Override
    public AuthorWordEntity getAuthorWord() throws StorageException {
        // clearAll does not clear this key, so this lookup is unaffected by a clear.
        String key = DATA_BASIC_AUTHOR_WORD;
        AuthorWordEntity index = (AuthorWordEntity) getStorage().get(key);
        if (index == null) {
            index = getStorage().read(key, AuthorWordEntity.class);
            if (index != null) {
                getStorage().put(key, index);
            }
        }
        return index;
    }

    @Override
    public void saveAuthorWord(final AuthorWordEntity data) throws StorageException {
        getStorage().write(DATA_BASIC_AUTHOR_WORD, data);
        getStorage().put(DATA_BASIC_AUTHOR_WORD, data);
    }

    @Override
    public AppendixIllustrationEntity getAppendix() throws StorageException {
        // getAppendix and getIllustration both read AppendixIllustrationEntity and differ only in
        // key: data_basic_appendix here, data_basic_illustrate in getIllustration.
        String key = DATA_BASIC_APPENDIX;
        AppendixIllustrationEntity index = (AppendixIllustrationEntity) getStorage().get(key);
        if (index == null) {
            index = getStorage().read(key, AppendixIllustrationEntity.class);
            if (index != null) {
                getStorage().put(key, index);
            }
        }
        return index;
    }

    @Override
    public void saveAppendix(AppendixIllustrationEntity data) throws StorageException {
        getStorage().write(DATA_BASIC_APPENDIX, data);
        getStorage().put(DATA_BASIC_APPENDIX, data);
    }

    @Override
    public AppendixIllustrationEntity getIllustration() throws StorageException {
        String key = DATA_BASIC_ILLUSTRATE;
        AppendixIllustrationEntity index = (AppendixIllustrationEntity) getStorage().get(key);
        if (index == null) {
            index = getStorage().read(key, AppendixIllustrationEntity.class);
            if (index != null) {
                getStorage().put(key, index);
            }
        }
        return index;
    }

    @Override
    public void saveIllustration(AppendixIllustrationEntity data) throws StorageException {
        // Same write-then-put order, under data_basic_illustrate, which clearAll does clear.
        getStorage().write(DATA_BASIC_ILLUSTRATE, data);
        getStorage().put(DATA_BASIC_ILLUSTRATE, data);
    }
}
