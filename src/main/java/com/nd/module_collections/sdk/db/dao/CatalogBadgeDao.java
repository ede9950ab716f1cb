/*
 * Wraps an ORMLite RuntimeExceptionDao for Catalog rows keyed by String, which it gets from the
 * DBHelper singleton using the application context, and exposes it as a lazily created
 * process-wide singleton. Callers use getInstance to create, update, delete and query rows.
 * releaseInstance clears the whole Catalog table and drops the instance, so the next getInstance
 * builds a new DAO against whatever DBHelper instance exists then. DBHelper.releaseInstance calls
 * it, so both singletons reset together.
 */
package com.nd.module_collections.sdk.db.dao;

import android.util.Log;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.table.DatabaseTable;
import com.j256.ormlite.table.TableUtils;
import com.nd.module_collections.sdk.bean.Catalog;
import com.nd.module_collections.sdk.db.DBHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.sql.SQLException;
import java.util.List;

public class CatalogBadgeDao {

    private RuntimeExceptionDao<Catalog, String> mDao;
    private String tableName;
    private static volatile CatalogBadgeDao sInstance = null;

    /**
     * Double-checked locking: because sInstance is volatile, a thread that sees it non-null also
     * sees a fully constructed DAO.
     */
    public static CatalogBadgeDao getInstance() {
        if (null == sInstance) {
            synchronized (CatalogBadgeDao.class) {
                if (null == sInstance) {
                    sInstance = new CatalogBadgeDao();
                }
            }
        }
        return sInstance;
    }

    private CatalogBadgeDao() {
        mDao = DBHelper.getInstance(AppContextUtils.getContext()).getRuntimeExceptionDao(Catalog.class);
        // The table name comes from the @DatabaseTable annotation on Catalog and is only handed
        // out by getTableName.
        DatabaseTable table = mDao.getDataClass().getAnnotation(DatabaseTable.class);
        tableName = table.tableName();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Locks CatalogBadgeDao.class, the same monitor as the creation block in getInstance. Rows are
     * cleared only when an instance exists.
     */
    public static synchronized void releaseInstance() {
        if (sInstance != null) {
            sInstance.deleteAllData();
            sInstance = null;
        }
    }

    public void createOrUpdate(Catalog badge) {
        mDao.createOrUpdate(badge);
    }

    public int delete(Catalog badge) {
        return mDao.delete(badge);
    }

    public int delete(List<Catalog> badges) {
        return mDao.delete(badges);
    }

    /**
     * Empties the Catalog table through the DAO's connection source; an SQLException is only
     * logged, and true is returned on both paths.
     */
    public Boolean deleteAllData() {
        try {
            TableUtils.clearTable(getDao().getConnectionSource(), Catalog.class);
        } catch (SQLException e) {
            Log.e("GroupDao", "deleteAllData: " + e);
        }
        return true;
    }

    /**
     * Deletes the rows whose ids are listed and returns the count ORMLite reports.
     */
    public int deleteByIds(List<String> groupids) {
        return mDao.deleteIds(groupids);
    }


    public RuntimeExceptionDao<Catalog, String> getDao() {
        return mDao;
    }



    public List<Catalog> queryAll() {
        return mDao.queryForAll();
    }


    /**
     * 是否有角标更新
     */
    public boolean queryNewState(){
        // Loads every row and stops at the first whose isExistNew() is true; an empty table gives
        // false.
        List<Catalog> list = mDao.queryForAll();
        for(Catalog badge : list){
            if(badge.isExistNew()){
                return true;
            }
        }
        return false;
    }

    public String getTableName() {
        return tableName;
    }
}
