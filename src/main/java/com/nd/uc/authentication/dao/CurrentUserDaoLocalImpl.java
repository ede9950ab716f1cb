/*
 * Persists the logged-in user as a single row of table account_info in the local SQLite database
 * UcAccount.db, and restores it. Each public method gets an ISQLiteDb from getDb, which wraps a
 * writable database from the lazily built DBHelper singleton, and hands it to a static worker of
 * the same name. save wipes the table before inserting, so after a save the table holds one row,
 * flagged current_user = 1, which is the row get looks up. The static get depends only on the
 * ISQLiteDb it is given, which lets UcShareTokenDao run it against another package's copy of the
 * same database file.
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
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.uc.authentication.CurrentUser;
import com.nd.uc.authentication.UCManagerConstant;
import com.nd.uc.authentication.model.MacToken;
import com.nd.uc.authentication.utils.DataEntryptionUtils;

import java.text.ParseException;
import java.util.Date;

/**
 * <p>
 * 实现类：当前用户持久化访问的本类实现
 * </p>
 * <p>
 * 接口：当前登录用户持久化访问的本类实现
 * </p>
 *
 */
public class CurrentUserDaoLocalImpl implements CurrentUserDao {

	private static final String TAG = CurrentUserDaoLocalImpl.class.getSimpleName();

	public CurrentUserDaoLocalImpl() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Creates the version-2 schema on a fresh install and migrates older files up to it.
	 */
	public static class DBHelper extends SQLiteOpenHelper {

		protected static final String _DBName = "UcAccount.db";
		private static final int _DBVersion = 2; //数据库版本

		private static DBHelper mInstance = null;

