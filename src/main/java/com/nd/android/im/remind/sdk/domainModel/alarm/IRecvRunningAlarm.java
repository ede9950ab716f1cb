/*
 * Still-running received alarm that can be snoozed for some minutes, finished, or finished at its
 * origin, each with an Observable Boolean result.
 */
package com.nd.android.im.remind.sdk.domainModel.alarm;

import android.content.Context;

import rx.Observable;

public interface IRecvRunningAlarm extends IReceiveAlarm {


    //是否已经过期
    @Override
    boolean isExpired();

    /** 稍后提醒 */
    Observable<Boolean> remindMeLater(Context pContext, int pLaterMinutes);

    /** 完成当前任务提醒 */
    Observable<Boolean> finish();

    /** 完成任务, 如果通过此提醒服务向源同步提醒时向源同步提醒任务完成 */
    Observable<Boolean> finishOriginRemind();

}
