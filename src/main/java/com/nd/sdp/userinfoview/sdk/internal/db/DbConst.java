/*
 * Holds the names and SQL for the cache of user info rows: the table name template, the column
 * names, the column list that queries read back, the where clauses that DbHandler uses and the
 * values stored in the status column. The table name and the create statement keep two format
 * slots, language then uid. DbHandler fills these slots before it runs the statement, so each
 * language and user pair gets its own table.
 */
package com.nd.sdp.userinfoview.sdk.internal.db;

import java.util.Locale;

class DbConst {

    static final String DB_NAME = "user-info-view.db";
    /**
     * Raising this value makes SQLiteOpenHelper call DbHelper.onUpgrade on the next open, which
     * passes the database to DbUtil.deleteUserInfoCacheData.
     */
    static final int DATABASE_VERSION = 4;
    static final String TABLE_USER_INFO_PREFIX = "infos_";
    /**
     * Format template where slot 1 is the language string and slot 2 is the uid as a decimal:
     * language "en" and uid 1001 give infos_en_1001.
     */
    static final String TABLE_USER_INFO = TABLE_USER_INFO_PREFIX + "%1$s_%2$d";// ('lang'_'uid')
    @SuppressWarnings("unused")
    private DbConst() {
    }

    /**
     * 用户信息表
     */
    static final class Table {
        static final String UPDATE_TIME = "update_time";// Long
        static final String COMPONENT = "component";// String
        static final String UID = "uid";//Long
        static final String FG_COLOR = "fg_color";// String
        static final String BG_COLOR = "bg_color";// String
        static final String FONT_SIZE = "font_size";
        static final String ICON_SIZE = "icon_size";// Integer
        static final String MASK = "mask";// String
        static final String TEXT = "_text";// String
        static final String AUTO = "auto";// Boolean
        static final String OVERFLOW = "overflow";// String
        static final String LINK = "link";// String
        static final String HAS_LINK = "has_link";// Boolean
        static final String SOURCE_TYPE = "source_type";// String
        static final String DENTRY_ID = "dentry_id";// String
        static final String ERROR_CODE = "error_code";// Integer
        static final String MANGO_ID = "mango_id";// String
        static final String MONO = "mono";// Boolean
        static final String EXT_PARAMS = "ext_params";// String
        static final String STATUS = "status";// Integer
        static final String TYPE = "type";// String
        static final String ROW_LIMIT = "row_limit"; // Integer
        /**
         * A bare column named order would clash with the SQL keyword ORDER, which is also why this
         * name is used in the ORDER BY of both reads.
         */
        static final String ORDER = "_order"; // Integer

        /**
         * Column list passed to every cursor query in DbHandler; each name here must also exist in
         * the create statement below, or the query throws.
         */
        private static final String[] PROJECTION = {
                COMPONENT,
                UID,
                TYPE,
                MANGO_ID,
                ERROR_CODE,
                ORDER,
                TEXT,
                SOURCE_TYPE,
                DENTRY_ID,
                FONT_SIZE,
                ICON_SIZE,
                FG_COLOR,
                BG_COLOR,
                MASK,
                MONO,
                AUTO,
                OVERFLOW,
                ROW_LIMIT,
                HAS_LINK,
                LINK,
                UPDATE_TIME,
                EXT_PARAMS,
                STATUS
        };

        /**
         * Returns a copy, so a caller that changes the array cannot alter the list that later
         * queries share.
         */
        static String[] getProjection() {
            return PROJECTION.clone();
        }

        /**
         * Matches every row of one uid, whatever its component, ext params or status.
         */
        static final String REFRESH_SELECTION = UID + "= ?";

