package com.nd.module_emotion.smiley.sdk.manager.db.upgrade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.module_emotion.smiley.sdk.manager.db.tables.CollectedEmotionTable;

public class SqlUpgrader2 extends Upgrader {

    public SqlUpgrader2() {
        super(2);
    }


    /**
     * Any exception, including one from creating the table, is logged and rethrown, so the caller
     * does not see the upgrade to version 2 as having succeeded.
     */
    @Override
    public void upgrade(Context context, SQLiteDatabase db, int oldDB, int newDB) {
        try {
            Log.i("SqlUpgrader2","upgrade from " + oldDB + " to " + newDB + " begin !!");
            db.execSQL(CollectedEmotionTable.SQL_CREATE_TABLE);
            Log.i("SqlUpgrader2","upgrade from " + oldDB + " to " + newDB + " end !!");
        } catch (Exception e) {
            Log.e("SqlUpgrader2","upgrade from " + oldDB + " to " + newDB + " error !!",e);
            throw new RuntimeException(e);
        }

    }

}
