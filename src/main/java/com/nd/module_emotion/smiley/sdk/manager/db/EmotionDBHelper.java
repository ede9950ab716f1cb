/*
 * Opens the emotion.db SQLite database at schema version 3. On first install it creates three
 * tables, and when an older version is found it runs the registered upgrade steps.
 * SQLiteOpenHelper calls onCreate only for a fresh database, so the create statements must already
 * describe the latest schema. onUpgrade instead walks the static upgrader list in the order the
 * steps were registered.
 */
package com.nd.module_emotion.smiley.sdk.manager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.nd.module_emotion.smiley.sdk.manager.db.tables.CollectedEmotionTable;
import com.nd.module_emotion.smiley.sdk.manager.db.tables.EmotionPackagesTable;
import com.nd.module_emotion.smiley.sdk.manager.db.tables.InstalledEmotionTable;
import com.nd.module_emotion.smiley.sdk.manager.db.upgrade.SqlUpgrader2;
import com.nd.module_emotion.smiley.sdk.manager.db.upgrade.SqlUpgrader3;
import com.nd.module_emotion.smiley.sdk.manager.db.upgrade.Upgrader;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class EmotionDBHelper extends SQLiteOpenHelper {

    public static final int DB_VERSION = 3;
    public static final String DB_NAME = "emotion";
    private static final String LOG_TAG = "EmotionDBHelper";
    private static List<Upgrader> sUpgraders = new ArrayList<>();
    private Context mContext;

    static {
        // onUpgrade applies the steps in the order they are added here.
        sUpgraders.add(new SqlUpgrader2());
        sUpgraders.add(new SqlUpgrader3());
    }

    public EmotionDBHelper(Context context) {
        super(context, DB_NAME + ".db", null, DB_VERSION);
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(InstalledEmotionTable.SQL_CREATE_TABLE);
        db.execSQL(EmotionPackagesTable.SQL_CREATE_TABLE);
        db.execSQL(CollectedEmotionTable.SQL_CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e(LOG_TAG, "onUpgrade " + oldVersion + " to " + newVersion);

        //剔除不符合版本的升级函数，从而避免重复升级
        for (Upgrader upgrader : sUpgraders) {
            // Only steps whose target version is above the stored version run: with oldVersion 2,
            // a step targeting 2 is skipped and one targeting 3 runs.
            if (upgrader.toNewVersion > oldVersion) {
                try {
                    upgrader.upgrade(mContext, db, oldVersion, newVersion);
                } catch (Exception e) {
                    Log.e(LOG_TAG, "upgrade " + e.getMessage());
                    // Rethrowing aborts the upgrade; SQLiteOpenHelper runs onUpgrade inside a
                    // transaction, so the changes roll back and the stored version stays at the
                    // old value.
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
