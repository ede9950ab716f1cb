/*
 * Stores and queries favourites (user, dictionary, word and favourite id) through ORMLite, via a
 * shared instance that is created on first use. Each method gets the connection source from
 * OrmHandler's helper and builds a fresh RuntimeExceptionDao for Collection. It does not use the
 * handler that DictDao registers. SQLException is caught, logged and turned into a false result
 * rather than thrown. addCollectionById and the three-argument deleteCollectionById call hasData
 * first, so a triple is inserted only when no matching row exists and deleted only when one does.
 */
package com.soldedor.android.classical.dao.db;

import android.util.Log;

import com.soldedor.android.classical.dao.model.Collection;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.orm.OrmDatabaseHelper;
import com.nd.smartcan.frame.orm.OrmHandler;

import java.sql.SQLException;

public class CollectionDao extends DictDao<Collection, Integer> {
	/**
	 * Set on the first getInstance call and returned unchanged by every later call.
	 */
	private static CollectionDao mInstance = null;
	public CollectionDao(){
		super();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	public static CollectionDao getInstance(){
		// The first call runs the DictDao constructor, which registers Collection with the ORM
		// helper.
		if(null != mInstance){
			return mInstance;
		}
		mInstance = new  CollectionDao();
		return mInstance;
	}
	public boolean insertCollection(Collection data) {
		boolean value = false;
		try {
			OrmDatabaseHelper helper = OrmHandler.getOrmDatabaseHelper();
			RuntimeExceptionDao<Collection, Integer> dao = RuntimeExceptionDao.createDao(helper.getConnectionSource(), Collection.class);
			dao.create(data);
		    
			// True here only means no SQLException was thrown; the row count returned by create is
			// not looked at.
			value = true;
		} catch (SQLException e) {
			Log.i("CollectionDao", "SQLException", e);
		}
		return value;
	}
	/**
	 * 删除收藏
	 * @param data 收藏数据
	 * @return 是否删除成功
	 */
	public boolean deleteCollection(Collection data){
		boolean value = false;
		try {
			OrmDatabaseHelper helper = OrmHandler.getOrmDatabaseHelper();
			RuntimeExceptionDao<Collection, Integer> dao = RuntimeExceptionDao.createDao(helper.getConnectionSource(), Collection.class);
			// ORMLite deletes by the entity's id field, so only the id of data matters for which
			// row goes.
			dao.delete(data);
			value = true;
		} catch (SQLException e) {
			Log.i("CollectionDao", "SQLException", e);
		}
		return value;
	}
	
	/**
	 * 根据收藏的id来删除该收藏数据
	 * @param id 收藏id
	 * @return 是否删除成功
	 */
	public boolean deleteCollectionById(int id){
		boolean value = false;
		try {
			OrmDatabaseHelper helper = OrmHandler.getOrmDatabaseHelper();
			RuntimeExceptionDao<Collection, Integer> dao = RuntimeExceptionDao.createDao(helper.getConnectionSource(), Collection.class);
			// The int id is autoboxed to the Integer key type.
			dao.deleteById(id);
			value = true;
		} catch (SQLException e) {
			Log.i("CollectionDao", "SQLException", e);
		}
		return value;
	}
	
	/**
	 * 添加收藏数据
	 * @param user_id 用户ID
	 * @param dict_id 字典ID
	 * @param wordId 词组ID
	 * @param fav_id 收藏ID
	 * @return 已存在时返回false
	 */
	public boolean addCollectionById(String user_id, int dict_id, String wordId, Long fav_id){
		boolean value = false;
		// An existing row with the same user, dictionary and word blocks the insert, e.g. a second
		// add of ("u1", 3, "w9") returns false and writes nothing.
		if(!hasData(user_id, dict_id, wordId)){
			Collection data = new Collection();
			data.setDictId(dict_id);
			data.setFavId(fav_id);
			data.setWordId(wordId);
			data.setUserId(user_id);
			// The boolean from insertCollection is not used, so true reports only that no
			// duplicate was found.
			insertCollection(data);
			value = true;
		}
		return value;
	}
	
	
	
	/**
	 * 根据用户ID ，字典ID，词组ID删除收藏
	 * @param user_id 用户ID
	 * @param dict_id 字典ID
	 * @param word_id 词组ID
	 * @return 是否删除了数据
	 */
	public boolean deleteCollectionById(String user_id, int dict_id, String word_id){
		boolean value = false;
		try {
			OrmDatabaseHelper helper = OrmHandler.getOrmDatabaseHelper();
			RuntimeExceptionDao<Collection, Integer> dao = RuntimeExceptionDao.createDao(helper.getConnectionSource(), Collection.class);
			// hasData runs its own count query, and a false result there also covers a failed
			// query; in either case nothing is deleted and false is returned.
			if(hasData(user_id, dict_id, word_id)){
				DeleteBuilder<Collection, Integer> db = dao.deleteBuilder();  
				Where<Collection, Integer>  wh = db.where();  
				// Every row with this user, dictionary and word is removed in one statement, not
				// only the first.
				wh.eq("user_id", user_id).and().eq("dict_id", dict_id).and().eq("word_id", word_id);  
				db.delete();
				value = true;
			}
		} catch (SQLException e) {
			Log.i("CollectionDao", "SQLException", e);
		}
		return value;
	}
	/**
	 * Returns true only when the count of rows matching all three columns is above zero. It
	 * returns false on a zero count or on SQLException.
	 */
	public boolean hasData(String user_id, int dict_id, String word_id){
		try {
			OrmDatabaseHelper helper = OrmHandler.getOrmDatabaseHelper();
			RuntimeExceptionDao<Collection, Integer> dao = RuntimeExceptionDao.createDao(helper.getConnectionSource(), Collection.class);
			QueryBuilder<Collection, Integer> qb = dao.queryBuilder();  
			Where<Collection, Integer>  wh = qb.where();  
			wh.eq("user_id", user_id).and().eq("dict_id", dict_id).and().eq("word_id", word_id);  
			if(qb.countOf()>0){  
				return true;
			}
		} catch (SQLException e) {
			Log.i("CollectionDao", "SQLException", e);
		}
		return false;
	}
}
