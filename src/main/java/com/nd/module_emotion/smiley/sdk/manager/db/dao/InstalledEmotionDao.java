/*
 * Reads rows of the installed-emotion table from the emotion database and returns them as JSON
 * objects, id arrays or single values, mostly filtered by user id and environment. Each public
 * method gets a database from SmileyManager, runs one query, then in a finally block closes the
 * cursor and calls closeEmotionDatabase. Every method is static synchronized on this class, so
 * calls through it run one at a time. getAllInstalledEmotion turns each row into JSON through
 * buildInstalledEmotionRecord, while getAllInstalledEmotionWithPosition joins package rows to
 * installed rows to attach a position. Exceptions raised inside a query are printed and become
 * null, empty or zero results instead of being thrown.
 */
package com.nd.module_emotion.smiley.sdk.manager.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.module_emotion.smiley.sdk.manager.SmileyManager;
import com.nd.module_emotion.smiley.sdk.manager.db.tables.EmotionPackagesTable;
import com.nd.module_emotion.smiley.sdk.manager.db.tables.InstalledEmotionTable;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 表 t_Installed_emotion 的Dao
 * 
 */
final public class InstalledEmotionDao {

	/**
	 * Private, so the class is never instantiated and is used only through its static methods.
	 */
	private InstalledEmotionDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Same name as InstalledEmotionTable.TABLE_NAME, which the join query uses, so the two must
	 * stay equal or the methods would read different tables.
	 */
	protected static final String TABLE_INSTALLED_EMOTION = "t_Installed_emotion";

