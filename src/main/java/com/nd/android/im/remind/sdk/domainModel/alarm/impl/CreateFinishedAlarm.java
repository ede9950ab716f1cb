/*
 * Finished alarm created by the user; it can be deleted on the server and from the local create
 * cache, with the result reported through an Observable.
 */
package com.nd.android.im.remind.sdk.domainModel.alarm.impl;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.domainModel.alarm.ICreateFinishedAlarm;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;

public class CreateFinishedAlarm extends BaseCreateAlarm implements ICreateFinishedAlarm{
    public CreateFinishedAlarm(AlarmBean mData) {
        super(mData);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CreateFinishedAlarm() {
    }

    @Override

    public Observable<Boolean> delete() {
        // Nothing runs until the Observable is subscribed. The HTTP delete then runs on the
        // subscribing thread.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Subscriber<? super Boolean> pSubscriber) {
                        try {
                            // The server delete comes first. If it throws, the cache entry is kept
                            // and the catch block decides the outcome.
                            getHttpService().delete(getAlarmID());
                            getAlarmCache().delete(CreateFinishedAlarm.this);

                            pSubscriber.onNext(Boolean.valueOf(true));
                            pSubscriber.onCompleted();
                        } catch (DaoException e) {
                            // A not-found error from the server counts as success: only the local
                            // cache entry is removed and true is emitted. Any other DaoException,
                            // including one with no extra info or no code, is printed and sent to
                            // onError.
                            if (e.getExtraErrorInfo() != null &&
                                    e.getExtraErrorInfo().getCode() != null &&
                                    e.getExtraErrorInfo().getCode().equalsIgnoreCase("REMIND/EVENT_NOT_FOUND")) {
                                getAlarmCache().delete(CreateFinishedAlarm.this);

                                pSubscriber.onNext(Boolean.valueOf(true));
                                pSubscriber.onCompleted();
                            } else {
                                e.printStackTrace();
                                pSubscriber.onError(e);
                            }
                        }
                    }
                });
    }
}
