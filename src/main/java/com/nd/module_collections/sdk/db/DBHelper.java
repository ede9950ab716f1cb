package com.nd.module_collections.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.nd.module_collections.sdk.bean.Catalog;
import com.nd.module_collections.sdk.db.dao.CatalogBadgeDao;
import com.nd.module_collections.ui.utils.UserSuffixUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.sql.SQLException;

/**
 * Open helper for the per-user catalog database; the file name is the fixed prefix followed by
 * whatever UserSuffixUtils.getCurrentUserSuffix() returns, so each value of it gets its own
 * database file.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {
    private static final String TAG = "DBHelper";
    private static final String DB_NAME = "collections_dict_catalog";
    private static final int DB_VERSION = 1;
    private static DBHelper sInstance;
    public DBHelper(final Context context) {
        super(context, DB_NAME + UserSuffixUtils.getCurrentUserSuffix(), null, DB_VERSION);
        // String.valueOf turns a null into "null", so this check only logs when
        // UserSuffixUtils.getCurrentUserSuffix() yields an empty string.
        if (TextUtils.isEmpty(String.valueOf(UserSuffixUtils.getCurrentUserSuffix()))) {
            Log.e("Robin", "DBHelper DBHelper 数据库初始化错误，没有当前用户");
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static synchronized DBHelper getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new DBHelper(context);
        }
        return sInstance;
    }

    /**
     * Drops both singletons and, through CatalogBadgeDao, clears the catalog table first, so the
     * next getInstance opens a fresh helper.
     */
    public static void releaseInstance() {
        sInstance = null;
        CatalogBadgeDao.releaseInstance();
    }

    /**
     * Clearing the singleton after closing makes getInstance build a new helper instead of handing
     * out a closed one.
     */
    @Override
    public void close() {
        super.close();
        sInstance = null;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Creation errors are only logged; the helper still opens, and later DAO calls on a
            // missing table fail then.
            TableUtils.createTableIfNotExists(connectionSource, Catalog.class);
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVerision, int newVersion) {

    }

}
