/*
 * Running alarm created by the user that can be rolled back on the server. A successful rollback
 * marks the shared bean as Rollback. It then swaps this object in the create cache for a plain
 * BaseCreateAlarm built on the same bean.
 */
package com.nd.android.im.remind.sdk.domainModel.alarm.impl;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.resp.AlarmResult;
import com.nd.android.im.remind.sdk.domainModel.alarm.ICreateAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.ICreateRunningAlarm;
import com.nd.android.im.remind.sdk.enumConst.AlarmStatus;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;

public class CreateRunningAlarm extends BaseCreateAlarm implements ICreateRunningAlarm{
    public CreateRunningAlarm(AlarmBean mData) {
        super(mData);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CreateRunningAlarm() {
    }

    @Override

    public Observable<Boolean> rollback() {
        // This check runs when rollback() is called, not on subscription. Any status other than
        // Created returns an Observable that only emits this error.
        if(!mData.getStatus().equals(AlarmStatus.Created.getValue())){
            return Observable.error(new Exception("can not rollback a not running alarm"));
        }

        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                try {
                    AlarmResult result = getHttpService().rollback(
                        getData().getAlarmID());
                    // If the returned id does not end with this alarm's id, false is emitted and
                    // neither the status nor the cache changes. For example, a local id abc
                    // matches a returned id xyzabc.
                    if(!result.getAlarmID().endsWith(getData().getAlarmID())){
                        pSubscriber.onNext(Boolean.valueOf(false));
                        pSubscriber.onCompleted();
                        return;
                    }

                    // The status is set before the cache swap, so the BaseCreateAlarm added below,
                    // which shares mData, carries the Rollback status.
                    mData.setStatus(AlarmStatus.Rollback.getValue());
                    getAlarmCache().delete(CreateRunningAlarm.this);

                    ICreateAlarm rollalarm = new BaseCreateAlarm(mData);
                    getAlarmCache().add(rollalarm);

                    pSubscriber.onNext(Boolean.valueOf(true));
                    pSubscriber.onCompleted();

                } catch (DaoException pE) {
                    pE.printStackTrace();
                    pSubscriber.onError(pE);
                }
            }
        });
    }
}
