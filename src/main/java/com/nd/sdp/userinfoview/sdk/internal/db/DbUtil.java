/*
 * Static helpers for the per-user info cache kept in SQLite. getDBUserInfo turns the cursor's
 * current row into a DBUserInfo. getCurrentTableName builds the table name for the current
 * language and user. deleteUserInfoCacheData uses listTable and dropTable to remove every table
 * whose name starts with "infos_". Table naming and cleanup share that prefix, so any table named
 * by getCurrentTableName is one that cleanup will drop. The current uid and the logger both come
 * from the shared Dagger component.
 */
package com.nd.sdp.userinfoview.sdk.internal.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.nd.ent.EntStringUtil;
import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.internal.di.Dagger;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class DbUtil {
    private static final String TAG = "DbUtil";

    private DbUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Reads the row the cursor is positioned on, so the caller must first move the cursor to a
     * valid row. Column indexes are looked up by name on each call, so a missing column throws
     * IllegalArgumentException before any value is read.
     */
    static DBUserInfo getDBUserInfo(Cursor cursor) {
        int columnIndexComponent = cursor.getColumnIndexOrThrow("component");
        int columnIndexUid = cursor.getColumnIndexOrThrow("uid");
        int columnIndexType = cursor.getColumnIndexOrThrow("type");
        int columnIndexMangoId = cursor.getColumnIndexOrThrow("mango_id");
        int columnIndexErrCode = cursor.getColumnIndexOrThrow("error_code");
        int columnIndexOrder = cursor.getColumnIndexOrThrow("_order");
        int columnIndexText = cursor.getColumnIndexOrThrow("_text");
        int columnIndexSourceType = cursor.getColumnIndexOrThrow("source_type");
        int columnIndexDentryId = cursor.getColumnIndexOrThrow("dentry_id");
        int columnIndexFontSize = cursor.getColumnIndexOrThrow("font_size");
        int columnIndexIconSize = cursor.getColumnIndexOrThrow("icon_size");
        int columnIndexFgColor = cursor.getColumnIndexOrThrow("fg_color");
        int columnIndexBgColor = cursor.getColumnIndexOrThrow("bg_color");
        int columnIndexMask = cursor.getColumnIndexOrThrow("mask");
        int columnIndexMono = cursor.getColumnIndexOrThrow("mono");
        int columnIndexAuto = cursor.getColumnIndexOrThrow("auto");
        int columnIndexOverflow = cursor.getColumnIndexOrThrow("overflow");
        int columnIndexRowLimit = cursor.getColumnIndexOrThrow("row_limit");
        int columnIndexHasLink = cursor.getColumnIndexOrThrow("has_link");
        int columnIndexLink = cursor.getColumnIndexOrThrow("link");
        int columnIndexUpdateTime = cursor.getColumnIndexOrThrow("update_time");
        int columnIndexExtParams = cursor.getColumnIndexOrThrow("ext_params");

        String component = cursor.getString(columnIndexComponent);
        long uid = cursor.getLong(columnIndexUid);
        String mangoId = cursor.getString(columnIndexMangoId);
        int errCode = cursor.getInt(columnIndexErrCode);
        int order = cursor.getInt(columnIndexOrder);
        String type = cursor.getString(columnIndexType);
        String text = cursor.getString(columnIndexText);
        String sourceType = cursor.getString(columnIndexSourceType);
        String dentryId = cursor.getString(columnIndexDentryId);
        String fontSize = cursor.getString(columnIndexFontSize);
        int iconSize = cursor.getInt(columnIndexIconSize);
        String fgColor = cursor.getString(columnIndexFgColor);
        String bgColor = cursor.getString(columnIndexBgColor);
        String mask = cursor.getString(columnIndexMask);
        boolean mono = getSqliteBoolean(cursor.getInt(columnIndexMono));
        boolean auto = getSqliteBoolean(cursor.getInt(columnIndexAuto));
        String overflow = cursor.getString(columnIndexOverflow);
        int rowLimit = cursor.getInt(columnIndexRowLimit);
        boolean hasLink = getSqliteBoolean(cursor.getInt(columnIndexHasLink));
        String link = cursor.getString(columnIndexLink);
        long updateTime = cursor.getLong(columnIndexUpdateTime);
        String extParams = cursor.getString(columnIndexExtParams);

        // The argument order follows the DBUserInfo constructor, not the order of the reads above:
        // mangoId, errCode and order come before component.
        return new DBUserInfo(mangoId, errCode, order, component, uid, type, text, sourceType, dentryId,
                fontSize, iconSize, fgColor, bgColor, mask, mono, auto, overflow, rowLimit, hasLink, link,
                updateTime, extParams);
    }

    /**
     * Example: if getLanguage returns "en" and the uid is 12345, the name is "infos_en_12345".
     * Locale.ROOT keeps the digits ASCII whatever the device locale is. The uid is read on every
     * call, so the name follows the user who is currently signed in.
     */
    static String getCurrentTableName() {
        long uid = Dagger.instance.getSDKCmp().getCurrentUid();
        return String.format(Locale.ROOT, "infos_%1$s_%2$d", UIVSUtil.getLanguage(), uid);
    }

    /**
     * SQLite has no boolean type, so the mono, auto and has_link flags are stored as integers.
     * Only 1 maps to true; 0, 2 or any other value reads as false.
     */
    private static boolean getSqliteBoolean(int bool) {
        return bool == 1;
    }

    /**
     * A null db or an empty name is rejected with IllegalArgumentException before any SQL is
     * built. IF EXISTS turns dropping an absent table into a no-op, and the statement is logged at
     * debug level before it runs.
     */
    private static void dropTable(SQLiteDatabase db, String tableName) {
        if (db == null || EntStringUtil.isEmpty(tableName)) {
            throw new IllegalArgumentException("db=[" + db + "], tableName=[" + tableName + "]");
        }
        ILog iLog = Dagger.instance.getSDKCmp().getILog();
        String sql = "DROP TABLE IF EXISTS `" + tableName + "`";
        iLog.d(TAG, "sql=[" + sql + "]");
        db.execSQL(sql);
    }

    @NonNull
    static List<String> listTable(SQLiteDatabase db, boolean excludeAndroidMetaData) {
        List<String> tableNames = new ArrayList<>();
        Cursor c = null;
        try {
            // sqlite_master lists every schema object, and filtering on type='table' leaves out
            // indexes, views and triggers.
            c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
            // When there are no rows, moveToFirst returns false and an empty list is returned.
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    String tableName = c.getString(0);
                    // android_metadata is the table Android adds to hold the database locale;
                    // skipping it keeps it out of cleanup. The cursor must still be advanced
                    // before continue, or the loop would never end.
                    if (excludeAndroidMetaData && "android_metadata".equals(tableName)) {
                        c.moveToNext();
                        continue;
                    }
                    tableNames.add(tableName);
                    c.moveToNext();
                }
            }
        } finally {
            // The cursor is closed in finally, so it is released even if the query or a read
            // throws.
            if (c != null) {
                c.close();
            }
        }
        return tableNames;
    }

    /**
     * Drops every table with the infos_ prefix, for all languages and users, not only the current
     * one's table.
     */
    static void deleteUserInfoCacheData(SQLiteDatabase db) {
        List<String> names = listTable(db, true);
        for (String name : names) {
            if (!EntStringUtil.isEmpty(name) && name.startsWith("infos_")) {
                dropTable(db, name);
            }
        }
    }
}
