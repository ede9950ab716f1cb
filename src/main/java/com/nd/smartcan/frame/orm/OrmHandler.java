/*
 * Keeps the process-wide ORMLite database helpers: one default helper and a map of helpers keyed
 * by custom database path, all created through OrmDatabaseHelper.getHelper with the application
 * context. initialize creates the helper for a path or the default once; the getters create it on
 * demand from the stored context; registerOrmClass forwards to the chosen helper; and the release
 * methods release helpers and drop them. Apart from setAppContext and the default-helper check at
 * the top of initialize, methods touching this state synchronize on OrmHandler.class, and the
 * helper field is volatile so that unlocked check sees a published helper.
 */
package com.nd.smartcan.frame.orm;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * orm handler 管理ormlite 对应的应用程序数据库类，完成创建与管理工作{@link OrmHandler}
 */
public final class OrmHandler {

    /**
     * 应用程序上下文
     */
    private static Context mAppContext;

    /**
     * 默认数据库实例
     */
    private volatile static OrmDatabaseHelper sDefaultOrmDatabaseHelper = null;

    /**
     * 缓存 DatabaseHelper，key 为数据库路径
     */
    private static Map<String, OrmDatabaseHelper> sOrmDatabaseHelperMap = new HashMap<String, OrmDatabaseHelper>();

