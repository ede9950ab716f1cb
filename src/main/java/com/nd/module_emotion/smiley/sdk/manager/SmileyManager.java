/*
 * Provides one shared object that stores and looks up emotion packages, kept apart by uid and env.
 * Each lookup first checks the in-memory EmotionPackageCache, then falls back to
 * EmotionPackagesDao, and writes any package it finds back into the cache. Saving parses a local
 * file and writes the result to both cache and DAO; removal clears both. The class also shares one
 * database handle through a counter, so openEmotionDatabase and closeEmotionDatabase must be
 * called in pairs. The helper and collector service are created on first request.
 */
package com.nd.module_emotion.smiley.sdk.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.module_emotion.smiley.sdk.manager.bean.EmotionPackage;
import com.nd.module_emotion.smiley.sdk.manager.bean.smiley.Smiley;
import com.nd.module_emotion.smiley.sdk.manager.cache.EmotionPackageCache;
import com.nd.module_emotion.smiley.sdk.manager.db.EmotionDBHelper;
import com.nd.module_emotion.smiley.sdk.manager.db.dao.EmotionPackagesDao;
import com.nd.module_emotion.smiley.sdk.manager.process.EmotionParser;
import com.nd.module_emotion.smiley.sdk.manager.process.SmileyHelper;
import com.nd.module_emotion.smiley.sdk.manager.services.collect.CollectorSerivce;
import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 表情管理<br/>
 */
public class SmileyManager {

    /**
     * Shared instance; it stays null until the first getInstance call creates it.
     */
    public static SmileyManager sInstance;

    /** 本地有效的表情 */
    private EmotionPackageCache mCache;

    /** 表情数据库当前的打开次数 */
    private AtomicInteger mDbOpenCounter = new AtomicInteger();

    /**
     * Handle set when the open count rises from zero to one; later opens return this same object
     * until the count drops back to zero.
     */
    private SQLiteDatabase mEmotionDatabase;

    /**
     * Created on first use by getEmotionDBHelper and kept for every later database open.
     */
    private EmotionDBHelper mEmotionDBHelper;

