/*
 * Keeps one page-cache row per page code in the local database. Saving queries for a row with the
 * same page code and inserts only when none is found; reading returns every row matching a page
 * code. Both methods hand the DAO the same single-key filter map.
 */
package com.soldedor.android.classical.reader;

import com.soldedor.android.classical.dao.db.ReaderPageCacheDao;
import com.soldedor.android.classical.dao.http.entity.ReaderPageCacheEntity;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReaderPageCacheDaoManager {

    private ReaderPageCacheDao mReaderPageCacheDao;

    public ReaderPageCacheDaoManager() {
        mReaderPageCacheDao = new ReaderPageCacheDao();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A row that already exists is left untouched, so saving new content for a known page code has
     * no effect.
     */
    public void savePageEntityToDB(ReaderPageCacheEntity pageCacheEntity) {
        Map<String, Object> map = new HashMap<>();
        map.put("page_code", pageCacheEntity.getPage_code());

        List<ReaderPageCacheEntity> list = mReaderPageCacheDao.query(map);

        if (list == null || list.size() == 0) {
            mReaderPageCacheDao.insert(pageCacheEntity);
        }
    }

    public List<ReaderPageCacheEntity> getReaderPageCacheFromDB(int page_code) {
        Map<String, Object> map = new HashMap<>();
        map.put("page_code", page_code);
        List<ReaderPageCacheEntity> entity = mReaderPageCacheDao.query(map);
        return entity;
    }
}