		/**
		 * Lazily builds the one shared helper from the application context with double-checked
		 * locking, so every getDb call reuses the same helper.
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
			// Every column is NOT NULL with a default, so an insert that omits a column, such as
			// user_items when there are no associate users, stores the default ('' here) instead
			// of failing.
			StringBuilder strSQL = new StringBuilder();

			// The current login user information store table
			// 保存当前登录用户信息表
			strSQL.append("CREATE TABLE ");
			strSQL.append("account_info");
			strSQL.append(" (\n");
			strSQL.append("account_id");
			strSQL.append(" text not null default '',\n");
			strSQL.append("access_token");
			strSQL.append(" text not null default '',\n");
			strSQL.append("access_token_expires_at");
			strSQL.append(" text not null default '',\n");
			strSQL.append("refresh_token");
			strSQL.append(" text not null default '',\n");
			strSQL.append("mac_key");
			strSQL.append(" text not null default '',\n");
			strSQL.append("mac_algorithm");
			strSQL.append(" text not null default '',\n");
			strSQL.append("server_time");
			strSQL.append(" text not null default '',\n");
			strSQL.append("tp_app_key");
			strSQL.append(" text not null default '',\n");
			strSQL.append("tp_flag");
			strSQL.append(" text not null default '',\n");
			strSQL.append("tp_redirect_url");
			strSQL.append(" text not null default '',\n");
			strSQL.append("tp_open_id");
			strSQL.append(" text not null default '',\n");
			strSQL.append("tp_access_token");
			strSQL.append(" text not null default '',\n");
			strSQL.append("tp_expire_in");
			strSQL.append(" BIGINT not null default 0,\n");
			strSQL.append("tp_nick_name");
			strSQL.append(" text not null default '',\n");
			strSQL.append("tp_platform_type");
			strSQL.append(" text not null default '',\n");
			strSQL.append("login_time");
			strSQL.append(" INTEGER not null default 0,\n");
			strSQL.append("current_user");
			strSQL.append(" INTEGER not null default 0,\n");
			strSQL.append("is_encrypt");
			strSQL.append(" INTEGER not null default 0,\n");
			// The default '0' matches the column that onUpgrade adds, so fresh and upgraded
			// installs end with the same definition, and get parses '0' to passport id 0.
			strSQL.append("passport_id");
			strSQL.append(" text not null default '0',\n");
			strSQL.append("user_items");
			strSQL.append(" text not null default '');");

			db.execSQL(strSQL.toString());
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Only the 1 to 2 step exists: a version-1 file gains passport_id with default '0', so
			// existing rows read back as passport 0; any other version pair leaves the schema
			// untouched.
			if (newVersion == 2 && oldVersion <= 1) {
				db.execSQL("alter table " + "account_info"
						+ " add " + "passport_id"
						+ " text not null default '0';");
			}
		}
	}

	@Override
	public void save(CurrentUser user) {
		save(getDb(), user);
	}

	@Override
	public CurrentUser get() {
		return get(getDb());
	}

	@Override
	public void delete(long uid) {
		delete(getDb(), uid);
	}

	/**
	 * 保存用户信息
	 * 
	 * @param db
	 *            数据库接口
	 * @param user
	 *            当前登录用户
	 */
	private static void save(ISQLiteDb db, CurrentUser user) {
		// A null user is ignored and the stored row stays; otherwise every row is deleted first
		// (the where clause is empty), so the table ends with only this user.
		if (user != null) {

			// Remove old user information
			// 删除老用户信息
			db.delete("account_info", "", null);

			// Save the new user information
			// 保存新用户信息
			ContentValues values = new ContentValues();
			// Stored as text; get turns it back into a long with Long.parseLong.
			values.put("account_id", String.valueOf(user.getUserId()));
			// The token is used without a null check, so the user must carry one.
			MacToken token = user.getMacToken();
			values.put("access_token", token.getAccessToken());
			Date expireDate = token.getExpireAt();
			// Fallback expiry: saved at time T ms with no expiry, the row gets T + 86,400,000 ms
			// (one day), formatted with UC_TIME_FORMAT, the format get parses.
			if (expireDate == null) {
				// default expiry: one day from now
				expireDate = new Date();
				expireDate.setTime(System.currentTimeMillis() + 86400000L);
			}
			values.put("access_token_expires_at",
					UCManagerConstant.UC_TIME_FORMAT.format(expireDate));
			values.put("refresh_token", token.getRefreshToken());
			//进行加解密
			int isEncrypt = 0;
			// The key is encrypted and then decrypted again; only if this round trip returns the
			// original key is the encrypted form stored with is_encrypt = 1, otherwise the key is
			// stored as given with 0, and get hands this flag to setMacKey.
			String key = token.getMacKey();
			String encryptStr = DataEntryptionUtils.encryptStr(key);
			String decryptStr = DataEntryptionUtils.decryptStr(encryptStr);
			if (TextUtils.equals(key, decryptStr)) {
				isEncrypt = 1;
				key = encryptStr;
			}
			values.put("is_encrypt", isEncrypt);
			values.put("mac_key", key);
			values.put("mac_algorithm", token.getMacAlgorithm());
			// A missing server time falls back to the device's current time.
			Date currentData = token.getCurrentTime();
			if (currentData == null) {
				currentData = new Date();
				currentData.setTime(System.currentTimeMillis());
			}
			values.put("server_time",
					UCManagerConstant.UC_TIME_FORMAT.format(currentData));
			values.put("login_time", user.getLoginTime());
			// get filters on this flag, so a row without it is never returned.
			values.put("current_user", 1);
			values.put("passport_id", String.valueOf(user.getPassportId()));
			// Associate ids are joined with commas, e.g. [5, 9] becomes "5,9"; with none, the
			// column keeps its '' default.
			if (user.getAssociateUsers() != null && !user.getAssociateUsers().isEmpty()) {
				values.put("user_items",
						TextUtils.join(",", user.getAssociateUsers()));
			}
			db.insert("account_info", null, values);
		}
	}

