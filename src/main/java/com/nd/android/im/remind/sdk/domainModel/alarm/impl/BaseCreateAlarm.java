/*
 * Base for alarms the current user created, adding access to the CreateAlarmCache that holds them.
 */
package com.nd.android.im.remind.sdk.domainModel.alarm.impl;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.domainModel.alarm.ICreateAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarmList.CreateAlarmCache;
import com.nd.android.im.remind.sdk.domainModel.alarmList.CreateAlarmCacheManager;
import com.nd.sdp.imapp.fix.Hack;

public class BaseCreateAlarm extends BaseAlarm implements ICreateAlarm{
    public BaseCreateAlarm(AlarmBean mData) {
        super(mData);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BaseCreateAlarm() {
    }

    public CreateAlarmCache getAlarmCache() {
        // The cache is fetched from the manager by the alarm's biz code on every call, so mData
        // must be set before this is used.
        return CreateAlarmCacheManager.getInstance().getCache(mData.getBizCode());
    }
}
