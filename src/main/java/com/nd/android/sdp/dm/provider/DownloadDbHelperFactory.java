/*
 * Keeps one SQLiteOpenHelper per process for downloads.db and reads a row of it into an
 * IDownloadInfo. create builds the helper on its first call under the class lock and returns the
 * same one later. The helper's callbacks create the table and pass index creation, open and
 * downgrade work to DownloadDbUpgrade. DownloadService writes rows and readInfo reads them through
 * these column constants.
 */
package com.nd.android.sdp.dm.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.dm.state.State;

/**
 * The database behind DownloadProvider: one table, downloads, one row per url.
 */
public final class DownloadDbHelperFactory {

    public static final String DATABASE_NAME = "downloads.db";
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE = "downloads";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_URL = "url";
    public static final String COLUMN_MD5 = "md5";
    public static final String COLUMN_FILE_PATH = "file_path";
    public static final String COLUMN_MODULE_NAME = "module_name";
    public static final String COLUMN_STATE = "state";
    public static final String COLUMN_CURRENT_SIZE = "current_size";
    public static final String COLUMN_TOTAL_SIZE = "total_size";
    public static final String COLUMN_HTTP_STATE = "http_state";

    /**
     * Shared by every caller; the context of any later create call is ignored.
     */
    private static SQLiteOpenHelper sHelper;

    private DownloadDbHelperFactory() {
    }

    public static synchronized SQLiteOpenHelper create(final Context context) {
        if (sHelper == null) {
            final DownloadDbUpgrade upgrade = new DownloadDbUpgrade();
            // The helper gets the application context, but the hooks below pass on the context
            // given to the first call.
            sHelper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // url is NOT NULL but not unique. One row per url is kept by
                    // DownloadService.save, which updates the url's row before it inserts.
                    db.execSQL("CREATE TABLE " + TABLE + " (" + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + COLUMN_URL + " TEXT NOT NULL, " + COLUMN_MD5 + " TEXT, " + COLUMN_FILE_PATH + " TEXT, "
                            + COLUMN_MODULE_NAME + " TEXT, " + COLUMN_STATE + " INTEGER, "
                            + COLUMN_CURRENT_SIZE + " INTEGER, " + COLUMN_TOTAL_SIZE + " INTEGER, "
                            + COLUMN_HTTP_STATE + " INTEGER)");
                    // Runs after CREATE TABLE because the indexes need the table; it covers
                    // versions 0 up to the current one.
                    upgrade.addIndexes(context, db, 0, DATABASE_VERSION);
                    upgrade.onCreate(context, db);
                }

                @Override
                public void onOpen(SQLiteDatabase db) {
                    upgrade.onOpen(context, db);
                }

                // Existing databases at a lower version reach this hook, which leaves the table as
                // it is.
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }

                // Overriding onDowngrade replaces SQLiteOpenHelper's default, which throws when
                // the stored version is higher.
                @Override
                public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    upgrade.onDowngrade(context, db);
                }
            };
        }
        return sHelper;
    }

    /**
     * The row under the cursor as an info of the given class (made with its no-argument
     * constructor).
     */
    public static <T extends IDownloadInfo> T readInfo(Cursor cursor, Class<T> clazz)
            throws InstantiationException, IllegalAccessException {
        // Needs an accessible no-argument constructor; otherwise InstantiationException or
        // IllegalAccessException reaches the caller.
        T info = clazz.newInstance();
        // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so a cursor
        // with a narrower projection fails here. _id and module_name are not read.
        info.setUrl(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_URL)));
        info.setMd5(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MD5)));
        info.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_FILE_PATH)));
        info.setState(State.fromInt(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_STATE))));
        info.setCurrentSize(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_CURRENT_SIZE)));
        info.setTotalSize(cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_TOTAL_SIZE)));
        info.setHttpState(cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_HTTP_STATE)));
        return info;
    }
}