    /**
     * Private, so instances come only from getInstance; each one starts with its own empty cache.
     */
    private SmileyManager() {
        mCache = new EmotionPackageCache();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The first call builds the instance and every later call returns that same object.
     */
    public static SmileyManager getInstance() {

        if (sInstance == null) {
            sInstance = new SmileyManager();
        }

        return sInstance;
    }

    /**

     * @param context Context
     * @param path 本地存储的emotion.json文件
     * @param uid 用户信息，使用uid来区分数据库
     * @param env 正式环境、测试环境
     */
    public void saveEmotionByPath(Context context, String path, long uid, String env) {
        // The parsed package is written to the cache first and then to the DAO, both keyed by uid
        // and env, so users and environments do not share entries.
        EmotionPackage emotion = EmotionParser.parserLocal(path);
        // 缓存至内存
        mCache.save(emotion, uid, env);
        // 持久化到本地
        EmotionPackagesDao.insertOrUpdateEmotionPackage(context, emotion, uid, env);
    }

    /**
     * 删除本地表情包
     * @param context Context
     * @param pkgId 删除表情包的ID
     */
    public void remove(Context context, String pkgId, long uid, String env) {
        // 清缓存
        mCache.remove(pkgId, uid, env);
        // remove from database
        EmotionPackagesDao.deleteEmotionPackage(context, pkgId, uid, env);
    }

    /**
     * 下载完成后获取完整路径<br/>
     * <p>
     *     <p>{@link java.io.File} </p>
     * </p>
     * @param pkgId 表情包ID
     * @param emotionId 表情ID
     * @param uid 用户信息，使用uid来区分
     * @param env 正式环境、测试环境
     * @return "" 表示无资源文件
     */
    public String findSmileyResourcePath(Context context, String pkgId, String emotionId, long uid, String env) {

        // An empty string is the "no resource" result; it is returned at once, with no lookup,
        // when either id is empty.
        String resourcePath = "";
        if (TextUtils.isEmpty(pkgId) || TextUtils.isEmpty(emotionId)) {
            return resourcePath;
        }

        // If the package is not in the cache or the DAO, pkg stays null and the network path below
        // is used.
        EmotionPackage pkg = findAndCachedEmotionPackage(context, pkgId, uid, env);
        if (pkg != null) {
            resourcePath = SmileyHelper.getSmileyResourcePath(pkg, emotionId, env);
        }

        // Covers both a missing package and an empty local path; for example, a pkgId unknown to
        // both cache and DAO ends here and gets the network path.
        if (TextUtils.isEmpty(resourcePath)) {
            resourcePath = SmileyHelper.getNetworkSmileyResourcePath(pkgId, emotionId, env).toString();
        }

        return resourcePath;
    }

    /**
     * Returns "" when the package cannot be found; otherwise the helper picks the description for
     * the given language.
     */
    public String findEmotionDescribe(Context context, String pkgId, String language, long uid, String env) {

        EmotionPackage pkg = findAndCachedEmotionPackage(context, pkgId, uid, env);
        if (pkg == null) {
            return "";
        }

        return SmileyHelper.getEmotionDescribe(pkg, language);
    }

    /**
     * Returns "" when the package cannot be found; otherwise the helper gives the package image
     * path.
     */
    public String findEmotionImageResourcePath(Context context, String pkgId, long uid, String env) {

        EmotionPackage pkg = findAndCachedEmotionPackage(context, pkgId, uid, env);
        if (pkg == null) {
            return "";
        }

        return SmileyHelper.getEmotionImageResourcePath(pkg);
    }

    /**
     * Looks in the cache first and asks the DAO only on a miss. Every hit, including one from the
     * cache, is saved back, so a package read from the DAO is in memory for the next call.
     */
    private EmotionPackage findAndCachedEmotionPackage(Context context, String pkgId, long uid, String env) {

        EmotionPackage pkg = null;
        pkg = mCache.find(pkgId, uid, env);
        if (pkg == null) {
            pkg = EmotionPackagesDao.findEmotionPackage(context, pkgId, uid, env);
        }

        // Nothing is cached when neither the cache nor the DAO has the package.
        if (pkg == null) {
            return null;
        }

        // 缓存查找结果
        mCache.save(pkg, uid, env);

        return pkg;
    }

    /**
     * Returns null when the package is missing; otherwise the helper searches it for emoId.
     */
    public Smiley findSmiley(Context context, String pkgId, String emoId, long uid, String env) {

        EmotionPackage pkg = findAndCachedEmotionPackage(context, pkgId, uid, env);
        if (pkg == null) {
            return null;
        }

        return SmileyHelper.findSmiley(pkg, emoId);
    }

    /**
     * 获取表情数据库辅助类
     * @param context Context
     * @return {@link com.nd.module_emotion.smiley.sdk.manager.db.EmotionDBHelper}
     */
    @Deprecated
    public EmotionDBHelper getEmotionDBHelper(Context context) {

        // Built once from the first context passed in; later contexts are ignored.
        if (mEmotionDBHelper == null) {
            mEmotionDBHelper = new EmotionDBHelper(context);
        }
        return mEmotionDBHelper;
    }

    /**
     * 打开表情数据库
     * @param context Context
     */
    public synchronized SQLiteDatabase openEmotionDatabase(Context context) {
        // The counter tracks how many opens have not yet been closed. Only the call that raises it
        // from 0 to 1 asks the helper for a writable database. For example, open, open, close
        // leaves the count at 1 and the database open.
        if (mDbOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            mEmotionDatabase = getEmotionDBHelper(context).getWritableDatabase();
        }
        return mEmotionDatabase;
    }

    /**
     * 关闭表情数据库
     */
    public synchronized void closeEmotionDatabase() {

        // The database closes only when the count falls back to 0, so each open needs exactly one
        // matching close. The next open after that gets a new handle.
        if (mDbOpenCounter.decrementAndGet() == 0) {
            // Closing database
            if (mEmotionDatabase != null) {
                mEmotionDatabase.close();
            }
        }
    }

    public CollectorSerivce getCollectorSerivce() {

        // Created on the first call; every later call returns the same service.
        if (mCollectorSerivce == null) {

            mCollectorSerivce = new CollectorSerivce();
        }

        return mCollectorSerivce;
    }

    private CollectorSerivce mCollectorSerivce;
}
