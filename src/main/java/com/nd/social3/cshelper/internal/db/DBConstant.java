/*
 * Holds the database file name, schema version, table and column names, row filters and CREATE
 * statements for the helper's SQLite store of tokens and sessions; DBHelper opens the file with
 * these, and DBManager builds every query from them.
 */
package com.nd.social3.cshelper.internal.db;

public class DBConstant {
    private static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS ";
    /**
     * Suffix for required text columns: a null value makes the insert fail, and the trailing comma
     * means another column must follow.
     */
    private static final String SQL_CREATE_TIP = " TEXT NOT NULL ON CONFLICT FAIL,";
    static final String DB_NAME = "cs_helper.db";
    static final String SESSION_TABLE_NAME = "cs_helper_session";
    static final String TOKEN_TABLE_NAME = "cs_helper_token";
    /**
     * Raising this makes SQLiteOpenHelper call DBHelper.onUpgrade, which drops both tables.
     */
    static final int DATABASE_VERSION = 1;

    static final class TokenTable {
        static final String KEY = "key";
        static final String TOKEN = "token";
        static final String DATE_TIME = "date_time";
        static final String POLICY = "policy";
        static final String ERROR_INFO = "error_info";
        static final String EXPIRE_AT = "expire_at";

        /**
         * Single placeholder, bound to the lookup key through selectionArgs.
         */
        static final String SELECTION = KEY + " = ? ";
        static final String[] PROJECTION = new String[] {
             KEY, TOKEN, DATE_TIME, POLICY, ERROR_INFO, EXPIRE_AT
        };
    }


    static final class SessionTable {
        static final String CMP_ID = "cmp_id";
        static final String SESSION = "session";
        static final String EXPIRE_AT = "expire_at";
        static final String PATH = "path";

        static final String SELECTION = CMP_ID + "= ? ";
        static final String[] PROJECTION = new String[] {
            CMP_ID, SESSION, PATH, EXPIRE_AT
        };

    }

    static final class Sql {

        /**
         * Neither table has a primary or unique key, so one row per cmp_id or key is kept only by
         * DBManager deleting before each insert.
         */
        static final String CREATE_SESSION_TABLE = CREATE_TABLE + SESSION_TABLE_NAME + "("
                + SessionTable.CMP_ID + SQL_CREATE_TIP
                + SessionTable.SESSION + SQL_CREATE_TIP
                + SessionTable.PATH + SQL_CREATE_TIP
                + SessionTable.EXPIRE_AT + " INTEGER"
                + ")";

        static final String CREATE_TOKEN_TABLE = CREATE_TABLE + TOKEN_TABLE_NAME + "("
            + TokenTable.KEY + SQL_CREATE_TIP
            + TokenTable.TOKEN + SQL_CREATE_TIP
            + TokenTable.DATE_TIME + SQL_CREATE_TIP
            + TokenTable.POLICY + SQL_CREATE_TIP
            + TokenTable.ERROR_INFO + " TEXT,"
            + TokenTable.EXPIRE_AT + " INTEGER"
            + ")";


    }
}