    /**
     * <p>私有化构造函数</p>
     */
    private OrmHandler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * <p>设置应用程序上下文</p>
     *
     * @param context 应用程序上下文
     */
    public static void setAppContext(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("setAppContext 框架初始化OrmHandler发现参数context是null");
        }
        // Only the application context is stored, so the static field keeps no Activity alive.
        mAppContext = context.getApplicationContext();
    }

    /**
     * <p>用于初始化 {@link OrmHandler} 的默认数据库实例</p>
     *
     * @param context 上下文
     */
    public static void initialize(Context context) {
        initialize(context, null);
    }

    /**
     * <p>用于初始化 {@link OrmHandler} 的默认数据库实例或指定路径的数据库实例</p>
     *
     * @param context 上下文
     * @param dbPath  数据库路径
     */
    public static void initialize(Context context, String dbPath) {
        // Fast path: with no path and a default helper already present, this returns without
        // taking the lock; the second null check inside the lock covers threads that raced past
        // here.
        if ((dbPath == null || dbPath.trim().length() == 0) && sDefaultOrmDatabaseHelper != null) {
            return;
        }
        // 需要加锁，避免多个线程同时初始化
        synchronized (OrmHandler.class) {
            if (context == null) {
                throw new IllegalArgumentException("框架初始化OrmHandler发现参数context是null");
            }
            mAppContext = context.getApplicationContext();
            if (dbPath != null && dbPath.trim().length() != 0) {
                // A helper is built only when the path has none yet, so repeated calls reuse it.
                OrmDatabaseHelper mTemp = sOrmDatabaseHelperMap.get(dbPath);
                if (mTemp == null) {
                    mTemp = OrmDatabaseHelper.getHelper(mAppContext, dbPath);
                    sOrmDatabaseHelperMap.put(dbPath, mTemp);
                }
            } else {
                if (sDefaultOrmDatabaseHelper == null) {
                    sDefaultOrmDatabaseHelper = OrmDatabaseHelper.getHelper(mAppContext, null);
                }
            }
        }
    }

    /**
     * 获取ormLite默认的数据库操作类OrmDatabaseHelper，未初始化时先初始化
     */
    public static OrmDatabaseHelper getOrmDatabaseHelper() {
        synchronized (OrmHandler.class) {
            if (sDefaultOrmDatabaseHelper == null) {
                // Initializes lazily from the context saved by setAppContext or an earlier
                // initialize; if none was saved, initialize throws IllegalArgumentException. Java
                // monitors are reentrant, so the nested synchronized block in initialize does not
                // deadlock.
                initialize(mAppContext);
            }
            return sDefaultOrmDatabaseHelper;
        }
    }

    /**
     * 获取指定路径的数据库操作类OrmDatabaseHelper，未初始化时先初始化
     *
     * @param dbPath 调用方希望拿到所操作的数据库
     */
    public static OrmDatabaseHelper getOrmDatabaseHelper(String dbPath) {
        synchronized (OrmHandler.class) {
            if (sOrmDatabaseHelperMap != null) {
                OrmDatabaseHelper mTemp = sOrmDatabaseHelperMap.get(dbPath);
                if (mTemp == null) {
                    // Creates and caches the helper for this path, then reads it back from the
                    // map. With a null or blank dbPath, initialize sets up the default helper
                    // instead, nothing is stored under that key, and this returns null.
                    initialize(mAppContext, dbPath);
                    return sOrmDatabaseHelperMap.get(dbPath);
                }
                return mTemp;
            }
            return null;
        }
    }

    /**
     * <p>注册orm类</p>
     *
     * @param wantRegisterOrmClass 需要注册的orm类
     */
    public static void registerOrmClass(Class<?> wantRegisterOrmClass) {
        synchronized (OrmHandler.class) {
            /*
             * 调用之前必须先完成 initialize
             */
            if (sDefaultOrmDatabaseHelper == null) {
                // Unlike getOrmDatabaseHelper(), this does not create the default helper on
                // demand, and the dao returned by the registration is discarded.
                throw new IllegalArgumentException("框架初始化OrmHandler还没有完成");
            }
            sDefaultOrmDatabaseHelper.registerOrmClass(wantRegisterOrmClass);
        }
    }

    /**
     * <p>注册orm类到指定数据库</p>
     *
     * @param wantRegisterOrmClass 需要注册的orm类
     * @param dbPath               需要指定的数据库路径
     */
    public static void registerOrmClass(Class<?> wantRegisterOrmClass, String dbPath) {
        synchronized (OrmHandler.class) {
            // Goes through getOrmDatabaseHelper, so a path not yet opened is initialized here from
            // the stored context.
            OrmDatabaseHelper ormDatabaseHelper = getOrmDatabaseHelper(dbPath);
            if (ormDatabaseHelper == null) {
                throw new IllegalArgumentException("没有找到数据库路径是" + dbPath
                        + " 请确认依据成功初始化");
            }
            ormDatabaseHelper.registerOrmClass(wantRegisterOrmClass);
        }
    }

    /**
     * <p>释放指定数据库</p>
     *
     * @param dbPath String 指定数据库路径 不能为空
     */
    public static void releaseResource(String dbPath) {
        synchronized (OrmHandler.class) {
            OrmDatabaseHelper ormDatabaseHelper = getOrmDatabaseHelper(dbPath);
            if (ormDatabaseHelper != null) {
                // Removing the entry after release makes the next getOrmDatabaseHelper(dbPath)
                // build a fresh helper rather than return the released one.
                ormDatabaseHelper.releaseHelper();
                // 必须移除掉
                sOrmDatabaseHelperMap.remove(dbPath);
            }
        }
    }

    /**
     * <p>释放当前进程中的所有数据库</p>
     */
    public static void releaseResourceAll() {
        synchronized (OrmHandler.class) {
            if (sOrmDatabaseHelperMap != null) {
                Set<String> keySet = sOrmDatabaseHelperMap.keySet();
                if (keySet != null && sOrmDatabaseHelperMap.size() > 0) {
                    OrmDatabaseHelper ormDatabaseHelper;
                    // Iterates over a copy of the keys because removing from the map while
                    // iterating its live key set would throw ConcurrentModificationException; the
                    // default helper is not touched here.
                    for (String key : new ArrayList<String>(keySet)) {
                        ormDatabaseHelper = sOrmDatabaseHelperMap.remove(key);
                        if (ormDatabaseHelper != null) {
                            ormDatabaseHelper.releaseHelper();
                        }
                    }
                }
            }
        }
    }

    /**
     * <p>释放当前进程中所有数据库操作资源</p>
     */
    public static void releaseResource() {
        synchronized (OrmHandler.class) {
            if (sDefaultOrmDatabaseHelper != null) {
                sDefaultOrmDatabaseHelper.releaseHelper();
            }
            // Clearing the context too means later getOrmDatabaseHelper() calls throw
            // IllegalArgumentException until setAppContext or initialize supplies a context again;
            // helpers in the path map are left as they are.
            sDefaultOrmDatabaseHelper = null;
            mAppContext = null;
        }
    }
}
