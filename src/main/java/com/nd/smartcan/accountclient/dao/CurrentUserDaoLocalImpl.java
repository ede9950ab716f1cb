/*
 * Keeps the current user's login record in a private SQLite database, UcAccount.db, opened through
 * a lazily created singleton DBHelper. The public save, get and delete wrap the helper's writable
 * database in a UcSQLiteDbImp and pass it to static helpers. DBHelper.onCreate reuses those same
 * helpers to move a current user from the older DbManager database into the new one. save keeps
 * one row flagged current_user = 1 and may encrypt the MAC key, recording that choice in
 * is_encrypt. get reads the flagged row back and hands the flag to MacToken together with the key.
 */
package com.nd.smartcan.accountclient.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManagerConstant;
import com.nd.smartcan.accountclient.UCOCurrentUser;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.thirdLogin.common.ThirdLoginParam;
import com.nd.smartcan.accountclient.utils.DataEntryptionUtils;
import com.nd.smartcan.commons.util.database.ISQLiteDb;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.datalayer.db.DbManager;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.text.ParseException;
import java.util.Date;

/**
 * 本地存储登录用户信息
 */
public class CurrentUserDaoLocalImpl implements CurrentUserDao {
    private static final String TAG = "CurrentUserDaoLocalImpl";

    public CurrentUserDaoLocalImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A new wrapper is made on each call, but SQLiteOpenHelper hands back its cached database, so
     * all calls work on the same connection.
     */
    private ISQLiteDb getDb() {
        return new UcSQLiteDbImp(DBHelper.instance().getWritableDatabase());
    }

    @Override
    public void save(UCOCurrentUser user) {
        save(getDb(), user);
    }

    @Override
    public UCOCurrentUser get() {
        return get(getDb());
    }

    @Override
    public void delete(long userId) {
        delete(getDb(), userId);
    }

    /**
     * Every column is not null with a default, so columns that save leaves out, such as most tp_
     * fields, read back as '' or 0.
     */
    public static class DBHelper extends SQLiteOpenHelper {

        protected static final String _DBName = "UcAccount.db";
        private static DBHelper mInstance = null;
        private static final int _DBVersion = 2;

        private static final String _tableCreate = "CREATE TABLE account_info (\n" +
                "account_id text not null default \'\',\n" +
                "access_token text not null default \'\',\n" +
                "access_token_expires_at text not null default \'\',\n" +
                "refresh_token text not null default \'\',\n" +
                "mac_key text not null default \'\',\n" +
                "mac_algorithm text not null default \'\',\n" +
                "server_time text not null default \'\',\n" +
                "tp_app_key text not null default \'\',\n" +
                "tp_flag text not null default \'\',\n" +
                "tp_redirect_url text not null default \'\',\n" +
                "tp_open_id text not null default \'\',\n" +
                "tp_access_token text not null default \'\',\n" +
                "tp_expire_in BIGINT not null default 0,\n" +
                "tp_nick_name text not null default \'\',\n" +
                "tp_platform_type text not null default \'\',\n" +
                "login_time INTEGER not null default 0,\n" +
                "current_user INTEGER not null default 0,\n" +
                "is_encrypt INTEGER not null default 0,\n" +
                "passport_id text not null default '0',\n" +
                "user_items text not null default '');";

