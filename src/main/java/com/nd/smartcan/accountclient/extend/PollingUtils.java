/*
 * Schedules and cancels a repeating AlarmManager alarm that starts a given service class. By
 * default it fires first after ten seconds and then once a day. Start and stop both build the same
 * PendingIntent, an Intent for the class plus REQUEST_CODE, so stopPollingService finds the alarm
 * that startPollingService registered. Starting OrgSyncService also queues a background task that
 * marks the cached user's organization as local.
 */
package com.nd.smartcan.accountclient.extend;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * 轮询服务工具类
 *
 */
public final class PollingUtils {
    private static final String TAG = "PollingUtils";
    /**
     * Milliseconds added to SystemClock.elapsedRealtime(). For example, at an elapsed time of 5000
     * ms the first trigger is at 15000 ms.
     */
    private static final int TRIGGER_DELAY = 10000;
    private static final int INTERVAL_MILLIS = 86400000; //24*3600*1000
    /**
     * Start and stop must use this same code. Alarms registered under a different code are not
     * found by stopPollingService.
     */
    public static final int REQUEST_CODE = 99;


    /**
     * triggerLength is an absolute trigger time on the clock of the alarm type passed to
     * setRepeating, not a delay. The two-argument overload computes it from
     * SystemClock.elapsedRealtime().
     */
    public static void startPollingService(Context context, Class<?> cls,long triggerLength,long intervalMillis) {
        Logger.i(TAG, "startPollingService:" + cls+",延迟时间:"+triggerLength+",运行间隔:"+intervalMillis);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, cls);
        // FLAG_CANCEL_CURRENT cancels any matching PendingIntent before creating a new one, so
        // calling start again replaces the earlier alarm instead of adding a second.
        PendingIntent pendingIntent = PendingIntent.getService(context, REQUEST_CODE, intent, PendingIntent.FLAG_CANCEL_CURRENT);


        manager.setRepeating(3,triggerLength,intervalMillis,pendingIntent);
        // This is an identity check on the Class object. Only OrgSyncService gets the extra task;
        // other services are only scheduled.
        if (cls == OrgSyncService.class){
            executeSetOrgLocalTask();
        }

    }
    public static void startPollingService(Context context, Class<?> cls) {
        long triggerAtTime = SystemClock.elapsedRealtime() + TRIGGER_DELAY;
        startPollingService(context,cls,triggerAtTime,INTERVAL_MILLIS);

    }

	public static void stopPollingService(Context context, Class<?> cls) {
        Logger.d(TAG, "stopPollingService:" + cls);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, cls);
        //If the description of the Intent matches the one currently pending,
        // then it will be cancelled when it is re-used.
        //need match FilterEquals, So we cannot use FLAG_CANCEL_CURRENT
        PendingIntent pendingIntent = PendingIntent.getService(context, REQUEST_CODE, intent, PendingIntent.FLAG_NO_CREATE);

        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so stopping a service
        // that was never started only logs.
        if (pendingIntent != null) {
            Logger.i(TAG, "cancel alarm");
            //cancel用于删除重复工作
            manager.cancel(pendingIntent);
        } else {
            Logger.i(TAG, "pendingIntent == null");
        }

    }

    /**
     * Reads the user from the cache by current user id, not through getUserInfo. It only builds an
     * Organization with setLocal(true); no sync is triggered here.
     */
    private static void setOrgLocal(){
        Logger.i(TAG, "setOrgLocal start");
        if (UCManager.getInstance().getCurrentUser() != null) {
            User user = User.getUserInfoFromCache(UCManager.getInstance().getCurrentUserId());
            if (user != null){
                long orgId = MapHelper.getLongValueByKey(user.getOrgExInfo(),"org_id", 0L);
                Logger.i(TAG,"orgId="+orgId);

                if (orgId>0) {
                    Organization organization = new Organization();
                    organization.setOrgId(orgId);
                    organization.setLocal(true);
                    Logger.i(TAG,"organization.setLocal(true);");

                }

            }else {
                Logger.i(TAG,"user is null");
            }

        } else {
            Logger.i(TAG,"no login:getCurrentUser is null");
        }
        Logger.i(TAG, "setOrgLocal end");
    }

    /**
     * Runs setOrgLocal on the shared common executor, so startPollingService returns without
     * waiting for the cache read.
     */
    private static void executeSetOrgLocalTask(){
        Logger.i(TAG, "setOrgLocal Task start");
        ExecutorsHelper.instance().getCommonExecutor().execute(new Runnable() {
            @Override
            public void run() {
                setOrgLocal();
            }
        });
    }

}
