/*
 * Persists emotion package metadata per uid and env in t_emotion_pkgs, keyed by pkg id, _uid and
 * _env. The public methods are synchronized static; each takes the database from SmileyManager,
 * performs one query or transaction, and releases the database in finally. Writes go through
 * fillContentValues, which maps bean fields to columns and serializes the imgs, smileys and
 * languages objects to JSON. Reads go through buildEmotionPackage, which reverses that mapping for
 * the current row. Lookup and delete log failures and return null or false instead of throwing.
 */
package com.nd.module_emotion.smiley.sdk.manager.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_emotion.smiley.sdk.manager.SmileyManager;
import com.nd.module_emotion.smiley.sdk.manager.bean.EmotionImgs;
import com.nd.module_emotion.smiley.sdk.manager.bean.EmotionPackage;
import com.nd.module_emotion.smiley.sdk.manager.bean.list.EmotionLanguageList;
import com.nd.module_emotion.smiley.sdk.manager.bean.list.SmileyList;
import com.nd.module_emotion.smiley.sdk.manager.db.tables.EmotionPackagesTable;
import com.nd.module_emotion.smiley.sdk.manager.util.IDGenerator;
import com.nd.module_emotion.smiley.sdk.manager.util.JsonUtil;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 表情包数据访问类
 *
 */
public class EmotionPackagesDao {

    private static final String LOG_TAG = "EmotionPackagesDao";

    private static final String TABLE_EMOTION_PACKAGES = "t_emotion_pkgs";

    /**
     * Private constructor, so only the static methods are used; the guarded branch never runs
     * because Boolean.FALSE unboxes to false.
     */
    private EmotionPackagesDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the first row matching pkg id, uid and env as a bean. Blank input, uid <= 0, no
     * match, or any exception (including a column missing while building) give null.
     */
    public synchronized static EmotionPackage findEmotionPackage(Context context, String pkgId, long uid, String env) {
        if (TextUtils.isEmpty(pkgId) || uid <= 0 || TextUtils.isEmpty(env)) {
            return null;
        }
        SQLiteDatabase db = SmileyManager.getInstance()
                .openEmotionDatabase(context);
        Cursor cursor = null;

        try {
            cursor = db.query(TABLE_EMOTION_PACKAGES, null,
                    EmotionPackagesTable.PKG_ID + "=? AND _uid=? AND _env=?",
                    new String[] { pkgId, String.valueOf(uid), env }, null, null, null);
            if (cursor.moveToFirst()) {
                return buildEmotionPackage(cursor);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "findEmotionPackage error-->", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            SmileyManager.getInstance().closeEmotionDatabase();
        }
        return null;
    }

    /**
     * Reads the row at the cursor's current position, so the caller must already have moved the
     * cursor to a valid row. Columns are looked up by name, and getColumnIndexOrThrow throws if
     * the schema lacks one. A null or closed cursor gives null.
     */
    private synchronized static EmotionPackage buildEmotionPackage(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            String pkg_id = cursor.getString(cursor.getColumnIndexOrThrow(EmotionPackagesTable.PKG_ID));
            String category_id = cursor.getString(cursor.getColumnIndexOrThrow(EmotionPackagesTable.CATEGORY_ID));
            String pkg_name = cursor.getString(cursor.getColumnIndexOrThrow("pkg_name"));
            String path = cursor.getString(cursor.getColumnIndexOrThrow(EmotionPackagesTable.PATH));
            String type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
            String smiley_ext = cursor.getString(cursor.getColumnIndexOrThrow("smiley_ext"));
            String thumb_ext = cursor.getString(cursor.getColumnIndexOrThrow("thumb_ext"));
            String visable = cursor.getString(cursor.getColumnIndexOrThrow("visable"));
            String version = cursor.getString(cursor.getColumnIndexOrThrow(EmotionPackagesTable.VERSION));
            String order = cursor.getString(cursor.getColumnIndexOrThrow("_order"));
            String intro = cursor.getString(cursor.getColumnIndexOrThrow("intro"));
            String label = cursor.getString(cursor.getColumnIndexOrThrow("label"));
            String author = cursor.getString(cursor.getColumnIndexOrThrow("author"));
            String payType = cursor.getString(cursor.getColumnIndexOrThrow("pay_type"));
            String price = cursor.getString(cursor.getColumnIndexOrThrow("price"));

            EmotionPackage emotionPkg = new EmotionPackage();
            emotionPkg.setPkgId(pkg_id);
            emotionPkg.setCategoryId(category_id);
            emotionPkg.setPkgName(pkg_name);
            emotionPkg.setPath(path);
            emotionPkg.setType(type);
            emotionPkg.setSmileyExt(smiley_ext);
            emotionPkg.setThumbExt(thumb_ext);
            emotionPkg.setVisable(visable);
            emotionPkg.setVersion(version);
            emotionPkg.setOrder(order);
            emotionPkg.setIntro(intro);
            emotionPkg.setLabel(label);
            emotionPkg.setAuthor(author);
            emotionPkg.setPayType(payType);
            emotionPkg.setPrice(price);

            // These three columns hold JSON text produced by JsonUtil.toJson in fillContentValues,
            // and each is parsed back into its bean type here.
            String imgsString = cursor.getString(cursor.getColumnIndexOrThrow("imgs"));
            EmotionImgs imgs = JsonUtil.parseObj(imgsString, EmotionImgs.class);
            emotionPkg.setImgs(imgs);

            String smileysString = cursor.getString(cursor.getColumnIndexOrThrow("smileys"));
            SmileyList smileys = JsonUtil.parseObj(smileysString, SmileyList.class);
            emotionPkg.setSmileys(smileys);

            String languagesString = cursor.getString(cursor.getColumnIndexOrThrow("languages"));
            EmotionLanguageList languages = JsonUtil.parseObj(languagesString, EmotionLanguageList.class);
            emotionPkg.setLanguages(languages);
            return emotionPkg;
        }
        return null;
    }

