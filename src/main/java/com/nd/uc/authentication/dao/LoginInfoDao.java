/*
 * Persists and restores UC login credentials in a local SQLite table, one row per account type,
 * through a lazily created singleton open helper. The public save, get and deleteAll methods each
 * obtain a fresh ISQLiteDb wrapper over the helper's writable database and pass it to static
 * methods that do the work. Saving replaces any earlier row of the same account type and may store
 * the MAC key encrypted, flagging that in is_encrypt; loading reverses this. The helper creates
 * the current schema outright on a new install, or upgrades an older file one version step at a
 * time.
 */
package com.nd.uc.authentication.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.database.ISQLiteDb;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.uc.authentication.UCManagerConstant;
import com.nd.uc.authentication.model.LoginResult;
import com.nd.uc.authentication.utils.DataEntryptionUtils;

import java.text.ParseException;
import java.util.Date;

public class LoginInfoDao {
	/**
	 * All reads, writes and deletes in this class target this single table, whose columns are
	 * defined in DBHelper.onCreate and its upgrade steps.
	 */
	private final static String TABLE_ACCOUNT_INFO = "account_info";
    private final static String TAG = "LoginInfoDao";

    public LoginInfoDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

	/**
	 * Each call wraps the same writable database held by the DBHelper singleton, so every public
	 * operation runs against the one shared database file.
	 */
	private ISQLiteDb getDb() {
        return new UcSQLiteDbImp(DBHelper.instance().getWritableDatabase());
    }

    /**
     * The instance methods only choose the database; the static overloads below hold the logic, so
     * they can also be given some other ISQLiteDb.
     */
    public void save(LoginResult loginResult) {
        save(getDb(), loginResult);
    }

    public LoginResult get(String AccountType) {
        return get(getDb(), AccountType);
    }

    /**
     * Unlike save, which removes rows of one account type only, this clears every stored account.
     */
    public void deleteAll() {
        delete(getDb());
    }

    /**
     * 保存认证信息
     * 
     * @param loginResult 认证信息
     */
    private static void save(ISQLiteDb db, LoginResult loginResult) {
        // A null result is ignored and the existing row is left in place.
        if (loginResult != null) {
            // 删除上次的数据记录
            delete(db, loginResult.getAccountType());
            ContentValues cv = new ContentValues();
            String accountId = loginResult.getAccountId();
            // Null ids are stored as empty strings so the not-null text columns can hold them.
            if(accountId == null) {
                accountId = "";
            }
            cv.put("account_id", accountId);
            String uid = loginResult.getUid();
            if (uid == null) {
                uid = "";
            }
            cv.put("user_id", uid);
            cv.put("account_type", loginResult.getAccountType());
            cv.put("access_token", loginResult.getAccessToken());
            Date expireData = loginResult.getExpireAt();
            // With no expiry given, the token is treated as valid for one day: 1000 * 60 * 60 * 24
            // = 86,400,000 ms added to the current time.
            if (expireData == null) {
                expireData = new Date();
                expireData.setTime(System.currentTimeMillis() + (1000 * 60 * 60 * 24));
            }
            cv.put("access_token_expires_at", UCManagerConstant.UC_TIME_FORMAT.format(expireData));
            cv.put("refresh_token", loginResult.getRefreshToken());
            String macKey = loginResult.getMacKey();
            int isEncrypt = 0;
            
            // The key is encrypted only if it survives an encrypt-then-decrypt round trip
            // unchanged; otherwise it is stored as given with is_encrypt = 0, so get must not
            // decrypt it.
            String encryptStr = DataEntryptionUtils.encryptStr(macKey);
            String decrypStr = DataEntryptionUtils.decryptStr(encryptStr);
            if (TextUtils.equals(macKey, decrypStr)) {
                isEncrypt = 1;
                macKey = encryptStr;
            }
            cv.put("is_encrypt", isEncrypt);
            cv.put("mac_key", macKey);
            cv.put("mac_algorithm", loginResult.getMacAlgorithm());
            
            Date serviceDate = loginResult.getServerTime();
            // A missing server time is filled with the current time and also written back into the
            // passed LoginResult, so the caller sees the value that was stored.
            if (serviceDate == null) {
                serviceDate = new Date();
                serviceDate.setTime(System.currentTimeMillis());
                loginResult.setServerTime(serviceDate);
            }
            cv.put("server_time", UCManagerConstant.UC_TIME_FORMAT.format(serviceDate));
            cv.put("login_time", loginResult.getClientTime());
            // Every row written here is marked current_user = 1.
            cv.put("current_user", 1);
            db.insert(TABLE_ACCOUNT_INFO, null, cv);
        }
    }