	/**
	 * 获取所有已安装的表情记录
	 */
	public synchronized static List<JSONObject> getAllInstalledEmotion(
			Context context) {

		// Opened before the try, so if opening throws, neither the cursor cleanup nor
		// closeEmotionDatabase runs and the exception reaches the caller.
		SQLiteDatabase db = SmileyManager.getInstance().openEmotionDatabase(
				context);
		Cursor cursor = null;
		// Stays null when the table has no rows, so a caller gets null both for an empty table and
		// for a failed query.
		List<JSONObject> list = null;
		try {
			cursor = db.query(TABLE_INSTALLED_EMOTION, null, null, null, null,
					null, null);

			if (cursor.moveToFirst()) {
				list = new ArrayList<JSONObject>();
				do {
					// buildInstalledEmotionRecord returns null only for a null or closed cursor;
					// the continue in a do-while still evaluates moveToNext, so the loop advances.
					JSONObject jsonObject = buildInstalledEmotionRecord(cursor);
					if (null == jsonObject)
						continue;
					list.add(jsonObject);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The finally block still closes the cursor and the database before this null is
			// returned.
			return null;
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
			SmileyManager.getInstance().closeEmotionDatabase();
		}
		return list;
	}

	/**
	 * 获取用户的表情系统根路径
	 */
	public synchronized static String getUserEmotionAbsPath(Context context,
			String uid, String env) {
		SQLiteDatabase db = SmileyManager.getInstance().openEmotionDatabase(
				context);
		// uid is bound as text; because _uid has INTEGER affinity, SQLite converts a numeric
		// string such as "123" before comparing, so it matches the stored 123.
		String selection = InstalledEmotionTable._UID + "=? and "
				+ InstalledEmotionTable._ENV + "=?";
		String[] selectionArgs = new String[] { uid, env };

		Cursor cursor = null;
		String emotionAbsPath = "";
		try {
			cursor = db.query(TABLE_INSTALLED_EMOTION, null, selection,
					selectionArgs, null, null, null);
			// If several rows match, only the first row's path is used.
			if (cursor.moveToFirst()) {
				emotionAbsPath = cursor.getString(cursor
						.getColumnIndexOrThrow(InstalledEmotionTable.PATH));
			}
			// 路径去掉最后一个'/'之后的部分：(如：/xxx/yyy/AS012 --> out：/xxx/yyy)
			int pos = emotionAbsPath.lastIndexOf("/");
			// pos > 0 keeps paths whose only slash is the first character: "/AS012" stays
			// unchanged, and "AS012" (pos -1) stays unchanged too.
			if (pos > 0) {
				emotionAbsPath = emotionAbsPath.substring(0, pos);
			}
		} catch (Exception e) {
			// Falls through and returns "", because neither the trimming nor substring throws
			// after the path has been read.
			e.printStackTrace();
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
			SmileyManager.getInstance().closeEmotionDatabase();
		}
		return emotionAbsPath;
	}

	/**
	 * 获取用户的表情数据编号数组
	 */
	public synchronized static String[] getUserEmotionPkgIds(Context context,
			String uid, String env) {
		SQLiteDatabase db = SmileyManager.getInstance().openEmotionDatabase(
				context);
		// Collects ids in cursor order; the query has no ORDER BY, so the order is whatever SQLite
		// returns.
		List<String> list = new LinkedList<String>();
		String selection = InstalledEmotionTable._UID + "=? and "
				+ InstalledEmotionTable._ENV + "=?";
		String[] selectionArgs = new String[] { uid, env };

		Cursor cursor = null;
		try {
			cursor = db.query(TABLE_INSTALLED_EMOTION, null, selection,
					selectionArgs, null, null, null);
			if (cursor.moveToFirst()) {
				do {
					String itemPkgId = cursor.getString(cursor
							.getColumnIndexOrThrow(InstalledEmotionTable.PKG_ID));
					list.add(itemPkgId);
				} while (cursor.moveToNext());
			}

			// Gives an empty array when nothing matches; null is returned only after an exception.
			String[] groupArray = new String[list.size()];
			return list.toArray(groupArray);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
			SmileyManager.getInstance().closeEmotionDatabase();
		}

		return null;
	}

	/**
	 * 获取emotion的排列index
	 */
	public synchronized static int getPositionByPkgId(Context context,
			String uid, String env, String pkgId) {
		SQLiteDatabase db = SmileyManager.getInstance().openEmotionDatabase(
				context);
		List<String> list = new LinkedList<String>();
		String selection = InstalledEmotionTable._UID + "=? and "
				+ InstalledEmotionTable.PKG_ID + "=? and "
				+ InstalledEmotionTable._ENV + "=?";
		String[] selectionArgs = new String[] { uid, pkgId, env };

		// Stays 0 when no row matches, which a caller cannot tell apart from a stored position of
		// 0 or from a failed query.
		int position = 0;
		Cursor cursor = null;
		try {
			cursor = db.query(TABLE_INSTALLED_EMOTION, null, selection,
					selectionArgs, null, null, null);
			if (cursor.moveToFirst()) {
				// The literal "position" is the same column name as
				// InstalledEmotionTable.POSITION.
				position = cursor.getInt(cursor.getColumnIndexOrThrow("position"));
			}
			// Returning inside the try still runs the finally cleanup first.
			return position;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
			SmileyManager.getInstance().closeEmotionDatabase();
		}

		return 0;
	}

	/**
	 * 获取emotion的创建时间
	 */
	public synchronized static long getCreateTimeByPkgId(Context context,
			String uid, String env, String pkgId) {
		SQLiteDatabase db = SmileyManager.getInstance().openEmotionDatabase(
				context);
		List<String> list = new LinkedList<String>();
		String selection = InstalledEmotionTable._UID + "=? and "
				+ InstalledEmotionTable.PKG_ID + "=? and "
				+ InstalledEmotionTable._ENV + "=?";
		String[] selectionArgs = new String[] { uid, pkgId, env };

		// 0 is returned when no row matches or the query fails.
		long createTime = 0;
		Cursor cursor = null;
		try {
			cursor = db.query(TABLE_INSTALLED_EMOTION, null, selection,
					selectionArgs, null, null, null);
			if (cursor.moveToFirst()) {
				createTime = cursor.getLong(cursor.getColumnIndexOrThrow(InstalledEmotionTable._CREATE_TIME));
			}
			return createTime;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
			SmileyManager.getInstance().closeEmotionDatabase();
		}

		return 0;
	}

	/**
	 * 构建一条 InstalledEmotion 记录
	 */
	private synchronized static JSONObject buildInstalledEmotionRecord(
			Cursor cursor) {
		// Guard for a cursor that was closed or never opened, in which case the caller skips the
		// row.
		if (cursor == null || cursor.isClosed()) {
			return null;
		}

		// 已安装的表情的个人数据
		long uid = cursor.getLong(cursor
				.getColumnIndexOrThrow(InstalledEmotionTable._UID));
		// getColumnIndexOrThrow throws IllegalArgumentException when a column is missing; that is
		// not caught here, so getAllInstalledEmotion's catch turns the whole result into null.
		long createTime = cursor.getLong(cursor
				.getColumnIndexOrThrow(InstalledEmotionTable._CREATE_TIME));
		long modifyTime = cursor.getLong(cursor
				.getColumnIndexOrThrow(InstalledEmotionTable._MODIFY_TIME));
		String env = cursor.getString(cursor
				.getColumnIndexOrThrow(InstalledEmotionTable._ENV));

		// 已安装的表情的安装数据
		String pkg_id = cursor.getString(cursor
				.getColumnIndexOrThrow(InstalledEmotionTable.PKG_ID));
		String path = cursor.getString(cursor
				.getColumnIndexOrThrow(InstalledEmotionTable.PATH));
		int position = cursor.getInt(cursor
				.getColumnIndexOrThrow(InstalledEmotionTable.POSITION));

		// Keys are the table's column names, so each object mirrors one row.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(InstalledEmotionTable._UID, uid);
			jsonObject.put(InstalledEmotionTable.PKG_ID, pkg_id);
			jsonObject.put(InstalledEmotionTable._CREATE_TIME, createTime);
			jsonObject.put(InstalledEmotionTable._MODIFY_TIME, modifyTime);
			jsonObject.put(InstalledEmotionTable._ENV, env);
			jsonObject.put(InstalledEmotionTable.PATH, path);
			jsonObject.put(InstalledEmotionTable.POSITION, position);
		} catch (JSONException e) {
			// A failed put only prints; the object is still returned with the keys put so far.
			e.printStackTrace();
		}

		return jsonObject;
	}

	/**
	 * 获取所有已安装的表情包（包括表情包信息）
	 */
	public static synchronized List<JSONObject> getAllInstalledEmotionWithPosition(
			Context context) {
		SQLiteDatabase db = SmileyManager.getInstance().openEmotionDatabase(
				context);
		Cursor cursor = null;
		List<JSONObject> list = null;
		try {
			// Builds: SELECT t_emotion_pkgs.*, t_Installed_emotion.position FROM t_emotion_pkgs ,
			// t_Installed_emotion WHERE the pkg_id, _uid and _env of both tables are equal. That
			// is an inner join, so only packages with an installed row appear.
			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append("SELECT ");
			sBuilder.append(EmotionPackagesTable.TABLE_NAME).append(".*, ");
			sBuilder.append(InstalledEmotionTable.TABLE_NAME).append(".")
					.append(InstalledEmotionTable.POSITION).append(" ");

			sBuilder.append("FROM ");
			sBuilder.append(EmotionPackagesTable.TABLE_NAME).append(" , ");
			sBuilder.append(InstalledEmotionTable.TABLE_NAME);
			// No uid or env value is bound, so rows for every user and environment are returned
			// together.
			sBuilder.append(" WHERE ");
			sBuilder.append(EmotionPackagesTable.TABLE_NAME).append(".")
					.append(EmotionPackagesTable.PKG_ID).append("=");
			sBuilder.append(InstalledEmotionTable.TABLE_NAME).append(".")
					.append(InstalledEmotionTable.PKG_ID);
			// 加上用户、环境的约束
			sBuilder.append(" AND ").append(EmotionPackagesTable.TABLE_NAME).append(".")
			.append(EmotionPackagesTable._UID).append("=");
			sBuilder.append(InstalledEmotionTable.TABLE_NAME).append(".")
					.append(InstalledEmotionTable._UID);

			sBuilder.append(" AND ");
			sBuilder.append(EmotionPackagesTable.TABLE_NAME).append(".")
					.append(EmotionPackagesTable._ENV).append("=");
			sBuilder.append(InstalledEmotionTable.TABLE_NAME).append(".")
					.append(InstalledEmotionTable._ENV);
			
			// No placeholders are in the SQL, so the argument array is null.
			cursor = db.rawQuery(sBuilder.toString(), null);
			if (cursor.moveToFirst()) {
				list = new ArrayList<JSONObject>();
				do {
					JSONObject item = new JSONObject();
					//表情包信息
					String pkgId = cursor.getString(cursor
							.getColumnIndexOrThrow(EmotionPackagesTable.PKG_ID));
					// Bare column names resolve without ambiguity because the installed table
					// contributes only position to the result.
					String pkgName = cursor
							.getString(cursor
									.getColumnIndexOrThrow(EmotionPackagesTable.PKG_NAME));
					String path = cursor.getString(cursor
							.getColumnIndexOrThrow(EmotionPackagesTable.PATH));
					String type = cursor.getString(cursor
							.getColumnIndexOrThrow(EmotionPackagesTable.TYPE));
					String smiledExt = cursor
							.getString(cursor
									.getColumnIndexOrThrow(EmotionPackagesTable.SMILEY_EXT));
					String thumbExt = cursor
							.getString(cursor
									.getColumnIndexOrThrow(EmotionPackagesTable.THUMB_EXT));
					// visable and order are read as strings because they are declared VARCHAR.
					String visable = cursor.getString(cursor
							.getColumnIndexOrThrow(EmotionPackagesTable.VISABLE));
					String version = cursor.getString(cursor
							.getColumnIndexOrThrow(EmotionPackagesTable.VERSION));
					String order = cursor.getString(cursor
							.getColumnIndexOrThrow(EmotionPackagesTable.ORDER));
					String intro = cursor.getString(cursor
							.getColumnIndexOrThrow(EmotionPackagesTable.INTRO));
					String label = cursor.getString(cursor
							.getColumnIndexOrThrow(EmotionPackagesTable.LABEL));
					//Position
					int position = cursor.getInt(cursor
							.getColumnIndexOrThrow(InstalledEmotionTable.POSITION));
					
					//存json
					item.put(EmotionPackagesTable.PKG_ID, pkgId);
					// A JSONException from put reaches the outer catch, so one bad row makes the
					// whole result null.
					item.put(EmotionPackagesTable.PKG_NAME, pkgName);
					item.put(EmotionPackagesTable.PATH, path);
					item.put(EmotionPackagesTable.TYPE, type);
					item.put(EmotionPackagesTable.SMILEY_EXT, smiledExt);
					item.put(EmotionPackagesTable.THUMB_EXT, thumbExt);
					item.put(EmotionPackagesTable.VISABLE, visable);
					item.put(EmotionPackagesTable.VERSION, version);
					item.put(EmotionPackagesTable.ORDER, order);
					item.put(EmotionPackagesTable.INTRO, intro);
					item.put(EmotionPackagesTable.LABEL, label);
					//Position
					item.put(InstalledEmotionTable.POSITION, position);
					//添加到list
					list.add(item);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
			SmileyManager.getInstance().closeEmotionDatabase();
		}
		return list;
	}
}
