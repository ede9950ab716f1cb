/*
 * Static raw-SQL helpers over the ApfEventBean table, grouped by launch tag (ua). A launch is
 * identified by its rows with process = BEGIN. getBootList lists those rows in ua order, and the
 * cleanup, listing and upload helpers build on that list or filter directly by ua. Rows count as
 * not uploaded while uploadTime is null or '0'.
 */
package com.nd.smartcan.appfactory.defaultfactorybusiness;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.List;

public class PerformanceUtils {
    public static final String TAG = PerformanceUtils.class.getName();

    public PerformanceUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取应用的VersionName
     */
    public static String getVersionName(Context context) {
        // Returns null when context is null or the package is not found.
        String versionName = null;

        if (context != null) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), 0);
                versionName = pinfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Logger.e(TAG, "找不到VersionName : " + e.getMessage());
            }
        }
        return versionName;
    }


    /**
     * 获取有可能是未删除的 开始的位置是有进程标志的
     */
    public static List<ApfEventBean> getBootList(ApfEventBeanOrmDao ormDao) {
        if (ormDao == null) {
            return null;
        }
        // Sorting by ua as text follows launch order while the millis suffix keeps the same number
        // of digits, so the oldest launches come first.
        String querySql = "select * from " + ApfEventBean.TABLE_NAME + " where " + "process" + "=\'" + ApfEventBean.BEGIN + "\' order by " + "ua asc";
        List<ApfEventBean> lastData = ormDao.query(querySql); //ua按照时间升序排列
        return lastData;
    }


    // 保存为 validDataNumber 次运行的信息
    public static boolean cleanPreData(ApfEventBeanOrmDao ormDao, int validDataNumber) {
        List<ApfEventBean> lastData = getBootList(ormDao);
        boolean result = false;
        // Returns false when the DAO is missing or there are at most validDataNumber launches.
        if (lastData == null || lastData.size() <= validDataNumber) {
            Logger.i(TAG, "无需删除性能数据.");
            return result;
        }
        StringBuilder build = new StringBuilder();
        build.append("delete from ").append(ApfEventBean.TABLE_NAME).append(" where " + "ua").append(" in (");
        int i = 0;
        // Example: with 8 launches and validDataNumber 5, the loop adds the ua values of the 3
        // oldest, giving "delete ... where ua in ('a','b','c',".
        for (i = 0; i < lastData.size() - validDataNumber; i++) {
            if (lastData.get(i) != null) {
                build.append("\'").append(lastData.get(i).getUa()).append("\',");
            }
        }
        if (i != 0) {
            // Removes the trailing comma before closing the list.
            build.delete(build.length() - 1, build.length());
            build.append(")");
            long count = ormDao.executeRaw(build.toString());
            result = count > 0;
        }
        return result;
    }


    public static boolean deleteOldVersionData(ApfEventBeanOrmDao ormDao, String versionName) {
        boolean result = false;
        if (ormDao == null) {
            return result;
        }
        // SQL's != yields NULL for a NULL versionName, so rows without a version are not deleted.
        String delSql = "delete from " + ApfEventBean.TABLE_NAME + " where " + "versionName" + " != \'" + versionName + "\'";
        long count = ormDao.executeRaw(delSql);
        if (count > 0) {
            result = true;
        }
        return result;
    }


    /**
     * 获取每次启动的标识及其上传时间
     */
    public static HashMap<String, String> getListPerData(ApfEventBeanOrmDao ormDao) {
        // Returns null when there are no BEGIN rows; the result can be an empty map when every tag
        // lacks the "appfactory_per@@" prefix.
        List<ApfEventBean> list = getBootList(ormDao);
        if (list == null || list.size() == 0) {
            return null;
        }
        HashMap<String, String> rs = new HashMap<>();
        for (ApfEventBean bean : list) {
            if (bean == null) {
                continue;
            }
            String ua = bean.getUa();
            if (ua == null || !ua.startsWith("appfactory_per@@")) {
                continue;
            }
            // A tag with several BEGIN rows keeps the uploadTime of the last one read.
            rs.put(ua, bean.getUploadTime());
        }
        return rs;
    }

    /**
     * 获取某次启动下的性能日志
     */
    public static List<ApfEventBean> getAllDataByUa(ApfEventBeanOrmDao ormDao, String perUa, String traceName) {
        // Matches rows of the given launch whose traceName is 'appFactoryPerformance'.
        String queryByUa = "select * from " + ApfEventBean.TABLE_NAME + " where " + "ua" + " = \'" + perUa + "\' and " + "traceName" + " = \'appFactoryPerformance\'";
        return ormDao.query(queryByUa);
    }

    /**
     * 设置这个启动状态下 是否已经上传了
     */
    public static boolean setUploadTimeByUa(ApfEventBeanOrmDao ormDao, long uploadTime, String ua) {
        boolean result = false;
        if (uploadTime <= 0 || ormDao == null) {
            return result;
        }
        if (TextUtils.isEmpty(ua)) {
            return result;
        }
        // Only rows still null or '0' are updated, so a launch keeps the first upload time it was
        // given; the millis value is stored as text.
        String updateSql = "update " + ApfEventBean.TABLE_NAME + " set " + "uploadTime" + " = \'" + uploadTime + "\' where (" + "uploadTime" + " is null or " + "uploadTime" + " = \'0\') and " + "ua" + " = \'" + ua + "\'";
        long count = ormDao.executeRaw(updateSql);
        if (count > 0) {
            result = true;
        }
        return result;
    }

    public static List<ApfEventBean> getUnUploadListGroupByUa(ApfEventBeanOrmDao ormDao) {
        if (ormDao == null) {
            return null;
        }
        // GROUP BY ua returns one row per not-uploaded launch; the query does not specify which
        // row of each group is returned.
        String querySql = "select * from " + ApfEventBean.TABLE_NAME + " where " + "uploadTime" + " is null or " + "uploadTime" + " = \'0\' group by " + "ua";
        List<ApfEventBean> listByUa = ormDao.query(querySql); // 每个启动标识只取一条
        return listByUa;
    }

    /**
     * 清除所有数据,不管是什么用户用的
     */
    public static boolean cleanAllData(ApfEventBeanOrmDao ormDao) {
        String delSql = "delete from " + ApfEventBean.TABLE_NAME;
        long result = ormDao.executeRaw(delSql);
        return result > 0;
    }

    /**
     * 删除某次启动的全部数据
     */
    public static boolean cleanInCompleteData(ApfEventBeanOrmDao ormDao, String ua) {
        // Removes every row of one launch, whatever its process marker or upload state; returns
        // true when rows were deleted.
        String deleteSql = "delete from " + ApfEventBean.TABLE_NAME + " where " + "ua" + " = \'" + ua + "\'";
        long result = ormDao.executeRaw(deleteSql);
        return result > 0;
    }
}
