/*
 * One alarm seen through its alarm and remind IDs, status, remind time and expiry, on top of the
 * base alarm info.
 */
package com.nd.android.im.remind.sdk.domainModel.alarm;

import com.nd.android.im.remind.sdk.basicService.IBaseAlarmInfo;

import java.util.Date;

public interface IAlarm extends IBaseAlarmInfo {

    //是否已经过期
    boolean isExpired();

    //提醒ID
    String getRemindID();

    //提醒状态
    String getStatus();

    @Override
    Date getRemindTime();

    String getAlarmID();

}
