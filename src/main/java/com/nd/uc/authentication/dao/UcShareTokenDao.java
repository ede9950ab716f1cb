/*
 * Reads a logged-in user saved by another app installed under the same Linux user id, as a
 * read-only alternative to CurrentUserDaoLocalImpl. get lists the packages sharing this app's uid,
 * skips this app's own package, opens each other package's UcAccount.db read-only and reads it
 * with CurrentUserDaoLocalImpl.get through a UcSQLiteDbImp wrapper, returning the first user
 * found. A failure for one package is logged and the next package is tried. save and delete do
 * nothing, so this DAO writes nothing.
 */
package com.nd.uc.authentication.dao;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.database.ISQLiteDb;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.uc.authentication.CurrentUser;

/**
 * <p/>
 * 读取同一 sharedUserId 下其他应用保存的当前登录用户
 * <p/>
 * Reads the current login user stored by other packages sharing the same user id
 * <p/>
 */
public class UcShareTokenDao implements CurrentUserDao {
    private static final String TAG = "UcShareTokenDao";

    public UcShareTokenDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Finds this app's uid from its ApplicationInfo and asks the package manager for every package
     * under that uid; the list includes this app itself, which get skips.
     */
    private static String[] getPackageBySharedUserId(Context context)
            throws PackageManager.NameNotFoundException {
        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA/*这里是128*/);
        return context.getPackageManager().getPackagesForUid(appInfo.uid);
    }


    /**
     * Resolves the other package's database path through a package context created with
     * CONTEXT_IGNORE_SECURITY, then opens the file read-only; opening a missing file throws, which
     * get catches per package, and corruption is only logged.
     */
    private SQLiteDatabase getDb(Context context, String appPackageName)
            throws PackageManager.NameNotFoundException {
        String databasePath = context.createPackageContext(appPackageName, Context.CONTEXT_IGNORE_SECURITY).getDatabasePath("UcAccount.db").getAbsolutePath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY, new DatabaseErrorHandler() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCorruption(SQLiteDatabase dbObj) {
                Logger.e(TAG, "database error");
            }
        });
        return db;
    }

    @Override
    public void save(CurrentUser user) {
        //Don't need impl
        //do nothing
    }

    @Override
    public CurrentUser get() {
        CurrentUser user = null;
        try {
            String[] shareTokenPackages = getPackageBySharedUserId(AppContextUtils.getContext());
            // No packages for the uid means no shared user, so null is returned.
            if (shareTokenPackages == null || shareTokenPackages.length < 1) {
                return user;
            }
            for (String item : shareTokenPackages) {
                //排除当前包名
                if (TextUtils.equals(AppContextUtils.getContext().getPackageName(), item)) {
                    continue;
                }
                SQLiteDatabase db = null;
                try {
                    db = getDb(AppContextUtils.getContext(), item);
                    ISQLiteDb isqLiteDb = new UcSQLiteDbImp(db);
                    // Same reader as the local DAO; any exception it throws for this package is
                    // logged below and the loop moves on.
                    user = CurrentUserDaoLocalImpl.get(isqLiteDb);
                    if (user != null) {
                        //return the first shared login user found
                        return user;
                    }
                } catch (Exception e) {
                    Logger.w(TAG, "get:" + item + ":" + e.getMessage());
                } finally {
                    // The user is read in full above, so the other package's database is closed
                    // after every lookup, found or not.
                    if (db != null) {
                        db.close();
                    }
                }
            }

        } catch (Exception e) {
            // Covers failures of the uid lookup, such as NameNotFoundException; user is then still
            // null and is returned.
            Logger.w(TAG, "get:" + e.getMessage());
        }
        return user;
    }

    @Override
    public void delete(long uid) {
        //do nothing
    }
}
