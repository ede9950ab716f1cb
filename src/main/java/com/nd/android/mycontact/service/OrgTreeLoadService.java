/*
 * Started service that, on each start, runs one task on a pooled background thread: it marks the
 * current user's organization as local and triggers its synchronization when at least a day has
 * passed since the time stored under load_local_time, then stops itself.
 */
package com.nd.android.mycontact.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.nd.android.mycontact.common.OrgTreePrefs;
import com.nd.android.mycontact.thread.ThreadUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.Organization;

/**
 *  加载本地组织树：通过 getCurrentUser().getUserInfo().getOrganization() 获取组织，
 *  距上次同步超过一天时触发同步
 */
@SuppressWarnings("Convert2MethodRef")
public class OrgTreeLoadService extends Service{

    private Context context;

    public OrgTreeLoadService(){}

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ThreadUtil.executeMore(new Runnable() {

            @Override
            public void run() {
                try {
                    // Any failure, including a null user or organization, is caught and only
                    // printed, and the service still stops.
                    Organization organization = UCManager.getInstance().getCurrentUser().getUserInfo().getOrganization();
                    organization.setLocal(true);
                    long loadLocalTime = OrgTreePrefs.getInstance(context).getLong(
                            "load_local_time", 0);
                    long now = System.currentTimeMillis();
                    // 24 * 60 * 60 * 1000 is 86,400,000 ms, and a stored 0 passes at once, so the
                    // first start syncs; the stamp is written only after triggerSynchronize
                    // returns, so a throw leaves it unchanged and the next start tries again.
                    if (now - loadLocalTime >= 24 * 60 * 60 * 1000) {
                        organization.triggerSynchronize();
                        OrgTreePrefs.getInstance(context).putLong("load_local_time",
                                System.currentTimeMillis());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                stopSelf();
            }
        });

        return super.onStartCommand(intent, flags, startId);
    }
}
