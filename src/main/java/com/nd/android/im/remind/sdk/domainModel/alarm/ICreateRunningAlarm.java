/*
 * Running alarm the user created, which can be rolled back with a Boolean result.
 */
package com.nd.android.im.remind.sdk.domainModel.alarm;

import rx.Observable;

public interface ICreateRunningAlarm extends ICreateAlarm {

    /** 撤回提醒 */
    Observable<Boolean> rollback ();

}
