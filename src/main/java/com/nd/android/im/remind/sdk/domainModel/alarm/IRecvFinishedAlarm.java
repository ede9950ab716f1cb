/*
 * Finished received alarm that can be deleted, with a Boolean result.
 */
package com.nd.android.im.remind.sdk.domainModel.alarm;

import rx.Observable;

public interface IRecvFinishedAlarm extends IReceiveAlarm{

    /** 删除提醒 */
    Observable<Boolean> delete();
}
