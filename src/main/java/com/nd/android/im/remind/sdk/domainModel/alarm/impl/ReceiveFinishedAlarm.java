/*
 * Finished alarm received by the user; it can be deleted on the server and from local alarm
 * storage, with the outcome reported through an Observable.
 */
package com.nd.android.im.remind.sdk.domainModel.alarm.impl;

import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvFinishedAlarm;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.Subscriber;

public class ReceiveFinishedAlarm extends BaseReceiveAlarm implements IRecvFinishedAlarm{
    public ReceiveFinishedAlarm(AlarmBean mData) {
        super(mData);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ReceiveFinishedAlarm() {
    }

    @Override

    public Observable<Boolean> delete() {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Boolean> pSubscriber) {
                try {

                    // The remote delete runs first; on this path local storage is touched only
                    // after it succeeds.
                    getHttpService().delete(getData().getAlarmID());
                    getStorageService().delete(ReceiveFinishedAlarm.this);

                    pSubscriber.onNext(Boolean.valueOf(true));
                    pSubscriber.onCompleted();

                } catch (DaoException pE) {
                    // When the server reports the alarm as not found, the local record is still
                    // removed and true is emitted, so deleting twice succeeds. Other
                    // DaoExceptions, or ones lacking extra info or a code, are printed and passed
                    // to onError, and storage is left as it is.
                    if(pE.getExtraErrorInfo() != null &&
                            pE.getExtraErrorInfo().getCode() != null &&
                            pE.getExtraErrorInfo().getCode().equalsIgnoreCase("REMIND/EVENT_NOT_FOUND")
                      )
                    {
                        getStorageService().delete(ReceiveFinishedAlarm.this);

                        pSubscriber.onNext(Boolean.valueOf(true));
                        pSubscriber.onCompleted();
                    }else{
                        pE.printStackTrace();
                        pSubscriber.onError(pE);
                    }
                }
            }
        });
    }
}
