/*
 * Reads SearchRecord rows one page at a time through a freshly created ORMLite dao, while table
 * registration comes from DictDao. A failed query gives back an empty list instead of an
 * exception.
 */
package com.soldedor.android.classical.dao.db;

import android.util.Log;

import com.soldedor.android.classical.dao.model.SearchRecord;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.orm.OrmDatabaseHelper;
import com.nd.smartcan.frame.orm.OrmHandler;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

public class SearchRecordDao extends DictDao<SearchRecord, Integer> {

	public SearchRecordDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * pageCount counts from 1, e.g. page 3 with pageSize 20 gives offset (3-1)*20 = 40 and limit
	 * 20, which is rows 41 to 60. Page 0 gives (0-1)*20 = -20. No orderBy is set, so rows come in
	 * the database's default order.
	 */
	public List<SearchRecord> queryPaging(int pageCount, long pageSize) {
		List<SearchRecord> result;
        try {
            OrmDatabaseHelper helper = OrmHandler.getOrmDatabaseHelper();
            RuntimeExceptionDao<SearchRecord,Integer> dao = RuntimeExceptionDao.createDao(helper.getConnectionSource(), SearchRecord.class);
            QueryBuilder<SearchRecord, Integer> queryBuilder = dao.queryBuilder();
            return queryBuilder.limit(pageSize)
                    .offset((pageCount - 1) * pageSize)
                    .query();
        } catch (SQLException e) {
        	// Collections.emptyList is immutable, so callers must not add to the returned list.
        	result = Collections.emptyList();
            Log.i("SearchRecordDao", "SQLException", e);
        }
        return result;
	}

}
