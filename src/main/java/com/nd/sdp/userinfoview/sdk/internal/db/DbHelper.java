/*
 * Opens user-info-view.db at the schema version from DbConst through SQLiteOpenHelper. No table is
 * created here, since DbHandler makes tables per language and uid on demand; a version change only
 * calls the DbUtil cleanup.
 */
package com.nd.sdp.userinfoview.sdk.internal.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.ent.ILog;
import com.nd.sdp.userinfoview.sdk.internal.di.AppContext;
import com.nd.sdp.userinfoview.sdk.internal.di.Dagger;

import javax.inject.Inject;

final class DbHelper extends SQLiteOpenHelper {
    private static final String TAG = "DbHelper";

    private final ILog mILog;

    @Inject
    DbHelper(@AppContext Context context) {
        // Holding the application context keeps the helper from retaining a shorter-lived context.
        super(context.getApplicationContext(), DbConst.DB_NAME, null, DbConst.DATABASE_VERSION);
        mILog = Dagger.instance.getSDKCmp().getILog();
        mILog.d(TAG, "constructor");
    }

    /**
     * Left empty because DbHandler creates each table just before it uses it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        mILog.d(TAG, "onCreate");

    }

    /**
     * Passes the database to DbUtil.deleteUserInfoCacheData and has no per-version migration
     * steps.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        mILog.d(TAG, "onUpgrade start");
        DbUtil.deleteUserInfoCacheData(db);
        mILog.d(TAG, "onUpgrade end");
    }


}
