/*
 * Reads rows of the template and user-data cache tables into entity objects, builds the names of
 * those tables, and drops them on request. The two row readers take a cursor the caller has
 * already placed on a row. They look up each column by name, so a missing column throws
 * IllegalArgumentException from getColumnIndexOrThrow. Template tables are named per language, and
 * user-data tables per language and current uid, so each language and user pair gets its own
 * table. deleteUserInfoCacheData lists tables through sqlite_master and drops every one whose name
 * has either prefix, so it clears tables for all languages and uids.
 */
package com.nd.sdp.userinfoview.sdk.internal.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.nd.ent.EntStringUtil;
import com.nd.ent.ILog;
import com.nd.sdp.userinfoview.sdk.BuildConfig;
import com.nd.sdp.userinfoview.sdk.internal.database.entity.DBTemplate;
import com.nd.sdp.userinfoview.sdk.internal.database.entity.DBUserData;
import com.nd.sdp.userinfoview.sdk.internal.di.Dagger;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;
import com.nd.sdp.userinfoview.sdk.internal.util.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class DbUtil {
    private static final String TAG = "DbUtil";

    private DbUtil() {
    }

    /**
     * Builds one DBTemplate from the cursor's current row. The caller must have moved the cursor
     * onto a valid row first. Integer flag columns become booleans through getSqliteBoolean. The
     * four *_config columns hold JSON text, which UserInfoUtils.jsonToMap turns into maps.
     */
    static DBTemplate getDBTemplate(Cursor cursor) {
        String template_id = cursor.getString(cursor.getColumnIndexOrThrow("template_id"));
        String item_id = cursor.getString(cursor.getColumnIndexOrThrow("item_id"));
        String type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
        int order = cursor.getInt(cursor.getColumnIndexOrThrow("_order"));
        String bg_color = cursor.getString(cursor.getColumnIndexOrThrow("bg_color"));
        String font_color = cursor.getString(cursor.getColumnIndexOrThrow("font_color"));
        String font_size = cursor.getString(cursor.getColumnIndexOrThrow("font_size"));
        String icon_id = cursor.getString(cursor.getColumnIndexOrThrow("icon_id"));
        int icon_width = cursor.getInt(cursor.getColumnIndexOrThrow("icon_width"));
        int icon_height = cursor.getInt(cursor.getColumnIndexOrThrow("icon_height"));
        int row_limit = cursor.getInt(cursor.getColumnIndexOrThrow("row_limit"));
        String overflow = cursor.getString(cursor.getColumnIndexOrThrow("overflow"));
        // Only a stored 1 counts as true, so 0, 2 or -1 all give false.
        boolean auto = getSqliteBoolean(cursor.getInt(cursor.getColumnIndexOrThrow("auto")));
        boolean mono = getSqliteBoolean(cursor.getInt(cursor.getColumnIndexOrThrow("mono")));
        String mask = cursor.getString(cursor.getColumnIndexOrThrow("mask"));
        boolean has_link = getSqliteBoolean(cursor.getInt(cursor.getColumnIndexOrThrow("has_link")));
        String link = cursor.getString(cursor.getColumnIndexOrThrow("link"));
        String text_config = cursor.getString(cursor.getColumnIndexOrThrow("text_config"));
        String bg_color_config = cursor.getString(cursor.getColumnIndexOrThrow("bg_color_config"));
        String font_color_config = cursor.getString(cursor.getColumnIndexOrThrow("font_color_config"));
        String icon_id_config = cursor.getString(cursor.getColumnIndexOrThrow("icon_id_config"));
        long update_time = cursor.getLong(cursor.getColumnIndexOrThrow("update_time"));

        return new DBTemplate(template_id, item_id, type, order, bg_color, font_color, font_size,
                icon_id, icon_width, icon_height, row_limit, overflow, auto, mono, mask, has_link, link,
                UserInfoUtils.jsonToMap(text_config),
                UserInfoUtils.jsonToMap(bg_color_config),
                UserInfoUtils.jsonToMap(font_color_config),
                UserInfoUtils.jsonToMap(icon_id_config),
                update_time);
    }

    /**
     * Builds one DBUserData from the cursor's current row; all seven columns must exist, or
     * getColumnIndexOrThrow throws.
     */
    static DBUserData getDBUserData(Cursor cursor) {
        String item_id = cursor.getString(cursor.getColumnIndexOrThrow("item_id"));
        long uid = cursor.getLong(cursor.getColumnIndexOrThrow("uid"));
        String value = cursor.getString(cursor.getColumnIndexOrThrow("value"));
        String ext_params = cursor.getString(cursor.getColumnIndexOrThrow("ext_params"));
        String source_type = cursor.getString(cursor.getColumnIndexOrThrow("source_type"));
        int error_code = cursor.getInt(cursor.getColumnIndexOrThrow("error_code"));
        long update_time = cursor.getLong(cursor.getColumnIndexOrThrow("update_time"));
        return new DBUserData(item_id, uid, value, ext_params, source_type, error_code, update_time);
    }

    /**
     * Example: if UIVSUtil.getLanguage() returns "en", the name is "template_en". Locale.ROOT
     * keeps the formatting the same whatever the device locale is.
     */
    static String getTemplateTableName() {
        return String.format(Locale.ROOT, "template_%1$s", UIVSUtil.getLanguage());
    }

    /**
     * Example: language "en" and current uid 12345 give "userinfo_en_12345". Locale.ROOT makes %d
     * print ASCII digits in any default locale, so the same user always maps to the same table. A
     * change of user or language switches to a different table.
     */
    static String getUserInfoTableName() {
        long uid = Dagger.instance.getSDKCmp().getCurrentUid();
        return String.format(Locale.ROOT, "userinfo_%1$s_%2$d",
                UIVSUtil.getLanguage(), uid);
    }

    private static boolean getSqliteBoolean(int bool) {
        return bool == 1;
    }

    /**
     * Null or empty arguments throw instead of running a malformed statement. IF EXISTS turns
     * dropping a table that is already gone into a no-op. The SQL is logged only in debug builds.
     */
    private static void dropTable(SQLiteDatabase db, String tableName) {
        if (db == null || EntStringUtil.isEmpty(tableName)) {
            throw new IllegalArgumentException("db=[" + db + "], tableName=[" + tableName + "]");
        }

        ILog iLog = Dagger.instance.getSDKCmp().getILog();
        String sql = "DROP TABLE IF EXISTS `" + tableName + "`";
        if (BuildConfig.DEBUG) {
            iLog.d(TAG, "sql=[" + sql + "]");
        }
        db.execSQL(sql);
    }

    /**
     * Returns every table name in sqlite_master except android_metadata, which Android creates
     * itself. The result is never null and is empty when there are no tables. The cursor is closed
     * in finally even if the query or a read throws.
     */
    @NonNull
    private static List<String> listTable(SQLiteDatabase db) {
        List<String> tableNames = new ArrayList<>();
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
            // moveToFirst returns false on an empty result, which leaves the list empty.
            if (c.moveToFirst()) {
                while (!c.isAfterLast()) {
                    String tableName = c.getString(0);
                    if ("android_metadata".equals(tableName)) {
                        // Every path through the loop must advance the cursor, or isAfterLast
                        // never becomes true and the loop never ends.
                        c.moveToNext();
                        continue;
                    }
                    tableNames.add(tableName);
                    c.moveToNext();
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return tableNames;
    }

    /**
     * Drops any table whose name starts with "userinfo" or "template". This also covers tables for
     * other languages and uids, not only the names the current builders return.
     */
    static void deleteUserInfoCacheData(SQLiteDatabase db) {
        List<String> names = listTable(db);
        for (String name : names) {
            if (!EntStringUtil.isEmpty(name) && (name.startsWith("userinfo") || name.startsWith("template"))) {
                dropTable(db, name);
            }
        }
    }
}
