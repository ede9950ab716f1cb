/*
 * Static helpers that decide when to sync. Last sync times are kept in the app's SharedPreferences
 * per uid and node, and are compared with the component's fixed clock for one-day and thirty-day
 * expiry. Battery and network checks are combined with those times. It also picks the start time
 * for node and user updates: the stored sync time if there is one, otherwise the newest database
 * update time, held to at most 29 days back.
 */
package com.nd.social3.org.internal.orgsync;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import com.nd.ent.ILog;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.internal.database.DatabaseFactory;
import com.nd.social3.org.internal.di.OrgCmp;
import com.nd.social3.org.internal.di.OrgDagger;

import java.sql.SQLException;

/**
 * SyncUtil
 */
public final class SyncUtil {

    private static final String TAG = "Org";
    /**
     * Key format; uid 7 and node 3 give "sp_data_sync_time_uid7_node3", so each user and node pair
     * has its own timestamp.
     */
    private static final String SP_DATA_SYNC_TIME = "sp_data_sync_time_uid%d_node%d";
    public static final int TYPE_NONE = -1;
    public static final int TYPE_MOBILE = 0;
    public static final int TYPE_WIFI = 1;

    public SyncUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 是否数据已过期（执行同步操作的间隔大于1天）
     */
    public static boolean syncExpired(Context context, long uid, long nodeId) {
        boolean expired = true;
        // Node 0 skips the lookup and counts as expired.
        if (nodeId != 0) {
            long updateTime = getLastSyncTime(context, uid, nodeId);
            long time = OrgDagger.instance.getOrgCmp().getFixedTime();
            // Times are in milliseconds and 86400000 is one day: a saved time of 1000 with a clock
            // at 86401001 is just over a day apart, so the sync is expired.
            expired = (time - updateTime) > 86400000L;
        }
        return expired;
    }

    /**
     * 是否数据已过期（执行同步操作的间隔大于30天）
     */
    public static boolean databaseExpired(Context context, long uid, long nodeId) {
        // Node 0 is not special here. A missing key reads as 0, so any clock beyond 30 days
        // (2592000000 ms) makes the data expired.
        long updateTime = getLastSyncTime(context, uid, nodeId);
        long time = OrgDagger.instance.getOrgCmp().getFixedTime();
        boolean expired =  (time - updateTime) > 2592000000L;
        return expired;
    }
    /**
     * 获取上次同步时间
     */
    static long getLastSyncTime(Context context, long uid, long nodeId) {
        // The preferences file is named after the app's package; saveLastSyncTime writes the same
        // file with the same key format.
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        String key = String.format(SP_DATA_SYNC_TIME, uid, nodeId);
        return sp.getLong(key, 0);
    }

    /**
     * 保存上次同步时间
     */
    public static void saveLastSyncTime(Context context, long uid, long nodeId, long time) {
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        String key = String.format(SP_DATA_SYNC_TIME, uid, nodeId);
        editor.putLong(key, time);
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    public static boolean isWifi(Context context) {
        return getNetWorkStates(context) == TYPE_WIFI;
    }


    /**
     * 获取当前网络类型（TYPE_NONE / TYPE_MOBILE / TYPE_WIFI）
     */
    public static final int getNetWorkStates(Context context) {
        // Stays TYPE_NONE when nothing is connected or the network is neither mobile nor Wi-Fi,
        // since the switch has no default.
        int netType = TYPE_NONE;
        final ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            int nType = info.getType();
            switch (nType) {
                case ConnectivityManager.TYPE_MOBILE:
                    netType = TYPE_MOBILE;
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    netType = TYPE_WIFI;
                    break;
            }
        }
        return netType;
    }

    /**
     * 同步条件是否允许 电量>0.5或正在充电 && 网络连接正常
     */
    public static boolean isSyncConditionAvailable() {
        OrgCmp orgCmp = OrgDagger.instance.getOrgCmp();
        Context context = orgCmp.appContext();
        ILog log = orgCmp.getILog();
        // The battery level is read only when not charging. Charging at any level passes.
        // Unplugged at 40% fails, while unplugged at 60% passes if the network is connected or
        // connecting.
        return (isBatteryCharging(context, log) || getBatteryPct(context, log) > 0.5f) && isNetworkConnected(context, log);
    }


