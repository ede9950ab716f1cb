/*
 * Opens the SQLite file user-info-view.db at schema version 6 through the application context.
 * Creating the file only logs, since DbHandler creates its tables before each operation. Moving up
 * from an older version only clears the user-info cache through DbUtil.
 */
package com.nd.sdp.userinfoview.sdk.internal.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.internal.di.AppContext;
import com.nd.sdp.userinfoview.sdk.internal.di.Dagger;

import javax.inject.Inject;

/** package */
final class DbHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes the next open call onUpgrade, which wipes the cached user data.
     * Lowering it makes the open fail, because onDowngrade is not overridden.
     */
    private static final int DATABASE_VERSION = 6;

    private static final String TAG = "DbHelper";

    private final ILog mILog;

    @Inject
    DbHelper(@AppContext Context context) {
        //db的名字是“user-info-view.db”
        super(context.getApplicationContext(), "user-info-view.db",
                null, DATABASE_VERSION);
        // The logger comes from the SDK component here rather than through an injected field.
        mILog = Dagger.instance.getSDKCmp().getILog();
        mILog.d(TAG, "constructor");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        mILog.d(TAG, "onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        mILog.d(TAG, "onUpgrade start");

        //升级时删除用户数据缓存
        DbUtil.deleteUserInfoCacheData(db);

        mILog.d(TAG, "onUpgrade end");
    }
}
