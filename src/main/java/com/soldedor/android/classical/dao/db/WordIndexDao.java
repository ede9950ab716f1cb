/*
 * Manages an offline word index table with four operations: substring lookup on facetitle, single
 * inserts, wiping the table with raw SQL, and an emptiness check. A lazily built shared instance
 * registers WordIndex through DictDao. Each method creates its own ORMLite dao and logs
 * SQLException instead of throwing it. On failure a method returns an empty list or false, or does
 * nothing.
 */
package com.soldedor.android.classical.dao.db;

import android.util.Log;

import com.soldedor.android.classical.dao.model.offlinepackage.WordIndex;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.orm.OrmDatabaseHelper;
import com.nd.smartcan.frame.orm.OrmHandler;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class WordIndexDao extends DictDao<WordIndex, String> {

	private static WordIndexDao mInstance = null;
	public WordIndexDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	public static WordIndexDao getInstance(){
		// Builds the instance on first use; later calls return that same object.
		if(null == mInstance){
			mInstance = new WordIndexDao();
		}
		return mInstance;
	}
	
	public List<WordIndex> queryWord(String word){
		List<WordIndex> list;
        try {
            OrmDatabaseHelper helper = OrmHandler.getOrmDatabaseHelper();
            RuntimeExceptionDao<WordIndex,Integer> dao = RuntimeExceptionDao.createDao(helper.getConnectionSource(), WordIndex.class);
            QueryBuilder<WordIndex, Integer> queryBuilder = dao.queryBuilder();
            // false makes ORMLite sort by type in descending order.
            queryBuilder.orderBy("type", false);
            // Grouping by facetitle collapses rows that share a title into one result row per
            // title.
            queryBuilder.groupBy("facetitle");
            // word is wrapped as %word%, so "ab" matches any facetitle containing "ab". Any % or _
            // inside word also act as wildcards.
            list = queryBuilder.where().like("facetitle", "%" + word + "%").query();
        } catch (SQLException e) {
        	list = Collections.emptyList();
            Log.i("WordIndexDao", "SQLException", e);
        }
        return list;
	}
	public void insertWord(WordIndex index){
		try {
			OrmDatabaseHelper helper = OrmHandler.getOrmDatabaseHelper();
			RuntimeExceptionDao<WordIndex, Integer> dao = RuntimeExceptionDao.createDao(helper.getConnectionSource(), WordIndex.class);
			// A failed insert is only logged, so the caller gets no signal.
			dao.create(index);
		} catch (SQLException e) {
			Log.i("WordIndexDao", "SQLException", e);
		}
	}
	public void deleteAllRaw(){
		try {
			OrmDatabaseHelper helper = OrmHandler.getOrmDatabaseHelper();
			RuntimeExceptionDao<WordIndex, Integer> dao = RuntimeExceptionDao.createDao(helper.getConnectionSource(), WordIndex.class);
			// Deletes every row. The table is named directly as dict_word_index, so that name must
			// match the table WordIndex maps to.
			dao.executeRawNoArgs("DELETE FROM 'dict_word_index'");
		} catch (SQLException e) {
			Log.i("WordIndexDao", "SQLException", e);
		}
	}
	
	public boolean hasData(){
		try {
			OrmDatabaseHelper helper = OrmHandler.getOrmDatabaseHelper();
			RuntimeExceptionDao<WordIndex, Integer> dao = RuntimeExceptionDao.createDao(helper.getConnectionSource(), WordIndex.class);
			// True when at least one index row exists; an empty table or an SQLException gives
			// false.
			if(dao.countOf() > 0){
				return true;
			}
		} catch (SQLException e) {
			Log.i("WordIndexDao", "SQLException", e);
		}
		return false;
	}
}
