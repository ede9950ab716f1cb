package com.nd.android.im.remind.sdk.domainModel.alarm;

/**
 * 你所创建的提醒的接口
 */
public interface ICreateAlarm extends IAlarm {

}
