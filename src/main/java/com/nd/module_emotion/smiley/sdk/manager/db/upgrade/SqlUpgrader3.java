/*
 * Migrates an existing database to schema version 3. It adds category, author, pay type and price
 * columns to the emotion package table and a category column to the installed emotion table, then
 * sets missing categories to 0.
 */
package com.nd.module_emotion.smiley.sdk.manager.db.upgrade;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.module_emotion.smiley.sdk.manager.db.tables.EmotionPackagesTable;
import com.nd.module_emotion.smiley.sdk.manager.db.tables.InstalledEmotionTable;

public class SqlUpgrader3 extends Upgrader {

    /**
     * Passes 3 to Upgrader, which stores it in toNewVersion.
     */
    public SqlUpgrader3() {
        super(3);
    }


    @Override
    public void upgrade(Context context, SQLiteDatabase db, int oldDB, int newDB) {
        try {
            Log.i("SqlUpgrader3","upgrade from " + oldDB + " to " + newDB + " begin !!");
            // The four package-table columns are added first, so the category update below has a
            // column to fill; an exception stops the remaining statements and is logged and rethrown.
            db.execSQL("ALTER TABLE t_emotion_pkgs"
                    + " ADD COLUMN " + EmotionPackagesTable.CATEGORY_ID + " VARCHAR");

            db.execSQL("ALTER TABLE t_emotion_pkgs"
                    + " ADD COLUMN author VARCHAR");

            db.execSQL("ALTER TABLE t_emotion_pkgs"
                    + " ADD COLUMN pay_type VARCHAR");

            db.execSQL("ALTER TABLE t_emotion_pkgs"
                    + " ADD COLUMN price VARCHAR");

            // Rows that existed before the upgrade have NULL in the new column, so they are given
            // category 0, the same default EmotionParser uses when a package file has no
            // category_id.
            db.execSQL("UPDATE t_emotion_pkgs SET " + EmotionPackagesTable.CATEGORY_ID + "="
                    + "0 WHERE " + EmotionPackagesTable.CATEGORY_ID + " IS NULL");

            db.execSQL("ALTER TABLE t_Installed_emotion"
                    + " ADD COLUMN " + InstalledEmotionTable.CATEGORY_ID + " VARCHAR");


            // Same backfill for installed emotions; the other three new package columns stay NULL
            // for old rows.
            db.execSQL("UPDATE t_Installed_emotion SET " + InstalledEmotionTable.CATEGORY_ID + "="
                    + "0 WHERE " + InstalledEmotionTable.CATEGORY_ID + " IS NULL");

            Log.i("SqlUpgrader3","upgrade from " + oldDB + " to " + newDB + " end !!");
        } catch (Exception e) {
            Log.e("SqlUpgrader3","upgrade from " + oldDB + " to " + newDB + " error !!",e);
            throw new RuntimeException(e);
        }

    }

}