    /**
     * 检查网络是否连接
     */
    private static boolean isNetworkConnected(Context context, ILog log) {
        boolean result = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = null;
        if (null != manager) {
            info = manager.getActiveNetworkInfo();
        }

        // Counts a connecting network as usable, unlike getNetWorkStates, which needs
        // isConnected().
        if (info != null && info.isConnectedOrConnecting()) {
            result = true;
        }
        log.d(TAG, "isConnected=[" + result + "]");
        return result;
    }

    /**
     * 获取当前手机电量 [0f-1.0f]
     */
    private static float getBatteryPct(Context context, ILog log) {
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registering a null receiver for the sticky battery broadcast only returns its latest
        // Intent, so nothing has to be unregistered.
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        float batteryPct = 0f;
        if (batteryStatus == null) {
            log.d(TAG, "batteryStatus is Null, return 0f.");
        } else {
            int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            // For example, level 45 on scale 100 gives 0.45, which fails the 0.5 test.
            batteryPct = level / (float) scale;
            log.d(TAG, "batteryPct=[" + batteryPct + "]");
        }
        return batteryPct;
    }

    /**
     * 手机是否充电中
     */
    private static boolean isBatteryCharging(Context context, ILog log) {
        boolean result = false;
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = context.registerReceiver(null, ifilter);
        if (batteryStatus == null) {
            log.d(TAG, "batteryStatus is Null, return=[" + result + "]");
        } else {
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A full battery counts as charging, so a device at 100% on power passes the battery
            // test.
            result = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
            log.d(TAG, "isCharging=[" + result + "]");
        }
        return result;
    }

    /**
     * 获取某个节点的最后更新时间
     */
    public static long getNodeUpdateTime(long nodeId,long uid) {

        //获取节点的更新时间
        long updateTime = 0L;
        Context context = OrgDagger.instance.getOrgCmp().appContext();
        // Passed in the (uid, nodeId) order getLastSyncTime expects, the reverse of this method's
        // own parameters.
        long lastSyncTime = SyncUtil.getLastSyncTime(context, uid, nodeId);

        //如果有本地存储的更新时间，则用存储的更新时间
        if (lastSyncTime > 0) {
            updateTime = lastSyncTime;
        } else {
            try {
                // Falls back to the newest node update time in the database, clamped by
                // calculateUpdateTime. A SQLException is swallowed and the result stays 0.
                long updateTimeMax = DatabaseFactory.getNodeDao().getUpdateTimeMax();
                updateTime = calculateUpdateTime(updateTimeMax);
            } catch (SQLException e) {}
        }

        return updateTime;
    }


    /**
     * 获取对应uid对应组织的最后更新时间
     */
    public static long getUserUpdateTime(long nodeId, long uid) {
        long updateTime = 0L;

        Context context = OrgDagger.instance.getOrgCmp().appContext();
        long lastSyncTime = SyncUtil.getLastSyncTime(context, uid, nodeId);

        //如果有本地存储的更新时间，则用存储的更新时间
        if (lastSyncTime > 0) {
            updateTime = lastSyncTime;
        } else {
            try {
                // Same fallback as getNodeUpdateTime, but read from the user table.
                long updateTimeMax = DatabaseFactory.getUserDao().getUpdateTimeMax();
                updateTime = calculateUpdateTime(updateTimeMax);
            } catch (SQLException e) {}
        }
        return updateTime;

    }

    /**
     * Clamps a time to at most 29 days before the fixed clock. With D = 86400000, now 40D and time
     * 5D give a 35D gap, so the result is 11D; time 20D is returned unchanged.
     */
    static long calculateUpdateTime(long time) {
        long nowTime = OrgDagger.instance.getOrgCmp().getFixedTime();
        //如果更新时间比当前时间早29天以上，则获取当前时间往前29天的时间
        if ((nowTime - time) > (29 * 86400000L)) {
            time = nowTime - (29 * 86400000L);
        }
        return time;
    }

}