        /**
         * Matches live rows only, because status = 0 equals DBUserInfoStatus.NORMAL. Rows marked
         * DELETED are therefore skipped by reads, kept by update's delete and not marked again.
         * The arguments go in this order: component, uid as text, flattened ext params.
         */
        static final String SELECTION_NORMAL = COMPONENT + " = ? AND " + UID + " = ? AND " + EXT_PARAMS + " = ? AND " + STATUS + " = 0";
        /**
         * Same key match without the status filter, so rows marked deleted match as well.
         */
        static final String SELECTION_ALL = COMPONENT + " = ? AND " + UID + " = ? AND " + EXT_PARAMS + " = ?";

        private Table() {
        }
    }

    /**
     * 用户信息 状态
     */
    public static final class DBUserInfoStatus {
        /**
         * Written on every insert; it must stay 0 to match the literal in SELECTION_NORMAL.
         */
        public static final int NORMAL = 0;
        /**
         * Set by the soft delete in DbHandler; such rows stay in the table but keyed reads no
         * longer return them.
         */
        static final int DELETED = 1;
        public DBUserInfoStatus() {
        }
    }

    /**
     * 数据库语句
     */
    static final class Sql {

        /**
         * Only the column definitions go through String.format here. The table name's %1$s and
         * %2$d are appended outside those calls, so they survive and
         * DbHandler.createTableIfNotExit fills them. Columns marked NOT NULL ON CONFLICT FAIL make
         * an insert fail when component, uid, type, mango_id, order or update time is null.
         */
        static final String CREATE_TABLE_USER_INFO =
                "CREATE TABLE IF NOT EXISTS " + TABLE_USER_INFO
                        + String.format(Locale.ROOT, " (%s TEXT NOT NULL ON CONFLICT FAIL,", Table.COMPONENT)// 组件+业务
                        + String.format(Locale.ROOT, " %s INTEGER NOT NULL ON CONFLICT FAIL,", Table.UID)// 用户标识
                        + String.format(Locale.ROOT, " %s TEXT NOT NULL ON CONFLICT FAIL,", Table.TYPE)// type
                        + String.format(Locale.ROOT, " %s TEXT NOT NULL ON CONFLICT FAIL,", Table.MANGO_ID)// mango_id
                        + String.format(Locale.ROOT, " %s INTEGER,", Table.ERROR_CODE)// error_code
                        + String.format(Locale.ROOT, " %s INTEGER NOT NULL ON CONFLICT FAIL,", Table.ORDER)
                        + String.format(Locale.ROOT, " %s TEXT,", Table.TEXT)
                        + String.format(Locale.ROOT, " %s TEXT,", Table.SOURCE_TYPE)// source_type
                        + String.format(Locale.ROOT, " %s TEXT,", Table.DENTRY_ID)// dentry_id
                        + String.format(Locale.ROOT, " %s TEXT,", Table.FONT_SIZE)
                        + String.format(Locale.ROOT, " %s INTEGER,", Table.ICON_SIZE)
                        + String.format(Locale.ROOT, " %s TEXT,", Table.FG_COLOR)
                        + String.format(Locale.ROOT, " %s TEXT,", Table.BG_COLOR)
                        + String.format(Locale.ROOT, " %s TEXT,", Table.MASK)
                        + String.format(Locale.ROOT, " %s INTEGER,", Table.MONO)
                        + String.format(Locale.ROOT, " %s INTEGER,", Table.AUTO)
                        + String.format(Locale.ROOT, " %s TEXT,", Table.OVERFLOW)
                        + String.format(Locale.ROOT, " %s INTEGER,", Table.ROW_LIMIT)// row_limit
                        + String.format(Locale.ROOT, " %s INTEGER,", Table.HAS_LINK)
                        + String.format(Locale.ROOT, " %s TEXT,", Table.LINK)
                        + String.format(Locale.ROOT, " %s INTEGER NOT NULL ON CONFLICT FAIL,", Table.UPDATE_TIME)// update_time
                        + String.format(Locale.ROOT, " %s TEXT,", Table.EXT_PARAMS)// ext_params
                        + String.format(Locale.ROOT, " %s INTEGER)", Table.STATUS)// status
                ;

        private Sql() {
        }
    }
}