    /**
     * Upsert keyed by pkg id, uid and env: an UPDATE runs first, and an INSERT with a new GUID _id
     * and _create_time follows only when no row changed, both in one transaction. A null package,
     * blank pkg id or env, or zero uid is ignored. Database errors are only logged, since the
     * method returns nothing.
     */
    public synchronized static void insertOrUpdateEmotionPackage(Context context, EmotionPackage emotionPackage,
                                                                 long uid, String env) {
        if (emotionPackage == null || TextUtils.isEmpty(emotionPackage.getPkgId())
            || uid == 0 || TextUtils.isEmpty(env)) {
            return;
        }
        SQLiteDatabase db = SmileyManager.getInstance().openEmotionDatabase(context);

        ContentValues values = new ContentValues();
        // fillContentValues skips empty string fields, so an update leaves those columns as
        // stored. Example: a package with version "2" and an empty pkgName rewrites version but
        // keeps the old pkg_name.
        fillContentValues(values, emotionPackage);
        values.put("_uid", uid);
        if (!TextUtils.isEmpty(env)) {
            values.put("_env", env);
        }
        long currentTime = System.currentTimeMillis();
        values.put("_modify_time", currentTime);

        String pkgId = emotionPackage.getPkgId();
        try {
            db.beginTransaction();
            // The WHERE uses the same pkg id that fillContentValues put into values, so the key
            // columns are rewritten with unchanged values.
            int effectRows = db.update(TABLE_EMOTION_PACKAGES, values,
                    EmotionPackagesTable.PKG_ID + "=? AND _uid=? AND _env=?",
                    new String[] { pkgId, String.valueOf(uid), env });
            if (effectRows <= 0) {
                values.put("_id", IDGenerator.generateGUID());
                values.put("_create_time", currentTime);
                db.insert(TABLE_EMOTION_PACKAGES, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(LOG_TAG, "insertOrUpdateEmotionPackage error-->", e);
        } finally {
            // Commits only when setTransactionSuccessful ran; otherwise the update or insert is
            // rolled back.
            db.endTransaction();
            SmileyManager.getInstance().closeEmotionDatabase();
        }
    }

    /**
     * Copies each string field only when it is non-empty (TextUtils.isEmpty treats null and ""
     * alike). Missing fields are therefore left out of the statement rather than set to null. The
     * three object fields at the end are always written.
     */
    private static void fillContentValues(ContentValues values, EmotionPackage pkg) {
        String pkg_id = pkg.getPkgId();
        if (!TextUtils.isEmpty(pkg_id)) {
            values.put(EmotionPackagesTable.PKG_ID, pkg_id);
        }
        String category_id = pkg.getCategoryId();
        if (!TextUtils.isEmpty(category_id)) {
            values.put(EmotionPackagesTable.CATEGORY_ID, category_id);
        }
        String pkg_name = pkg.getPkgName();
        if (!TextUtils.isEmpty(pkg_name)) {
            values.put("pkg_name", pkg_name);
        }
        String path = pkg.getPath();
        if (!TextUtils.isEmpty(path)) {
            values.put(EmotionPackagesTable.PATH, path);
        }
        String type = pkg.getType();
        if (!TextUtils.isEmpty(type)) {
            values.put("type", type);
        }
        String smiley_ext = pkg.getSmileyExt();
        if (!TextUtils.isEmpty(smiley_ext)) {
            values.put("smiley_ext", smiley_ext);
        }
        String thumb_ext = pkg.getThumbExt();
        if (!TextUtils.isEmpty(thumb_ext)) {
            values.put("thumb_ext", thumb_ext);
        }
        String visable = pkg.getVisable();
        if (!TextUtils.isEmpty(visable)) {
            values.put("visable", visable);
        }
        String version = pkg.getVersion();
        if (!TextUtils.isEmpty(version)) {
            values.put(EmotionPackagesTable.VERSION, version);
        }
        String order = pkg.getOrder();
        if (!TextUtils.isEmpty(order)) {
            values.put("_order", order);
        }
        String intro = pkg.getIntro();
        if (!TextUtils.isEmpty(intro)) {
            values.put("intro", intro);
        }
        String label = pkg.getLabel();
        if (!TextUtils.isEmpty(label)) {
            values.put("label", label);
        }
        String author = pkg.getAuthor();
        if (!TextUtils.isEmpty(author)) {
            values.put("author", author);
        }
        String payType = pkg.getPayType();
        if (!TextUtils.isEmpty(payType)) {
            values.put("pay_type", payType);
        }
        String price = pkg.getPrice();
        if (!TextUtils.isEmpty(price)) {
            values.put("price", price);
        }
        // A null or empty serialization is stored as an empty string. Every update therefore
        // overwrites these three JSON columns, unlike the string fields above.
        String imgs = JsonUtil.toJson(pkg.getImgs());
        if (TextUtils.isEmpty(imgs)) {
            imgs = "";
        }
        values.put("imgs", imgs);
        String smileys = JsonUtil.toJson(pkg.getSmileys());
        if (TextUtils.isEmpty(smileys)) {
            smileys = "";
        }
        values.put("smileys", smileys);
        String languages = JsonUtil.toJson(pkg.getLanguages());
        if (TextUtils.isEmpty(languages)) {
            languages = "";
        }
        values.put("languages", languages);
    }

    /**
     * Deletes the row for pkg id, uid and env and returns true only when at least one row was
     * removed. Blank input, zero uid, no match, or an exception (rolled back by endTransaction)
     * give false.
     */
    public synchronized static boolean deleteEmotionPackage(Context context, String pkgId, long uid, String env) {
        if (TextUtils.isEmpty(pkgId) || uid == 0 || TextUtils.isEmpty(env)) {
            return false;
        }
        SQLiteDatabase db = SmileyManager.getInstance().openEmotionDatabase(context);
        boolean deleted = false;
        try {
            db.beginTransaction();
            int effectedRows = db.delete(TABLE_EMOTION_PACKAGES, EmotionPackagesTable.PKG_ID + "=? AND _uid=? AND _env=?",
                    new String[] { pkgId, String.valueOf(uid), env });
            deleted = effectedRows > 0;
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(LOG_TAG, "deleteEmotionPackage error-->", e);
        } finally {
            db.endTransaction();
            SmileyManager.getInstance().closeEmotionDatabase();
        }
        return deleted;
    }


}
