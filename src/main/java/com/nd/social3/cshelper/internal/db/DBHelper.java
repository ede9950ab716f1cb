/*
 * Opens or creates cs_helper.db with the application context from AppFactory; tables are created
 * lazily by DBManager before each access rather than here, so onCreate is empty.
 */
package com.nd.social3.cshelper.internal.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.social3.cshelper.internal.CSHelperManager;

class DBHelper extends SQLiteOpenHelper {

    DBHelper() {
        super(AppFactory.instance().getIApfApplication().getApplicationContext(),
            DBConstant.DB_NAME, null, DBConstant.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }
    /**
     * On a version change both tables are dropped, discarding cached tokens and sessions;
     * DBManager recreates them empty on its next call.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (db != null) {
            String sessionTable = DBConstant.SESSION_TABLE_NAME;
            String tokenTable = DBConstant.TOKEN_TABLE_NAME;
            db.execSQL("DROP TABLE IF EXISTS `" + String.format(sessionTable, CSHelperManager.instance().getCurrentUid()) + "`");
            db.execSQL("DROP TABLE IF EXISTS `" + String.format(tokenTable, CSHelperManager.instance().getCurrentUid()) + "`");
        }
    }
}