        /**
         * The helper is built once, on first use, with the application context. The second null
         * check inside the lock stops two threads that both saw null from building two helpers.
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

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(_tableCreate);
            // 尝试把旧库中的当前用户迁移到新库
            try {
                // The table is created first so that the migrated user can be written into it. The
                // old store is read with the same get, so its table must have the columns that get
                // reads.
                UCOCurrentUser currentUser = get(DbManager.instance().getDb());
                if (currentUser != null) {
                    save(new UcSQLiteDbImp(db), currentUser);
                    // The old table is cleared only after the save into the new database returns,
                    // so if the save throws, the old record is kept.
                    DbManager.instance().getDb().delete("account_info", "", null);
                }
            } catch (Exception e) {
                Logger.w(TAG, "尝试导入旧帐号信息库失败，不影响应用正常运行：" + e.getMessage());
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only a move from version 1 or lower to version 2 alters the table. The new
            // passport_id column defaults to '0', which get parses as passport id 0.
            if (newVersion == 2 && oldVersion <= 1) {
                String sql = "alter table account_info add passport_id text not null default '0';";
                db.execSQL(sql);
            }
        }
    }

    private static void save(ISQLiteDb db, UCOCurrentUser user) {
        if (null == user) {
            return;
        }
        // Clearing every row before the single insert keeps at most one row, the one flagged
        // current_user = 1 that get selects.
        db.delete("account_info", "", null);

        ContentValues contentValues = new ContentValues();
        contentValues.put("account_id", String.valueOf(user.getUserId()));
        contentValues.put("access_token", user.getMacToken().getAccessToken());
        Date expiresAt = user.getMacToken().getExpireAt();
        if (expiresAt == null) {
            expiresAt = new Date();
            expiresAt.setTime(System.currentTimeMillis() + (86400 * 1000));
        }
        contentValues.put("access_token_expires_at", UCManagerConstant.UC_TIME_FORMAT.format(expiresAt));
        contentValues.put("refresh_token", user.getMacToken().getRefreshToken());

        String macKeyValue = user.getMacToken().getMacKey();
        // The key is encrypted and then decrypted again. The encrypted text is stored with
        // is_encrypt = 1 only when this round trip gives back the original key. Otherwise the
        // plain key is stored with is_encrypt = 0, for example when decryptStr returns a different
        // value.
        String encryStr = DataEntryptionUtils.encryptStr(macKeyValue);
        String decryStr = DataEntryptionUtils.decryptStr(encryStr);
        boolean isEncryProcessed = false;
        if (TextUtils.equals(macKeyValue, decryStr)) {
            isEncryProcessed = true;
            macKeyValue = encryStr;
        }
        contentValues.put("is_encrypt", isEncryProcessed ? 1 : 0);
        contentValues.put("mac_key", macKeyValue);
        contentValues.put("mac_algorithm", user.getMacToken().getMacAlgorithm());
        Date serverTime = user.getMacToken().getCurrentTime();
        if (serverTime == null) {
            serverTime = new Date();
            serverTime.setTime(System.currentTimeMillis());
        }
        contentValues.put("server_time", UCManagerConstant.UC_TIME_FORMAT.format(serverTime));
        contentValues.put("login_time", user.getLoginTime());
        contentValues.put("current_user", 1);
        contentValues.put("passport_id", String.valueOf(user.getPassportId()));

        // Of the third-party login data, only the platform type is written, and get rebuilds a
        // ThirdLoginParam from that field alone.
        if (user.getThirdLoginParam() != null) {
            contentValues.put("tp_platform_type", user.getThirdLoginParam().getPlatformType());
        }

        if (user.getAssociateUsers() != null && !user.getAssociateUsers().isEmpty()) {
            // Associate user ids are joined with commas, so [12, 34] becomes "12,34". A null or
            // empty list leaves the column at its '' default.
            contentValues.put("user_items", TextUtils.join(",", user.getAssociateUsers()));
        }
        db.insert("account_info", null, contentValues);
    }

    protected static UCOCurrentUser get(ISQLiteDb db) {
        UCOCurrentUser user = null;
        String selection = "current_user=?";
        String[] selectionArgs = { "1" };
        // Only rows with current_user = 1 are read, and of those only the first row the cursor
        // returns. A null cursor or no row gives null.
        Cursor c = db.query("account_info", null, selection, selectionArgs, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                String accountId = c.getString(c.getColumnIndex("account_id"));
                String accessToken = c.getString(c.getColumnIndex("access_token"));
                String accessTokenExpiresAt = c.getString(c.getColumnIndex("access_token_expires_at"));
                String refreshToken = c.getString(c.getColumnIndex("refresh_token"));
                int isEncry = c.getInt(c.getColumnIndex("is_encrypt"));
                String macKey = c.getString(c.getColumnIndex("mac_key"));
                String MacAlgorithm = c.getString(c.getColumnIndex("mac_algorithm"));
                String serverTime = c.getString(c.getColumnIndex("server_time"));
                long loginTime = c.getLong(c.getColumnIndex("login_time"));
                String platformType = c.getString(c.getColumnIndex("tp_platform_type"));
                String userItems = c.getString(c.getColumnIndex("user_items"));
                String passportIdStr = c.getString(c.getColumnIndex("passport_id"));
                // An empty or non-numeric account_id makes Long.parseLong throw a
                // NumberFormatException out of this method.
                long userId = Long.parseLong(accountId);
                user = new UCOCurrentUser(userId);
                MacToken macToken = new MacToken();
                macToken.setAccessToken(accessToken);
                try {
                    // If the expiry fails to parse, the server time in the same try is not set
                    // either, and the failure is only logged.
                    macToken.setExpireAt(UCManagerConstant.UC_TIME_FORMAT.parse(accessTokenExpiresAt));
                    macToken.setCurrentTime(UCManagerConstant.UC_TIME_FORMAT.parse(serverTime));
                } catch (ParseException e) {
                    Logger.w(TAG, e.getMessage());
                }
                macToken.setRefreshToken(refreshToken);
                macToken.setMacKey(macKey, isEncry);
                macToken.setMacAlgorithm(MacAlgorithm);
                user.setMacToken(macToken);
                user.setLoginTime(loginTime);
                // passport_id is stored as text and is parsed with 0L given as the fallback value.
                user.setPassportId(StringUtils.parseStringToLong(passportIdStr, 0L));

                if (!TextUtils.isEmpty(platformType)) {
                    ThirdLoginParam tpLoginParam = new ThirdLoginParam.LoginParamBuilder()
                            .setPlatFormType(platformType).build();
                    user.setTPLoginParam(tpLoginParam);
                }
                if (!TextUtils.isEmpty(userItems)) {
                    // Each entry is parsed on its own, and entries that are not numbers are logged
                    // and skipped, so "12,x,34" adds 12 and 34.
                    String[] userArray = TextUtils.split(userItems, ",");
                    for (String item : userArray) {
                        try {
                            long val = Long.parseLong(item);
                            user.getAssociateUsers().add(val);
                        } catch (NumberFormatException e) {
                            Logger.w(TAG, e.getMessage());
                        }
                    }
                }
                LogHandler.i(TAG, "recover login user success === ");
            }
            c.close();
        }

        return user;
    }

    private static void delete(ISQLiteDb db, long userId) {
        String selection = "account_id=?";
        String[] selectionArgs = { String.valueOf(userId) };
        // Rows are removed by account id only, whatever their current_user flag.
        db.delete("account_info", selection, selectionArgs);
    }
}
