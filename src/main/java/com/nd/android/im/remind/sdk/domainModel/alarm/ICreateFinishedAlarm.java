/*
 * Finished alarm the user created, adding deletion that reports a Boolean result through an
 * Observable.
 */
package com.nd.android.im.remind.sdk.domainModel.alarm;

import rx.Observable;

public interface ICreateFinishedAlarm extends ICreateAlarm {

    /** 删除提醒 */
    Observable<Boolean> delete();

}
