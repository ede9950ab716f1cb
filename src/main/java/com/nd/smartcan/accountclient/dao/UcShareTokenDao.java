/*
 * Reads the current user from another app that runs under the same shared Linux user ID. get lists
 * every package for this app's uid and skips its own. It then opens each sibling's UcAccount.db
 * read-only through that package's context and reads it with CurrentUserDaoLocalImpl via a
 * UcSQLiteDbImp wrapper. The first non-null user wins; a failing package is logged and the next
 * one is tried, and null is returned when none yields a user.
 */
package com.nd.smartcan.accountclient.dao;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCOCurrentUser;
import com.nd.smartcan.commons.util.database.ISQLiteDb;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

public class UcShareTokenDao implements CurrentUserDao {

    private static final String TAG =  "UcShareTokenDao";

    public UcShareTokenDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * getPackagesForUid lists all packages sharing the uid, this app included, and can return
     * null, which get checks for.
     */
    private static String[] getPackageBySharedUserId(Context context) throws PackageManager.NameNotFoundException {
        ApplicationInfo app1 =
            context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA);
        return context.getPackageManager().getPackagesForUid(app1.uid);
    }
    
    private SQLiteDatabase getDb(Context context, String packageName) throws PackageManager.NameNotFoundException {
        // The other package's context serves only to resolve that package's private database path.
        Context otherPackageContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
        String dbPath = otherPackageContext.getDatabasePath("UcAccount.db").getAbsolutePath();

        // Opened read-only; corruption is only logged. The caller closes the returned handle.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY,
            new DatabaseErrorHandler() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onCorruption(SQLiteDatabase arg0) {
                    Logger.e(TAG, "database error");
                }
            });
        return db;
    }
    
    @Override
    public void save(UCOCurrentUser user) {
    }

    @Override
    public UCOCurrentUser get() {
        try {
            String[] packages = getPackageBySharedUserId(AppContextUtils.getContext());
            if (null != packages && packages.length >= 1) {
                for (String packageName : packages) {
                    // This app's own package is also in the uid list and is skipped, so only
                    // sibling databases are read.
                    if (TextUtils.equals(AppContextUtils.getContext().getPackageName(), packageName)) {
                        continue;
                    } else {
                        SQLiteDatabase db = null;
                        try {
                            db = getDb(AppContextUtils.getContext(), packageName);
                            ISQLiteDb isdb = new UcSQLiteDbImp(db);
                            // A null result moves the loop on to the next package.
                            UCOCurrentUser current = CurrentUserDaoLocalImpl.get(isdb);
                            if (null != current) {
                                return current;
                            }
                        } catch (Exception ex) {
                            Logger.w(TAG, "get:" + packageName + ":" + ex.getMessage());
                        } finally {
                            // The user is read in full above, so the sibling's database is closed
                            // after every lookup, found or not.
                            if (db != null) {
                                db.close();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Reached when the package lookup itself fails, for example with
            // NameNotFoundException; the method then returns null.
            Logger.w(TAG, "get:" + e.getMessage());
        }
        return null;

    }

    @Override
    public void delete(long appId) {
    }

}
