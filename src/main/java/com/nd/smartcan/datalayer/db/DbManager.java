package com.nd.smartcan.datalayer.db;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.smartcan.commons.util.database.ExtendSQLiteDb;
import com.nd.smartcan.commons.util.database.ISQLiteDb;
import com.nd.smartcan.datalayer.manager.DbJsonConstant;
import com.nd.smartcan.datalayer.manager.SdkManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the databases of the data layer, one per name, each with the data layer's tables
 * (DbJsonConstant) in it. The application comes from SdkManager.
 */
public final class DbManager {

    /** Name of the data layer's own database. */
    public static final String DEFAULT_DB_NAME = "datalayer.db";

    private static final DbManager INSTANCE = new DbManager();

    private final Map<String, SQLiteDatabaseWrapper> mDbs = new HashMap<String, SQLiteDatabaseWrapper>();

    private DbManager() {
    }

    public static DbManager instance() {
        return INSTANCE;
    }

    /** The data layer's own database. */
    public ISQLiteDb getDb() {
        return getExtendDb(DEFAULT_DB_NAME);
    }

    public ISQLiteDb getDb(String name) {
        return getExtendDb(name);
    }

    /** The database of that name, opened and given the data layer's tables on first use. */
    public synchronized ExtendSQLiteDb getExtendDb(String name) {
        SQLiteDatabaseWrapper db = mDbs.get(name);
        if (db == null) {
            Application app = SdkManager.sharedManager().getApp();
            if (app == null) {
                throw new IllegalStateException("DataLayerManager.setApp() has not been called");
            }
            SQLiteDatabase sqlite = app.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
            db = new SQLiteDatabaseWrapper(sqlite);
            DbConfManager.newInstance(db).updateTable(DbJsonConstant.SDKMANAGER_JSON_DB);
            mDbs.put(name, db);
        }
        return db;
    }

    public boolean existTable(ISQLiteDb db, String tableName) {
        Cursor c = db.rawQuery("select count(*) from sqlite_master where type='table' and name=?",
                new String[]{tableName});
        try {
            return c != null && c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}