	/**
	 * 获取用户信息
	 * <p>
	 * 当前get操作为静态操作，便于分享直接调用。如后续修改请注意。
	 * </p>
	 * 
	 * @param db
	 *            数据库接口
	 * @return 当前登录用户
	 */
	protected static CurrentUser get(ISQLiteDb db) {

		// Stays null if the query yields no cursor or no row with current_user = 1.
		CurrentUser user = null;

		String selection = "current_user" + "=?";
		String[] selectionArgs = {"1"};
		Cursor c = db.query("account_info", null, selection, selectionArgs, null,
				null, null);
		if (c != null) {
			// Only the first matching row is read; save keeps the table to one row.
			if (c.moveToFirst()) {
				String accountId = c.getString(c
						.getColumnIndex("account_id"));
				String accessToken = c.getString(c
						.getColumnIndex("access_token"));
				String tokenExpireAt = c
						.getString(c.getColumnIndex("access_token_expires_at"));
				String refreshToken = c.getString(c
						.getColumnIndex("refresh_token"));
				// Read alongside the key so setMacKey knows whether mac_key holds the encrypted
				// form.
				int isEncrypt = c.getInt(c.getColumnIndex("is_encrypt"));
				String macKey = c.getString(c
						.getColumnIndex("mac_key"));
				String macAlgorithm = c.getString(c
						.getColumnIndex("mac_algorithm"));
				String serverTime = c.getString(c
						.getColumnIndex("server_time"));
				long loginTime = c.getLong(c.getColumnIndex("login_time"));
				String userItems = c.getString(c.getColumnIndex("user_items"));
				String passportId = c.getString(c.getColumnIndex("passport_id"));

				// set model data
				// 设置数据模型
				long userId = Long.parseLong(accountId);
				// The account_id was parsed just above with Long.parseLong, which throws
				// NumberFormatException for non-numeric text; nothing in get catches it.
				user = new CurrentUser();
				user.setUserId(userId);
				MacToken token = new MacToken();
				token.setAccessToken(accessToken);
				// Both dates share one try: if the expiry fails to parse, the server time is not
				// parsed either, both stay unset and only a warning is logged.
				try {
					token.setExpireAt(UCManagerConstant.UC_TIME_FORMAT.parse(tokenExpireAt));
					token.setCurrentTime(UCManagerConstant.UC_TIME_FORMAT.parse(serverTime));
				} catch (ParseException e) {
					Logger.w(TAG, e.getMessage());
				}
				token.setRefreshToken(refreshToken);
				token.setMacKey(macKey, isEncrypt);
				token.setMacAlgorithm(macAlgorithm);
				user.setMacToken(token);
				user.setLoginTime(loginTime);
				// A passport id that does not parse becomes 0.
				user.setPassportId(StringUtils.parseStringToLong(passportId, 0));
				// Each comma-separated id is parsed on its own, e.g. "5,x,9" adds 5 and 9 and logs
				// a warning for "x"; getAssociateUsers must return a collection that accepts
				// additions.
				if (!TextUtils.isEmpty(userItems)) {
					String[] items = TextUtils.split(userItems, ",");
					for (String item : items) {
						try {
							long id = Long.parseLong(item);
							user.getAssociateUsers().add(id);
						} catch (NumberFormatException e) {
							Logger.w(TAG, e.getMessage());
						}
					}
				}
				LogHandler.i(TAG, "recover login user success === ");
			}
			// Closed only after every column has been read into locals.
			c.close();
		}

		return user;
	}

	/**
	 * 删除用户信息
	 * @param db
	 *            数据库接口
	 */
	private static void delete(ISQLiteDb db, long uid) {
		String usrIdWhere = "account_id" + "=?";
		String[] whereArgs = new String[]{String.valueOf(uid)};
		// Removes only rows whose account_id text equals the id, e.g. uid 42 matches '42'; an id
		// with no row leaves the table unchanged.
		db.delete("account_info",usrIdWhere,whereArgs);
	}

	/**
	 * Each call wraps the helper's writable database in a new UcSQLiteDbImp; the database is not
	 * closed here.
	 */
	private ISQLiteDb getDb() {
		DBHelper dbHelper = DBHelper.instance();
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		return new UcSQLiteDbImp(db);
	}
}
