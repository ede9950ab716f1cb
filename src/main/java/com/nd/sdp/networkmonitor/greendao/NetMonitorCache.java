/*
 * Static helpers over the NetworkMonitorCell table, each fetching the session from GreenDaoManager
 * on every call. save, clearAlreadyUpload, vacuum and clearOutOfDate log and swallow failures,
 * while queryLimitData and getQuerySize throw them to the caller. vacuum gives back file space
 * left by the deletes.
 */
package com.nd.sdp.networkmonitor.greendao;

import android.content.Context;

import com.nd.apm.MafLog;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class NetMonitorCache {
    private static String TAG = "NetMonitorCache";
    /**
     * 8 days in milliseconds: 1000*60*60*24*8 = 691,200,000, which still fits in an int before it
     * is widened to long.
     */
    private static long MILLIS_DISTANCE = 1000 * 60 * 60 * 24 * 8;

    public NetMonitorCache() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Deletes the row with this primary key; a null session causes a NullPointerException inside
     * the try, and that exception is only logged.
     */
    public static void clearAlreadyUpload(Context context, long id) {
        MafLog.log("NetMonitorCache->删除数据->" + id);
        try {
            DaoSession daoSession = GreenDaoManager.getInstance().getSession(context);
            daoSession.getNetworkMonitorCellDao().deleteByKey(id);
        } catch (Exception e) {
            MafLog.log(e != null ? e.getMessage() : "");
        }
    }

    /**
     * Returns at most limit rows, in no requested order; with isAll false, rows whose status code
     * is "200" are left out.
     */
    public static List<NetworkMonitorCell> queryLimitData(Context context,int limit, boolean isAll) throws Exception {
        QueryBuilder<NetworkMonitorCell> queryBuilder = GreenDaoManager.getInstance().getSession(context)
                .getNetworkMonitorCellDao().queryBuilder().limit(limit);
        if (!isAll) {
            queryBuilder.where(NetworkMonitorCellDao.Properties.Status_code.notEq("200"));
        }
        List<NetworkMonitorCell> list = queryBuilder.list();
        MafLog.log("查询数据长度" + (list != null ? list.size() : 0));
        return list;
    }

    /**
     * Counts rows under the same filter as queryLimitData, without a limit.
     */
    public static long getQuerySize(Context context, boolean isAll) throws Exception {
        QueryBuilder<NetworkMonitorCell> queryBuilder = GreenDaoManager.getInstance().getSession(context)
                .getNetworkMonitorCellDao().queryBuilder();
        if (!isAll) {
            queryBuilder.where(NetworkMonitorCellDao.Properties.Status_code.notEq("200"));
        }
        return queryBuilder.count();
    }

    public static void save(Context context, NetworkMonitorCell cell) {
        try {
            GreenDaoManager.getInstance().getSession(context).getNetworkMonitorCellDao().insert(cell);
        } catch (Exception e) {
            MafLog.log(e != null && e.getMessage() != null ? e
                    .getMessage() : "");
        }
    }

    /**
     * SQLite VACUUM rebuilds the database file to give back space freed by deletes; it fails
     * inside a transaction, and that failure is only logged.
     */
    public static void vacuum(Context context){
        try {
            GreenDaoManager.getInstance().getSession(context).getDatabase().execSQL("VACUUM");
        }catch (Exception e){
            MafLog.log(e != null ? e.getMessage() : "");
        }
    }

    /**
     * 清理 8天数据
     * @param context
     */
    public static void clearOutOfDate(Context context) {
        try {
            DaoSession daoSession = GreenDaoManager.getInstance().getSession(context);
            QueryBuilder<NetworkMonitorCell> queryBuilder = daoSession
                    .getNetworkMonitorCellDao().queryBuilder();
            // Removes rows whose timestamp is at or before now minus 8 days; for example, with now
            // at 1,000,000,000 the cutoff is 308,800,000.
            DeleteQuery<NetworkMonitorCell> bd = queryBuilder.where(NetworkMonitorCellDao.Properties.Timestamp.le(System.currentTimeMillis() - MILLIS_DISTANCE)).buildDelete();;
            // Deleted entities are not detached, so they may remain in the session's identity
            // cache until DaoSession.clear runs.
            bd.executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            MafLog.log(e != null  ? e.getMessage() : "");
        }
    }
}
