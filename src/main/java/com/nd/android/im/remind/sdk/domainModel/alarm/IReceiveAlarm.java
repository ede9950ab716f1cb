/*
 * Received alarm, which also carries a local numeric ID besides the alarm ID.
 */
package com.nd.android.im.remind.sdk.domainModel.alarm;

public interface IReceiveAlarm extends IAlarm {

    /** 获取本地提醒ID */
    long getAlarmLocalID();

}
