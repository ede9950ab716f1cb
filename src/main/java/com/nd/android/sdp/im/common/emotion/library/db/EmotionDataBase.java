/*
 * Keeps one process-wide SQLite connection to a per-user emotion database whose file name embeds
 * the current user id. getInstance() compares that name with the one last opened. When they
 * differ, it closes the old helper and database before building new ones, so the static helper and
 * database fields always belong to the newest instance. The helper creates the ordered-group table
 * from EmotionTable and recreates it on any version change.
 */
package com.nd.android.sdp.im.common.emotion.library.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.android.sdp.im.common.emotion.library.utils.ImUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 表情数据库
 */
@Deprecated
public class EmotionDataBase {
    /**
     * The initial file name is fixed at class load from the user id current at that moment;
     * getInstance() reopens under the current user id when it changes.
     */
    private static final String DATABASE_NAME = "database_emotion_" + ImUtil.getCurrentUid();
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which drops and recreates the
     * ordered-group table.
     */
    private static final int DATABASE_VERSION = 3;

    private static EmotionDataBase INSTANCE = null;

    /**
     * Static and shared: each new instance overwrites both this and the helper, so earlier
     * instances see the newest connection.
     */
    private static SQLiteDatabase mDataBase;
    private static DatabaseHelper mOpenHelper = null;

    private static String mDataBaseName = DATABASE_NAME;

    /**
     * 保证数据库操作全局唯一的实例
     */
    public static synchronized EmotionDataBase getInstance() {
        String name = "database_emotion_" + ImUtil.getCurrentUid();
        // Example: the file database_emotion_1 is open, then the current uid becomes 2; the names
        // differ, so the old connection closes and database_emotion_2 opens.
        if (INSTANCE == null || !name.equals(mDataBaseName)) {
            if (INSTANCE != null) {
                INSTANCE.close();
            }
            mDataBaseName = name;
            INSTANCE = new EmotionDataBase();
        }
        return INSTANCE;
    }

    private EmotionDataBase() {
        // The helper reads mDataBaseName, so getInstance() must set the name before calling this
        // constructor.
        mOpenHelper = new DatabaseHelper(AppFactory.instance().getApplicationContext());
        mDataBase = mOpenHelper.getWritableDatabase();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context, String name,
                SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public DatabaseHelper(Context context, String name, int version) {
            this(context, name, null, version);
        }

        public DatabaseHelper(Context context) {
            this(context, mDataBaseName, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(EmotionTable.CREATE_TABLE_ORDEREDGROUP);

        }

        @Override
        public synchronized void close() {
            super.close();
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            super.onOpen(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Upgrade discards all stored rows rather than migrating them.
            db.execSQL("drop table " + EmotionTable.TABLE_ORDERED_GROUP);
            db.execSQL(EmotionTable.CREATE_TABLE_ORDEREDGROUP);
        }
    }


    /**
     * Closes the shared database and then the helper; getInstance() calls this only when switching
     * to another user's file.
     */
    public void close() {
        mDataBase.close();
        mOpenHelper.close();
    }

    public SQLiteDatabase getDb() {
        return mDataBase;
    }

    public String getDbName() {
        return mDataBaseName;
    }
}
