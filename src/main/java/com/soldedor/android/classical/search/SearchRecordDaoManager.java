/*
 * Keeps a local search history through SearchRecordDao. Both save overloads first delete existing
 * matches, then insert a record with a fresh create time, so a word saved again replaces its
 * earlier entry. getRecentSearchRecord returns the table sorted newest first. How matches are
 * found depends on the dictionary id. Student and pupil dictionaries match on word_id and spell,
 * classical Chinese also matches on type, and any other dictionary matches on the character text.
 */
package com.soldedor.android.classical.search;

import com.soldedor.android.classical.dao.db.SearchRecordDao;
import com.soldedor.android.classical.dao.model.DictWord;
import com.soldedor.android.classical.dao.model.SearchRecord;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchRecordDaoManager {

    /**
     * One DAO per manager instance, used by every method.
     */
    private SearchRecordDao mSearchRecordDao = new SearchRecordDao();

    public List<SearchRecord> getRecentSearchRecord() {
        // Sorts the list returned by queryForAll in place. Every record needs a non-null create
        // time, or the comparator fails.
        List<SearchRecord> list = mSearchRecordDao.queryForAll();
        Collections.sort(list, new Comparator<SearchRecord>() {

            @Override
            public int compare(SearchRecord lhs, SearchRecord rhs) {
                // Orders by descending create time. For records at 2000 ms and 1000 ms, the first
                // compares as -1 and comes first. Equal times give 0, and the stable sort keeps
                // their query order.
                return lhs.getCreateTime().getTime() > rhs.getCreateTime().getTime() ? -1 : (lhs.getCreateTime().getTime() < rhs.getCreateTime().getTime() ? 1 : 0);

            }
        });
        return list;
    }


    /**
     * 搜索记录保存到本地sqlite
     */
    public void saveSearchWordRecordToDB(SearchRecord searchRecord) {
        // Builds the match criteria for removing earlier copies of this word.
        if (ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId() || ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()) {
            Map<String, Object> n = new HashMap<>();
            n.put("word_id", searchRecord.getIdentifier());
            n.put("spell", searchRecord.getSpell());
            List<SearchRecord> searchRecords = mSearchRecordDao.query(n);

            if (searchRecords != null && searchRecords.size() != 0) {
                mSearchRecordDao.delete(searchRecords);
            }
        } else if (ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()) {
            Map<String, Object> n = new HashMap<>();
            n.put("word_id", searchRecord.getIdentifier());
            n.put("spell", searchRecord.getSpell());
            n.put("type", searchRecord.getType());
            List<SearchRecord> searchRecords = mSearchRecordDao.query(n);

            if (searchRecords != null && searchRecords.size() != 0) {
                mSearchRecordDao.delete(searchRecords);
            }
        } else {
            // Apostrophes become the typographic ‘ before the character lookup, so "a'b" is
            // queried as "a‘b".
            String queryStr = searchRecord.getCharacter().replaceAll("'", "‘");
            List<SearchRecord> searchRecords = mSearchRecordDao.query("character", queryStr);
            if (searchRecords != null && searchRecords.size() != 0) {
                mSearchRecordDao.delete(searchRecords);
            }
        }

        // Sets the time on the caller's own record object, then inserts that same object.
        searchRecord.setCreateTime(new Date());
        mSearchRecordDao.insert(searchRecord);

    }

    /**
     * 搜索记录保存到本地sqlite
     */
    public void saveSearchWordRecordToDB(DictWord dictWord) {
        // Applies the same per-dictionary match rule as the SearchRecord overload, reading id,
        // spell, type and title from the DictWord.
        if (ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId() || ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()) {
            Map<String, Object> n = new HashMap<>();
            n.put("word_id", dictWord.getId());
            n.put("spell", dictWord.getSpell());
            List<SearchRecord> searchRecords = mSearchRecordDao.query(n);

            if (searchRecords != null && searchRecords.size() != 0) {
                mSearchRecordDao.delete(searchRecords);
            }
        } else if (ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()) {
            Map<String, Object> n = new HashMap<>();
            n.put("word_id", dictWord.getId());
            n.put("spell", dictWord.getSpell());
            n.put("type", dictWord.getType());
            List<SearchRecord> searchRecords = mSearchRecordDao.query(n);

            if (searchRecords != null && searchRecords.size() != 0) {
                mSearchRecordDao.delete(searchRecords);
            }
        } else {
            String queryStr = dictWord.getTitle().replaceAll("'", "‘");
            List<SearchRecord> searchRecords = mSearchRecordDao.query("character", queryStr);
            if (searchRecords != null && searchRecords.size() != 0) {
                mSearchRecordDao.delete(searchRecords);
            }
        }

        // Copies the word into a new record. The id becomes the identifier and the title becomes
        // the character.
        SearchRecord sr = new SearchRecord();
        sr.setIdentifier(dictWord.getId());
        sr.setDictId(dictWord.getDictId());
        sr.setCharacter(dictWord.getTitle());
        sr.setType(dictWord.getType());
        sr.setSpell(dictWord.getSpell());
        sr.setExplain(dictWord.getExplain());
        sr.setTraditional_font(dictWord.getTraditional_font());
        sr.setCreateTime(new Date());
        mSearchRecordDao.insert(sr);

    }

    public void clearDB() {
        // Removes every row by querying all records and deleting them in one call.
        mSearchRecordDao.delete(mSearchRecordDao.queryForAll());
    }

    public void delRecentWord(SearchRecord searchRecord) {
        // Matches by character text as given, without any dictionary-specific rule.
        List<SearchRecord> searchRecords = mSearchRecordDao.query("character", searchRecord.getCharacter());
        if (searchRecords != null && searchRecords.size() != 0) {
            mSearchRecordDao.delete(searchRecords);
        }
    }
}
