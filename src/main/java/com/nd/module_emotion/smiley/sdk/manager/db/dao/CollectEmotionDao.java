/*
 * Keeps the emotion codes a user has collected, with one row per code, uid and env in
 * t_collected_emotion. Every public method is synchronized on the class, takes the database from
 * SmileyManager, runs one query or transaction, and releases the database in a finally block. Each
 * method first rejects a blank code or env or an invalid uid. The writers also split each code
 * through EmotionParser into pkg id and smiley_id columns. flushCollectedEmotCodes replaces a
 * user's whole set, while the other methods check, list, upsert or delete a single code.
 */
package com.nd.module_emotion.smiley.sdk.manager.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_emotion.smiley.sdk.manager.SmileyManager;
import com.nd.module_emotion.smiley.sdk.manager.db.tables.CollectedEmotionTable;
import com.nd.module_emotion.smiley.sdk.manager.process.EmotionParser;
import com.nd.module_emotion.smiley.sdk.manager.util.IDGenerator;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class CollectEmotionDao {

    private static final String LOG_TAG = "CollectEmotionDao";

    protected static final String TABLE_COLLECTED_EMOTION = "t_collected_emotion";

    /**
     * Private constructor, so only the static methods are used; the guarded branch never runs
     * because Boolean.FALSE unboxes to false.
     */
    private CollectEmotionDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * True only when some row matches code, uid and env; blank input, uid <= 0, no match or an
     * exception all give false.
     */
    public synchronized static boolean hasCollectedEmotCode(Context context, String emotCode, long uid, String env) {
        if (TextUtils.isEmpty(emotCode) || uid <= 0 || TextUtils.isEmpty(env)) {
            return false;
        }
        SQLiteDatabase db = SmileyManager.getInstance()
                .openEmotionDatabase(context);
        Cursor cursor = null;

        try {
            cursor = db.query(TABLE_COLLECTED_EMOTION, null,
                    "emot_code=? AND _uid=? AND _env=?",
                    new String[] { emotCode, String.valueOf(uid), env }, null, null,
                    null);
            if (cursor.moveToFirst()) {
                return true;
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "hasEmotCode error", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            SmileyManager.getInstance()
                    .closeEmotionDatabase();
        }

        return false;
    }

    /**
     * Lists every stored code for uid and env in cursor order, since the query sets no ORDER BY.
     * Returns null, never an empty list, for invalid input, no rows or an exception. Example: rows
     * a and b for uid 7 and env x give a list holding a and b.
     */
    public synchronized static List<String> queryCollectedEmotCode(Context context, long uid, String env) {

        if (uid <= 0 || TextUtils.isEmpty(env)) {
            return null;
        }

        SQLiteDatabase db = SmileyManager.getInstance()
                .openEmotionDatabase(context);
        Cursor cursor = null;

        try {
            cursor = db.query(TABLE_COLLECTED_EMOTION, null,
                    "_uid=? AND _env=?",
                    new String[] { String.valueOf(uid), env }, null, null,
                    null);
            if (cursor.moveToFirst()) {
                List<String> codeList = new ArrayList<String>();
                int columnIndex = cursor.getColumnIndexOrThrow("emot_code");
                do {
                    String emotCode = cursor.getString(columnIndex);
                    codeList.add(emotCode);
                } while(cursor.moveToNext());

                return codeList;
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "queryCollectedEmotCode error", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            SmileyManager.getInstance()
                    .closeEmotionDatabase();
        }

        return null;
    }

    /**
     * Upsert of one code: an UPDATE on the code/uid/env key runs first, and an INSERT follows only
     * when no row changed, both in one transaction. Only uid == 0 is rejected here, so a negative
     * uid is written. Returns true when these steps ran without an exception.
     */
    public synchronized static boolean insertOrUpdateCollectedEmotCode(Context context, String emotCode, long uid, String env) {
        if (TextUtils.isEmpty(emotCode) || uid == 0 || TextUtils.isEmpty(env)) {
            return false;
        }

        SQLiteDatabase db = SmileyManager.getInstance()
                .openEmotionDatabase(context);

        ContentValues values = new ContentValues();
        values.put("emot_code", emotCode);
        try {
            // The parsed array is read as [pkg id, smiley id]. If parsing throws or the array is
            // too short, the exception is swallowed and the row is saved without those two
            // columns.
            String[] pkgIdAndGuid = EmotionParser.parserEmotCode(emotCode);
            values.put(CollectedEmotionTable.PKG_ID, pkgIdAndGuid[0]);
            values.put("smiley_id", pkgIdAndGuid[1]);
        } catch (Exception e) {
        }
        values.put("_uid", uid);
        if (!TextUtils.isEmpty(env)) {
            values.put("_env", env);
        }
        long currentTime = System.currentTimeMillis();
        // _modify_time changes on every call, while _create_time and a new GUID _id are added only
        // on the insert path, so an update keeps both.
        values.put("_modify_time", currentTime);

        boolean updated = false;
        try {
            db.beginTransaction();
            int effectRows = db.update(TABLE_COLLECTED_EMOTION, values,
                    "emot_code=? AND _uid=? AND _env=?",
                    new String[] { emotCode, String.valueOf(uid), env });
            if (effectRows <= 0) {
                values.put("_id", IDGenerator.generateGUID());
                values.put("_create_time", currentTime);
                db.insert(TABLE_COLLECTED_EMOTION, null,
                        values);
            }
            db.setTransactionSuccessful();
            updated = true;
        } catch (Exception e) {
            Log.e(LOG_TAG, "insertOrUpdateEmotCode error", e);
        } finally {
            // Commits only if setTransactionSuccessful was reached; after an exception the changes
            // roll back and updated stays false.
            db.endTransaction();
            SmileyManager.getInstance()
                    .closeEmotionDatabase();
        }
        return updated;
    }

    /**
     * True only when at least one row was removed; blank input, zero uid, no match or an exception
     * give false.
     */
    public synchronized static boolean deleteCollectedEmotCode(Context context, String emotCode, long uid, String env) {
        if (TextUtils.isEmpty(emotCode) || uid == 0 || TextUtils.isEmpty(env)) {
            return false;
        }
        SQLiteDatabase db = SmileyManager.getInstance()
                .openEmotionDatabase(context);
        boolean deleted = false;
        try {
            db.beginTransaction();
            int effectedRows = db.delete(TABLE_COLLECTED_EMOTION, "emot_code=? AND _uid=? AND _env=?",
                    new String[] { emotCode, String.valueOf(uid), env });
            deleted = effectedRows > 0;
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(LOG_TAG, "deleteEmotionPackage error-->", e);
        } finally {
            db.endTransaction();
            SmileyManager.getInstance()
                    .closeEmotionDatabase();
        }

        return deleted;
    }

    /**
     * Replaces the whole collected set for uid and env by deleting every row and then inserting
     * one row per list entry. Both steps run in a single transaction, so an exception restores the
     * old set. An empty list just clears the set; a null list returns false and changes nothing.
     */
    public synchronized static boolean flushCollectedEmotCodes(Context context, List<String> emotCodeList, long uid, String env) {
        if (emotCodeList == null || uid == 0 || TextUtils.isEmpty(env)) {
            return false;
        }

        SQLiteDatabase db = SmileyManager.getInstance().openEmotionDatabase(context);

        boolean updated = false;
        // Called before the try, so if it throws, the exception reaches the caller and the finally
        // cleanup does not run.
        db.beginTransaction();
        try {
            db.delete(TABLE_COLLECTED_EMOTION,
                    "_uid=? AND _env=?",
                    new String[] { String.valueOf(uid), env });
            if (!emotCodeList.isEmpty()) {
                ContentValues values;
                for (String emotCode : emotCodeList) {
                    values = new ContentValues();
                    long currentTime = System.currentTimeMillis();
                    values.put("_id", IDGenerator.generateGUID());
                    values.put("_create_time", currentTime);

                    values.put("emot_code", emotCode);
                    try {
                        String[] pkgIdAndGuid = EmotionParser.parserEmotCode(emotCode);
                        values.put(CollectedEmotionTable.PKG_ID, pkgIdAndGuid[0]);
                        values.put("smiley_id", pkgIdAndGuid[1]);
                    } catch (Exception e) {
                    }
                    values.put("_uid", uid);
                    if (!TextUtils.isEmpty(env)) {
                        values.put("_env", env);
                    }
                    values.put("_modify_time", currentTime);
                    db.insert(TABLE_COLLECTED_EMOTION, null, values);
                }
            }
            db.setTransactionSuccessful();
            updated = true;
        } catch (Exception e) {
            Log.e(LOG_TAG, "insertOrUpdateEmotCode error", e);
        } finally {
            db.endTransaction();
            SmileyManager.getInstance().closeEmotionDatabase();
        }
        return updated;
    }

}
