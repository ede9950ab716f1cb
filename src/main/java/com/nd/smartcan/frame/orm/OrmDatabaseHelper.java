/*
 * Opens an ORMLite SQLite database whose file name is chosen per call and creates each entity
 * table lazily, the first time its class is registered. getHelper first picks the name (a
 * validated custom path, or a default derived from the process name), stores it in the static
 * DATABASE_NAME, then obtains the helper from OpenHelperManager; the constructor reads that
 * static. registerOrmClass checks the class for table annotations, runs the table
 * create-or-upgrade once per class per helper instance, and hands back a RuntimeExceptionDao.
 * releaseHelper forgets the registered classes and releases the helper through OpenHelperManager.
 */
package com.nd.smartcan.frame.orm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.orm.ormutil.AnnotationUtils;
import com.nd.smartcan.frame.orm.ormutil.DatabaseTableUtils;
import com.nd.smartcan.frame.orm.ormutil.OrmHelper;
import com.nd.smartcan.frame.orm.ormutil.SQLiteMaster;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ORM 数据库支持类 注册相应类，管理类（注册，创建）等
 */
public final class OrmDatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * 自动生成数据库名称前缀
     */
    private static final String DATABASE_NAME_PREFIX = "smartcanOrmAutoCreate";

    /**
     * 自动生成数据库名称后缀
     */
    private static final String DATABASE_NAME_SUFFIX = ".db";

    /**
     * 数据库名称，默认值
     */
    private static String DATABASE_NAME = DATABASE_NAME_PREFIX + DATABASE_NAME_SUFFIX;

    /**
     * 数据库版本号
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * TAG
     */
    private static final String TAG = "DatabaseHelper";

    /**
     * 存储已经注册的类
     */
    private Map<Class<?>, Boolean> haveRegister = new HashMap<Class<?>, Boolean>();

    public OrmDatabaseHelper(Context context) {
        // Reads the static DATABASE_NAME, so getHelper must assign it before the helper is built;
        // the version stays 1 and onUpgrade does nothing.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static OrmDatabaseHelper getHelper(Context context, String dataBaseName) {
        // A null, empty or all-blank name selects the per-process default; otherwise the path must
        // pass OrmHelper.checkValidity or an IllegalStateException is thrown before anything is
        // opened.
        if ((dataBaseName == null || dataBaseName.trim().length() <= 0)) {
            DATABASE_NAME = getDefaultDbName(context);
        } else {
            boolean isPathValidity = OrmHelper.checkValidity(dataBaseName);
            if (!isPathValidity) {
                throw new IllegalStateException("发现自定义数据库路径不合法，必须不为null,不为空串,.db结尾，它父亲文件夹必须存在，错误详情请过滤OrmHelper日志");
            }
            DATABASE_NAME = dataBaseName;
        }
        OrmDatabaseHelper mDbHelper = OpenHelperManager.getHelper(context.getApplicationContext(),
                OrmDatabaseHelper.class);
        mDbHelper.getDaoHandler(SQLiteMaster.class);// 用于提前加载数据库
        return mDbHelper;
    }

    /**
     * 清空已注册的类并释放数据库帮助类
     */
    public void releaseHelper() {
        if (haveRegister != null) {
            // Clearing the map means a class registered again after release goes through
            // create-or-upgrade once more.
            haveRegister.clear();
        }
        OpenHelperManager.releaseHelper();
    }

    /**
     * 注册orm类，首次注册时创建或更新对应的表
     * 
     * @param wantRegisterOrmClass 需要注册的类
     * @return 返回注册后的对象
     */
    public <D extends RuntimeExceptionDao<T, ?>, T> D registerOrmClass(Class<T> wantRegisterOrmClass) {
        D dao;
        // A null class or one without table annotations is logged and yields null, so callers must
        // check the result.
        if (wantRegisterOrmClass == null
                || !AnnotationUtils.classHasAnnotations(wantRegisterOrmClass)) {
            Logger.e("OrmDao", "当前的类没有相应的数据库表注解或者为空");
            dao = null;
        } else {
            if (!haveRegister.containsKey(wantRegisterOrmClass)) {
                // 创建或者更新也是个耗时操作
                createOrUpdateTable(wantRegisterOrmClass);
                // The class is marked registered even if the upgrade failed, because
                // createOrUpdateTable logs SQLException and returns normally; later calls then
                // skip the upgrade.
                haveRegister.put(wantRegisterOrmClass, true);
            }
            dao = getDaoHandler(wantRegisterOrmClass);
        }
        return dao;
    }

    /**
     * 获取orm类对应的 RuntimeExceptionDao
     */
    private <D extends RuntimeExceptionDao<T, ?>, T> D getDaoHandler(Class<T> clazz) {
        return getRuntimeExceptionDao(clazz);
    }

    /**
     * 创建或者更新表
     * 
     * @param mClassList 需要操作数据库表的类列表
     */
    private void createOrUpdateTable(List<Class<?>> mClassList) {
        if (mClassList != null) {
            for (Class<?> element : mClassList) {
                try {
                    DatabaseTableUtils.upgradeTable(getWritableDatabase(), getConnectionSource(), element);
                } catch (SQLException e) {
                    Logger.e(TAG, "createOrUpdateTable error " + element.toString() + e.getMessage());
                }
            }
        }
    }

    /**
     * 创建或者更新表
     * 
     * @param mClass 需要操作数据库表的类
     */
    private void createOrUpdateTable(Class<?> mClass) {
        if (mClass != null) {
            try {
                DatabaseTableUtils.upgradeTable(getWritableDatabase(), getConnectionSource(), mClass);
            } catch (SQLException e) {
                Logger.e(TAG, "createOrUpdateTable 单个 error " + mClass.toString() + e.getMessage());
            }
        }
    }

    /**
     * Left empty because tables are not created here but per class in registerOrmClass, through
     * DatabaseTableUtils.upgradeTable.
     */
    @Override
    @SuppressLint("Recycle")
    public void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource,
            int oldVer, int newVer) {
    }

    /**
     * 获取默认数据库名: 主进程使用默认名，其他进程使用 smartcanOrmAutoCreate_进程名.db
     * 
     * @param context 上下文
     * @return 数据库名
     */
    private static String getDefaultDbName(Context context) {
        // Starts from the default name, not the static one, which may still hold an earlier
        // custom name.
        String dbName = DATABASE_NAME_PREFIX + DATABASE_NAME_SUFFIX;
        String processName = Tools.getCurProcessName(context);
        String packegName = context.getPackageName();
        if (processName != null
                && !TextUtils.equals(processName, packegName)) {
            // Example: package org.demo and process org.demo:sync.worker give sync.worker once the
            // prefix is stripped, then syncworker once dots are removed, so the name is
            // smartcanOrmAutoCreate_syncworker.db; a null process name, or one equal to the
            // package, keeps smartcanOrmAutoCreate.db.
            if (processName.startsWith(packegName + ":")) {
                processName = processName.replace(packegName + ":", "");
            }
            // 接着需要将.替换为空串
            processName = processName.replace(".", "");
            dbName = DATABASE_NAME_PREFIX + "_" + processName + DATABASE_NAME_SUFFIX;
        }
        return dbName;
    }
}