    /**
     * 载入认证信息
     * 
     * @param AccountType 账号类型
     * @return 用户认证信息
     */
    protected static LoginResult get(ISQLiteDb db, String AccountType) {
        LoginResult loginResult = null;
        String selection = "account_type=?";
        String[] selectionArgs = {AccountType};
        // Matches on account_type only; if several rows matched, only the first would be read.
        Cursor c = db.query(TABLE_ACCOUNT_INFO, null, selection, selectionArgs, null, null, null);
        if (c != null) {
            // With no matching row, loginResult stays null and null is returned.
            if (c.moveToFirst()) {
                String accountType = c.getString(c.getColumnIndex("account_type"));
                String userId = c.getString(c.getColumnIndex("user_id"));
                String accountId = c.getString(c.getColumnIndex("account_id"));
                String accessToken = c.getString(c.getColumnIndex("access_token"));
                String expireAt = c.getString(c.getColumnIndex("access_token_expires_at"));
                String refreshToken = c.getString(c.getColumnIndex("refresh_token"));
                int isEncrypt = c.getInt(c.getColumnIndex("is_encrypt"));
                String macKey = c.getString(c.getColumnIndex("mac_key"));
                String macAlgorithm = c.getString(c.getColumnIndex("mac_algorithm"));
                String serverTime = c.getString(c.getColumnIndex("server_time"));
                long loginTime = c.getLong(c.getColumnIndex("login_time"));
                
                loginResult = new LoginResult();
                loginResult.setAccountId(accountId);
                loginResult.setUid(userId);
                loginResult.setAccountType(accountType);
                loginResult.setAccessToken(accessToken);
                // Both dates share one try, so if the expiry text fails to parse, the server time
                // is never set either and the warning is only logged.
                try {
                	loginResult.setExpireAt(UCManagerConstant.UC_TIME_FORMAT.parse(expireAt));
                    loginResult.setServerTime(UCManagerConstant.UC_TIME_FORMAT.parse(serverTime));
				} catch (ParseException e) {
					Logger.w(TAG, e.getMessage());
				}
                loginResult.setClientTime(loginTime);
                loginResult.setRefreshToken(refreshToken);
                // Only rows flagged 1 at save time hold ciphertext; rows flagged 0 keep the plain
                // key.
                if(isEncrypt == 1) {
                    macKey = DataEntryptionUtils.decryptStr(macKey);
                }
                loginResult.setMacKey(macKey);
                loginResult.setMacAlgorithm(macAlgorithm);
                LogHandler.i(TAG, "recover login user success === ");
            }
            // The cursor is closed whether or not a row was found.
            c.close();
        }
        return loginResult;
    }
    
    /**
     * 删除认证信息
     */
    private static void delete(ISQLiteDb db) {
        // A null where clause makes the delete remove every row in the table.
        String whereClause = null;
        String[] whereArgs = null;
        db.delete(TABLE_ACCOUNT_INFO, whereClause, whereArgs);
    }

    private static void delete(ISQLiteDb db, String accountType) {
        String whereClause = "account_type=?";
        String[] whereArgs = {accountType};
        db.delete(TABLE_ACCOUNT_INFO, whereClause, whereArgs);
    }
    
    
    /**
     * Owns the UcAccount.db file: it holds the schema for the table and the steps that bring an
     * older file up to version 3.
     */
    public static class DBHelper extends SQLiteOpenHelper {
        protected static final String _DBName = "UcAccount.db";
        private static final int _DBVersion = 3;
        private static DBHelper mInstance;

        /**
         * Double-checked locking creates the single helper on first use from the application
         * context; later calls return the same instance.
         */
        private static DBHelper instance() {
            if (mInstance == null) {
                synchronized (DBHelper.class) {
                    if (mInstance == null) {
                        mInstance = new DBHelper(AppContextUtils.getContext());
                    }
                }
            }
            return mInstance;
        }

        public DBHelper(Context context) {
            super(context, _DBName, null, _DBVersion);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * A new install receives the full version 3 schema at once, including passport_id,
         * account_type, user_id and ex_info, so the upgrade steps never run on it.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            String sql = "";
            sql = "CREATE TABLE account_info (\n" + "account_id text not null default '',\n"
                    + "access_token text not null default '',\n" + "access_token_expires_at text not null default '',\n"
                    + "refresh_token text not null default '',\n" + "mac_key text not null default '',\n"
                    + "mac_algorithm text not null default '',\n" + "server_time text not null default '',\n"
                    + "tp_app_key text not null default '',\n" + "tp_flag text not null default '',\n"
                    + "tp_redirect_url text not null default '',\n" + "tp_open_id text not null default '',\n"
                    + "tp_access_token text not null default '',\n" + "tp_expire_in BIGINT not null default 0,\n"
                    + "tp_nick_name text not null default '',\n" + "tp_platform_type text not null default '',\n"
                    + "login_time INTEGER not null default 0,\n" + "current_user INTEGER not null default 0,\n"
                    + "is_encrypt INTEGER not null default 0,\n"
                    + "passport_id text not null default \'0\',\n"
                    + "user_items text not null default '',\n"
                    + "account_type text default '',\n"
                    + "user_id text default '',\n"
                    + "ex_info text default '');";
            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Each pass applies the step from version i to i+1; e.g. old 1, new 3 runs i=1 (to 2)
            // then i=2 (to 3), so steps always apply in order.
            for (int i = oldVersion; i < newVersion; i++) {
                switch (i) {
                    case 1:
                        upToDbVersion2(db);
                        break;
                    case 2:
                        upToDbVersion3(db);
                        break;
                    default:
                        break;
                }
            }
        }

        private void upToDbVersion3(SQLiteDatabase db) {
            db.execSQL("alter table account_info add account_type text default '';");
            db.execSQL("alter table account_info add user_id text default '';");
            db.execSQL("alter table account_info add ex_info text default '';");
            // Rows that existed before this version get user_id copied from account_id and
            // account_type set to 'org', so get can still find them by account type.
            db.execSQL("update account_info set user_id = account_id, account_type='org';");
        }

        private void upToDbVersion2(SQLiteDatabase db) {
            String sql = "alter table account_info add passport_id text not null default '0';";
            db.execSQL(sql);
        }
    }
}
